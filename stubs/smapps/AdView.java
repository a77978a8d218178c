package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's ad view (not rebuilt here): it serves no ads, so it has no banners,
 * draws nothing, never loads a full-screen ad and never holds a selected ad item.
 */
public class AdView {

    public static int closeCode;
    private static AdView instance;

    public static AdView getInstance(MIDlet midlet, int width, int height, Canvas canvas,
            AdCanvasListener listener, String adsFlag) {
        if (instance == null) {
            instance = new AdView();
        }
        return instance;
    }

    public int getTopHeight() {
        return 0;
    }

    public int getBottomHeight() {
        return 0;
    }

    public void paint(Graphics g, int x, int y) {
    }

    public boolean paintFullScreen(Graphics g) {
        return false;
    }

    public int getSelectedIndex() {
        return -1;
    }

    public void setBackgroundColor(int color) {
    }

    public void setCanvas(Canvas canvas) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void setFocus(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
