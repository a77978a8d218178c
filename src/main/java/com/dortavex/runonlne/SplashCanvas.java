/*
 * Shows a logo and then a splash image on a full-screen canvas, with an optional press-key hint
 * that hands control to the main menu. A Timer runs a SplashTimerTask each second from the
 * constructor on; tickCount counts paints, not timer ticks, and decides which image shows and when
 * the hint appears. Once tickCount passes hintDelay and showPressKeyHint is set, a key or tap
 * stops the timer and switches to the menu canvas.
 */
package com.dortavex.runonlne;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ScaleUtil;

public final class SplashCanvas extends Canvas {

    private Timer timer;
    private Image splashImage;
    private Image logoImage;
    private TIKIMidlet midlet;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int tickCount = 0;
    /**
     * Public so the midlet can turn the hint on after its ads check finishes.
     */
    public boolean showPressKeyHint = false;
    private int hintDelay = 5;
    private int height;
    private int width;
// <editor-fold defaultstate="collapsed" desc="Constructor">

    public SplashCanvas(TIKIMidlet mid, boolean _showPressKeyHint) {
        setFullScreenMode(true);
        showPressKeyHint = _showPressKeyHint;
        midlet = mid;
        height = getHeight();
        width = getWidth();
        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            logoImage = Image.createImage("/res/splash/main.png");
            // Scaled to a quarter of the width by 15 percent of the height; a 240x320 screen gives
            // 60x48.
            logoImage = ScaleUtil.scaleImage(logoImage, width * 25 / 100, height * 15 / 100);
            System.out.println(logoImage.getWidth() + " >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  " + logoImage.getHeight());
            // The splash is rescaled to full screen when the height is 320 or the width is not
            // 240; a 240x400 screen keeps the original image.
            if (height == 320 || width != 240) {
                System.out.println("scale image");
                splashImage = ScaleUtil.scaleImage(splashImage, width, height);
            }

        } catch (Exception e) {
        }
        startTimer();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="startTimer">
    private void startTimer() {
        // The null check stops a second call from scheduling another timer; stopTimer sets the
        // field back to null.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new SplashTimerTask(this), 0, 1000);
        }


    }
    // </editor-fold>

    void stopTimer() {
        System.out.println("call logo");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        tickCount++;
        g.setColor(16777215);
        g.fillRect(0, 0, width, height);
        // The logo shows for the first two paints, and the splash from the third on.
        if (splashImage != null && tickCount > 2) {
            g.drawImage(splashImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (tickCount <= 2 && logoImage != null) {
            g.drawImage(logoImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (showPressKeyHint && tickCount > hintDelay) {
            // Screens 128 pixels wide or less get shorter text in a smaller strip.
            if (width > 128) {
                g.setColor(0);
                g.fillRect(0, height - (font.getHeight() + 20), width, font.getHeight() + 20);
                g.setColor(16777215);
                g.drawString("Press Any Key/Touch Screen", width / 2, height - (font.getHeight() + 10), Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0);
                g.fillRect(0, height - (font.getHeight() + 5), width, font.getHeight() + 5);
                g.setColor(16777215);
                g.drawString("Press Any Key", width / 2, height - (font.getHeight() + 8), Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    protected final void pointerPressed(int x, int y) {

        if (tickCount > hintDelay) {
            // A tap sets GameCanvas.startPressed once past the delay, even while the hint is off;
            // keys do not set it.
            GameCanvas.startPressed = true;
            if (showPressKeyHint) {
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        if (tickCount > hintDelay) {
            if (showPressKeyHint) {
                stopTimer();
                midlet.callMainCanvas();
            }
        }

    }
}
