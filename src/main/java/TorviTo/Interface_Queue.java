/*
 * Declares queue operations: adding, removing, end access, length, printing, reversal, clearing
 * and cloning to a Queue.
 */
package TorviTo;

interface Interface_Queue {
    Queue clone();
    void enQueue(Object value);
    Object deQueue();
    Object getHead();
    Object getTail();
    int getLength();
    boolean isEmpty();
    String printAll();
    void reverse();
    void clean();
}
