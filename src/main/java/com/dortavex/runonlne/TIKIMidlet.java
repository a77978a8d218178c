package com.dortavex.runonlne;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdListener;
import smapps.AdManager;
import unnamed.AppInfo;
import unnamed.GamePlayCanvas;

/**
 * MIDlet entry point. The constructor chooses the ads or no-ads path from IOF, a stored flag and a
 * server header, fetched in a thread of its own once startApp runs, and decides which canvas shows
 * first.
 */
public class TIKIMidlet extends MIDlet implements AdListener {

    // <editor-fold defaultstate="collapsed" desc="Variable">
    public static Display display;
    public GameCanvas mainCanvas;
    public static TIKIMidlet midlet;
    private String homeUrl = "http://apps.example/moreApp/smfa.html";
    public static String pasString = "Yes";
    private String adsCheckKey = "CheckADD";
    public static String adsFlag = "";
    private AdManager adManager;
    private boolean adsOnlyMode = false;
    private GamePlayCanvas gameCanvas;
    private Thread adsCheck;
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Constructor">

    public TIKIMidlet() {
        display = Display.getDisplay(this);
        // <editor-fold defaultstate="collapsed" desc="appDetails">
        try {
            AppInfo.version = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.vendor = getAppProperty("MIDlet-Vendor");
            AppInfo.name = getAppProperty("MIDlet-Name");
            AppInfo.smId = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            // This is parsed last, so the string fields above are already set even when SMID is
            // missing or not a number. Any failure here leaves smIdNumber at its default.
            AppInfo.smIdNumber = Integer.parseInt(AppInfo.smId);
        } catch (Exception e) {
        }
// </editor-fold>
        midlet = this;

        try {

            // An absent IOF takes the same path as any value other than No.
            if ("No".equalsIgnoreCase(AppInfo.iof)) {
                adsFlag = pasString;
                Settings.save(adsCheckKey, pasString);
            }

            // When the stored flag equals pasString, the ads path is taken before any network
            // request is made.
            adsFlag = Settings.load(adsCheckKey);

            if (adsFlag.equalsIgnoreCase(pasString)) {
                mainCanvas = new GameCanvas(this);
                createGameCanvas();
                startAdManager();
                return;
            }

            // The splash is shown while the blocking HTTP call waits in its own thread, which
            // startApp starts, so the constructor returns at once.
            final SplashCanvas splashCanvas = new SplashCanvas(this, false);
            display.setCurrent(splashCanvas);

            adsCheck = new Thread() {
                public void run() {
                    String adsAllow = "";

                    try {
                        // A network failure leaves adsAllow empty, which falls through to the
                        // no-ads path.
                        adsAllow = AdsController.getInstance().fetchAdsEnabled();

                    } catch (Exception e) {
                    }
                    if (adsAllow == null) {
                        adsAllow = "";
                    }

                    // The server enabled ads, so the flag is saved for later launches and
                    // adsOnlyMode is marked. This splash gives way to the ads path's own.
                    if (adsAllow.equalsIgnoreCase(pasString)) {
                        adsOnlyMode = true;
                        adsFlag = pasString;
                        Settings.save(adsCheckKey, pasString);
                        splashCanvas.stopTimer();
                        mainCanvas = new GameCanvas(TIKIMidlet.this);
                        createGameCanvas();
                        startAdManager();
                        return;
                    }

                    mainCanvas = new GameCanvas(TIKIMidlet.this);
                    createGameCanvas();
                    // On the no-ads path, the splash accepts a key or touch to move on only once
                    // this flag is set.
                    splashCanvas.showPressKeyHint = true;
                }
            };

        } catch (Exception e) {
        }

    }
    // </editor-fold>

    public void startApp() {
        if (adsCheck != null) {
            adsCheck.start();
            adsCheck = null;
        }
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    private void createGameCanvas() {
        gameCanvas = new GamePlayCanvas(display, this);
    }

    public void iOpenUrl(String url) {
        System.out.println("iOpenUrl " + url);

        // Empty or non-http URLs fall back to homeUrl. A null url throws here.
        if (url.length() == 0 || !url.startsWith("http")) {
            url = homeUrl;
        }

        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception e) {
        }

    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    public void callGameCanvas() {

        display.setCurrent(gameCanvas);
    }

    /**
     * Without the ads flag the app exits directly. Otherwise a new AdManager handles the exit.
     */
    public void midpStop() {
        if (!adsFlag.equalsIgnoreCase(pasString)) {
            destroyApp(true);
            return;
        }
        adManager = new AdManager(this, AppInfo.smIdNumber, AppInfo.stats, this);
        adManager.exit();
    }
    // <editor-fold defaultstate="collapsed" desc="Start Ads ">

    private void startAdManager() {

        adManager = new AdManager(this, AppInfo.smIdNumber, AppInfo.stats, this);
        adManager.start();
    }
    // </editor-fold>

    public void startMainApp() {

        if (adsFlag.equalsIgnoreCase(pasString) && !adsOnlyMode) {
            SplashCanvas splashCanvas = new SplashCanvas(this, true);
            display.setCurrent(splashCanvas);

            return;
        }

        SplashCanvas splashCanvas = new SplashCanvas(this, true);
        display.setCurrent(splashCanvas);
    }

    public void ExisMainApp() {

        destroyApp(true);
    }

    /**
     * True only when microedition.platform contains both "50" and "Asha". A null property gives
     * false.
     */
    public static boolean isNokiaAsha501() {
        boolean isNokia = false;
        String product = System.getProperty("microedition.platform");
        if (product != null && product.indexOf("50") != -1 && product.indexOf("Asha") != -1) {
            isNokia = true;
        }
        return isNokia;
    }
}
