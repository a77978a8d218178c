package smapps;

/**
 * Stand-in for the ad SDK (not rebuilt here): what AdView calls back on the canvas it serves.
 */
public interface AdCanvasListener {

    void adClosed(int closeCode);

    void refresh();
}
