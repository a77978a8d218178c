package smapps;

/**
 * Stand-in for the ad SDK (not rebuilt here): what AdManager calls back on the MIDlet.
 */
public interface AdListener {

    void startMainApp();

    void ExisMainApp();
}
