package com.dortavex.runonlne;

import java.util.TimerTask;

/**
 * Repaints the splash on each run; SplashCanvas counts the paints.
 */
public final class SplashTimerTask extends TimerTask {

    private SplashCanvas splashCanvas;

    public SplashTimerTask(SplashCanvas canvas) {
        splashCanvas = canvas;
    }

    public void run() {
        splashCanvas.repaint();
    }
}
