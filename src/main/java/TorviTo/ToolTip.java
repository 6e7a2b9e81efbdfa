package TorviTo;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A <CODE>JPopupMenu</CODE> for tooltips
 */
public class ToolTip extends JPopupMenu implements Runnable
{
    
    protected class ToolTipItem extends JMenuItem 
    {
        public ToolTipItem( String theText )
        {
            super( theText );
            setFont(prefferedFont);
        }
        
        /**
         * Forcing the armed state makes every line paint highlighted like a selected menu item.
         */
        public void paint(Graphics g)
        {
            setBackground(Color.WHITE);
            setArmed(true);
            super.paint(g);
        }
    }
    
    /**
     * Longer text is cut to this many characters before the ellipsis is appended.
     */
    protected final int MAX_TEXT = 45;
    
    
    final Font prefferedFont = new Font("Arial",Font.PLAIN,10);
    
    /**
     * Display time in milliseconds before the closer thread hides the popup.
     */
    protected int timer = 4000;
    
    /**
     * Constructor
     * @param theText the text for this <CODE>ToolTip</CODE>
     */
    public ToolTip( String theText )
    {
        Vector text =  new Vector();
        text.add(theText);
        init(text,-1);

    }
    /**
     * Each call appends another line and starts its own closer thread, so several timers may be
     * counting down at once.
     */
    public void AddText(String rtext){
        Vector text =  new Vector();
        text.add(rtext);
        init(text,-1);
    }
    /**
     * Constructor
     * @param theText the text for this <CODE>ToolTip</CODE>
     * @param theTimer the amount of time, in ms, that this
     *          <CODE>ToolTip</CODE> will stay on the screen
     */
    public ToolTip( String theText,int theTimer )
    {
        Vector text =  new Vector();
        text.add(theText);
        init(text,theTimer);
       
    }
    
    /**
     * Constructor
     * @param texts collection of text to be used in this <CODE>ToolTip</CODE>
     */
    public ToolTip( Vector texts )
    {
        init( texts, -1 );
    }
    
    /**
     * Do common initialization
     * @param texts collection of text to be used in this <CODE>ToolTip</CODE>
     * @param theTimer display time in ms, or -1 to keep the default
     */
    protected void init( Vector texts, int theTimer )
    {
        // A timer of -1 means keep the default of 4000 ms.
        if (theTimer != -1)
        {
            timer = theTimer;
        }
        // A heavyweight popup can appear above components that are not Swing components.
        setDefaultLightWeightPopupEnabled(false);
        for (int i = 0; i < texts.size(); i++)
        {
            // Every element must be a String or the cast throws ClassCastException.
            String theText = (String)texts.get(i);
            add( new ToolTipItem( theText ) );
        }
        
        
        setFont( prefferedFont );
        
        
        // The countdown starts when the tooltip is built, not when it is shown, so a late show
        // shortens its time on screen.
        Thread closer = new Thread( this );
        closer.start();
    }
    
    /**
     * Makes this <CODE>ToolTip</CODE> disappear after a certain
     * amount of time
     */
    public void run()
    {
        try
        {
            Thread.sleep( timer );
            // Hiding is handed to the event dispatch thread.
            javax.swing.SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    setVisible(false );
                    setEnabled(false);
                }
            } );
            
        }
        catch ( InterruptedException ie )
        {
            // ok
        }
    }
    
    
    public void paint(Graphics g)
    {
        setBackground(Color.black);
        super.paint(g);
        Rectangle rect = getBounds();
        g.setColor(Color.red);
        g.drawRect(0,0,rect.width-1,rect.height-1); 
    } 
    
  
   
    /**
     * The point is the top-left corner that centres the text in the bounds; text wider than the
     * bounds shrinks to at most 45 characters plus an ellipsis, and the x offset may go negative
     * if even that does not fit.
     */
    public Point getCenteredTextLoc(Graphics g, String text, Rectangle bounds)
{  
      FontMetrics metrics = g.getFontMetrics();
      int width = metrics.charsWidth(text.toCharArray(),0,text.length());  
      int height = metrics.getHeight();
   // Determine the X coordinate for the text
      if (width >= (int)bounds.getWidth())
      {
         text = text.substring(0, Math.min(MAX_TEXT, text.length()));
         text = text + "...";
         width = metrics.charsWidth(text.toCharArray(),0,text.length());
      }
    int x = (int)((bounds.getWidth() - width) / 2);
 // Determine the Y coordinate for the text
    int y = (int)((bounds.getHeight() - height) / 2);
    return new Point(x, y);
 }  
    
}
