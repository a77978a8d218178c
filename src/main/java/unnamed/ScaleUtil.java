/*
 * Sizes images and layout: scaleImage resamples pixels into a new image, and percent takes an
 * integer share of a dimension.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image and layout sizing helpers.
 */
public final class ScaleUtil {

    /**
     * Returns a new image of the given size, nearest neighbour, alpha kept.
     */
    public static Image scaleImage(Image src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int[] srcData = new int[srcWidth * srcHeight];
        src.getRGB(srcData, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] data = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Each target row samples source row y * srcHeight / height, so 10 source rows scaled
            // to 4 pick rows 0, 2, 5 and 7.
            int row = (y * srcHeight / height) * srcWidth;
            for (int x = 0; x < width; x++) {
                data[y * width + x] = srcData[row + x * srcWidth / width];
            }
        }
        return Image.createRGBImage(data, width, height, true);
    }

    public static int percent(int value, int percent) {
        // Truncates, so percent(176, 15) is 26.
        return value * percent / 100;
    }
}
