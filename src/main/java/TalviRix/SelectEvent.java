package TalviRix;

/**
 * The event object to pass to registered SelectEventListeners.
 *
 * @see SelectEventListener
 *
 */
public class SelectEvent {
	
	/**
	 * Constants for targetType; any other value is printed as a plain number by toString.
	 */
	public static final int SINGLE_NODE = 0;
	public static final int SINGLE_EDGE = 1;
	public static final int NODE_SET    = 2;
	public static final int EDGE_SET    = 3;


	private Object target;
	/**
	 * One of the constants above; SINGLE_NODE unless the event is built with another type.
	 */
	private int targetType;
	private boolean selectOn = true;

	/**
	 * Construct a new <code>SelectEvent</code>.
	 */
	public SelectEvent(Object target, boolean selectOn) {
		this.target = target;
		this.selectOn = selectOn;
	}

	/**
	 * Construct a new <code>SelectEvent</code> on a target of the given type.
	 */
	public SelectEvent(Object target, int targetType, boolean selectOn) {
		this(target, selectOn);
		this.targetType = targetType;
	}
	
	public Object getTarget() {
		return target;
	}
	
	public int getTargetType() {
		return targetType;
	}
	
	/**
	 * True means a select-on event, false means select-off.
	 */
	public boolean getEventType() {
		return selectOn;
	}

	/**
	 * Get a <code>String</code> representation of
	 * this <code>SelectEvent</code>.
	 * @return the result of the <code>String</code>
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		String lineSep = System.getProperty("line.separator");

		sb.append("SelectEvent:" + lineSep);
		sb.append("    target = " + getTarget() + lineSep);
		sb.append("    target type = ");
		switch(getTargetType()) {
		case SINGLE_NODE: sb.append("SINGLE_NODE"); break;
		case SINGLE_EDGE: sb.append("SINGLE_EDGE"); break;
		case NODE_SET: sb.append("NODE_SET"); break;
		case EDGE_SET: sb.append("EDGE_SET"); break;
		default: sb.append(getTargetType());
		}
		sb.append(lineSep);
		sb.append("    event type = ");
		if(getEventType())
			sb.append("ON");
		else
			sb.append("OFF");
		sb.append(lineSep);
		
		return sb.toString();
	}
}
