package GUILayer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

public class PanelImage extends JPanel {

    private Image m_Image;
    @SuppressWarnings("unused")
	private Image m_ScaledImage;
    private int width, heigth;

    public PanelImage() {
        this.initComponents();
    }

    /**
     * The size comes only from setBounds with the given width and height. The background goes
     * through an RGB to HSB round trip of the same color the no-argument form uses.
     */
    public PanelImage(Image img, int width, int height) {
        m_Image = img;
        this.width = width;
        this.heigth = height;
        this.InitComponents();

        float[] hsb2 = null;
        hsb2 = Color.RGBtoHSB(192, 199, 212, hsb2);
        Color bg = Color.getHSBColor(hsb2[0], hsb2[1], hsb2[2]);

        this.setBackground(bg);
    }

    private void InitComponents() {
        setBounds(0, 0, this.width, this.heigth);
    }

    /**
     * An image smaller than the panel in both directions is enlarged by the smaller ratio. An
     * image touching either edge stays at 1. A larger image is shrunk by the smaller ratio. For a
     * 400x300 panel, a 200x100 image gives min(2.0, 3.0) = 2.0, and an 800x300 image gives
     * min(0.5, 1.0) = 0.5.
     */
    private double GetScale(int panelWidth, int panelHeight, int imageWidth, int ImageHeight) {
        double scale = 1;

        //if image is smaller or equal to panel
        if (imageWidth <= panelWidth && ImageHeight <= panelHeight) {
            //scale the image to fit into the panel
            if (imageWidth < panelWidth && ImageHeight < panelHeight) {
                double xScale = (double) panelWidth / imageWidth;
                double yScale = (double) panelHeight / ImageHeight;

                //scale up to the largest ratio without exceeding the dimensions of the container
                if(xScale<0)
                  xScale*=(-1);
                if(yScale<0)
                  yScale*=(-1);

                scale = Math.min(xScale, yScale);
            } else {
                scale = 1;//otherwise, don't fit image
            }
        } else {
            //else resize to changed size
            double xScale = (double) panelWidth / imageWidth;
            double yScale = (double) panelHeight / ImageHeight;

            //scale down to the largest ratio without exceeding the dimensions of the container
            scale = Math.min(xScale, yScale);
        }
        return scale;
    }

    @Override
    public void paint(Graphics g) {
        // Without an image nothing is painted at all, not even the background.
        if (m_Image != null) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g; //cast as 2d
            //set rendering to quality

            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

            m_ScaledImage = m_Image;

            //variables for centering
            int panelWidth = this.getWidth();
            int panelHeigth = this.getHeight();
            // Passing the panel as observer makes AWT repaint it once the image data arrives,
            // which replaces the -1 sizes with real ones.
            int imageWidth = m_ScaledImage.getWidth(this);
            int imageHeigth = m_ScaledImage.getHeight(this);

            double scale = this.GetScale(panelWidth, panelHeigth, imageWidth, imageHeigth);

            //variables to scale
            int newImageWidth = (int) (scale * imageWidth);
            int newImageHeigth = (int) (scale * imageHeigth);

            //variables for centering
            double xPos = (panelWidth - (scale * imageWidth)) / 2;
            double yPos = (panelHeigth - (scale * imageHeigth)) / 2;

            AffineTransform at = AffineTransform.getTranslateInstance(xPos, yPos);
            at.scale(scale, scale);

            //draw the image at the scaled size
            g2.drawImage(m_ScaledImage, (int) xPos, (int) yPos, newImageWidth, newImageHeigth, this);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        this.setBackground(new java.awt.Color(192, 199, 212));
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }
}
