package smapps;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's start and exit screens (not rebuilt here): it shows none, and calls
 * the listener back at once.
 */
public class AdManager {

    private AdListener listener;

    public AdManager(MIDlet midlet, int smId, String stats, AdListener adListener) {
        listener = adListener;
    }

    public void start() {
        listener.startMainApp();
    }

    public void exit() {
        listener.ExisMainApp();
    }
}
