/*
 * Wraps an LCDUI Image, either loaded from a resource through load or blank through the public
 * constructor, and caches the width and height the image itself reports.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class BitmapImage {

    public Image image;
    public int width;
    public int height;

    private BitmapImage(String filename) throws IOException {
        this.image = Image.createImage(filename);
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    public BitmapImage(int width, int height) {
        this.image = Image.createImage(width, height);
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }
    
    // reads a single row of pixels
    public final void getRgb(int[] array, int scanLength, int x, int y, int rowWidth) {
        // Height 1 and offset 0 mean that rowWidth pixels starting at (x, y) land in array from
        // index 0, and scanLength is the stride that getRGB needs.
        this.image.getRGB(array, 0, scanLength, x, y, rowWidth, 1);
    }

    public static BitmapImage load(final String filename) throws IOException {
        return new BitmapImage(filename);
    }
}
