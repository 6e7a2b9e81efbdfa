package TalviRix;

/**
 * An object which listens for <code>SelectEvents</code>.
 *
 * @see SelectEvent
 *
 */
public interface SelectEventListener {

    /**
     * Called with each select event sent to a registered listener.
     */
    public void onSelectEvent(SelectEvent e);
}
