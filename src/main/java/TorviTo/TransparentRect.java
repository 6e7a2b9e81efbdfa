/*
 * A button that the user can drag within its container and that draws itself at 30 percent
 * opacity. A press records the grab point, and each drag moves the button by the mouse's offset
 * from that point, clamped to the parent's area. Painting first renders the normal button into an
 * off-screen image, then blends that image onto the screen.
 */
package TorviTo;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

public class TransparentRect extends JButton {

    BufferedImage buttonImage = null;
    /**
     * Lets the anonymous listeners refer to the button, since inside them this means the adapter.
     */
    TransparentRect thisButton = this;
    Container parent = null;
    /**
     * Mouse position within the button at the last press; drag offsets are measured from it.
     */
    private Point   origin = new Point();

    public TransparentRect(String label) {
        super(label);
        setOpaque(false);
        setBackground(Color.BLUE);
        addListener();


    }

    private void addListener() {
        addMouseListener(new MouseAdapter() {
         

            public void mousePressed(MouseEvent e) {
                origin = e.getPoint();
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseDragged(MouseEvent e) {
                Point p = thisButton.getLocation();
                // A button at (100,50) grabbed at (10,5) and dragged to (30,15) moves to (120,60).
                Point newP = new Point(p.x + e.getX() - origin.x, p.y + e.getY() - origin.y);
                // Looked up on the first drag and then cached, because the button has no parent
                // while it is being constructed.
                if (parent == null) {
                    parent = thisButton.getParent();
                }

                //out the bounds, setting the right position
                if (newP.x < 0) {
                    // Keeps the whole button inside the parent: an 80-wide button in a 300-wide
                    // parent keeps x between 0 and 220, and y is bounded the same way by the
                    // height.
                    newP.x = 0;
                } else if (newP.x + thisButton.getWidth() > parent.getWidth()) {
                    newP.x = parent.getWidth() - thisButton.getWidth();
                }
                if (newP.y < 0) {
                    newP.y = 0;
                } else if (newP.y + thisButton.getHeight() > parent.getHeight()) {
                    newP.y = parent.getHeight() - thisButton.getHeight();
                }

                System.out.println(newP.x);
                System.out.println(newP.y);
                thisButton.setLocation(newP);
            }
        });
    }

    public void paint(Graphics g) {

        if (buttonImage == null ||
                //Change the buttonImage when the size has been changed
                buttonImage.getWidth() != getWidth() ||
                buttonImage.getHeight() != getHeight()) {
            buttonImage = getGraphicsConfiguration().
                    createCompatibleImage(getWidth(), getHeight());
        }
        //Get the Graphics of the buttonImage, and use it to get button's content
        //and original transparent effect
        Graphics gButton = buttonImage.getGraphics();
        // Copying the clip limits the off-screen painting to the area being repainted.
        gButton.setClip(g.getClip());
        //paint the button into the off-screen image
        super.paint(gButton);
        gButton.dispose();

        //set to transparent for buttonImage
        Graphics2D g2d = (Graphics2D) g;
        AlphaComposite newComposite = AlphaComposite.getInstance(
                AlphaComposite.SRC_OVER,
                0.3f);
        // SRC_OVER at 0.3 lets 70 percent of the pixels below show through the button.
        g2d.setComposite(newComposite);

        g2d.drawImage(buttonImage, 0, 0, null);
    }
}
