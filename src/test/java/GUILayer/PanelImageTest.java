/*
 * Checks that PanelImage draws a small picture enlarged and centred, by painting into an image and
 * sampling two pixels.
 */
package GUILayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PanelImageTest {

    @Test
    public void aSmallImageIsScaledAndDrawnInTheMiddle() {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        // Graphics of a BufferedImage start with white, so the source becomes all white on a black
        // TYPE_INT_RGB target.
        image.createGraphics().fillRect(0, 0, 10, 10);
        // 40 x 20 takes the image at twice its size, 20 x 20, 10 pixels from the left
        BufferedImage out = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        new PanelImage(image, 40, 20).paint(out.createGraphics());
        assertEquals(Color.WHITE.getRGB(), out.getRGB(20, 10));
        assertNotEquals(Color.WHITE.getRGB(), out.getRGB(5, 10));
    }
}
