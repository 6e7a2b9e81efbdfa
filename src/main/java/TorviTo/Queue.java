package TorviTo;

import java.util.LinkedList;

/**
 * First-in first-out queue of Objects; the shared edge queues are read through clones so that
 * draining a clone leaves the original whole.
 */
public class Queue implements Interface_Queue {
    private LinkedList<Object> items = new LinkedList<Object>();

    public Queue clone() {
        Queue copy = new Queue();
        copy.items.addAll(items);
        return copy;
    }

    public void enQueue(Object value) {
        items.addLast(value);
    }

    /**
     * Returns null when the queue is empty.
     */
    public Object deQueue() {
        return items.pollFirst();
    }

    public Object getHead() {
        return items.peekFirst();
    }

    public Object getTail() {
        return items.peekLast();
    }

    public int getLength() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public String printAll() {
        return items.toString();
    }

    public void reverse() {
        java.util.Collections.reverse(items);
    }

    public void clean() {
        items.clear();
    }
}
