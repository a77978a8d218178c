package com.dortavex.runonlne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The start paths, from the splash to the menu.
 */
public class StartTest {

    /**
     * L for the logo, S for the splash image; H when the hint shows.
     */
    private static String look(Phone.Screen splash) {
        int centre = splash.pixel(88, 110);
        return (centre == 0xE6A01E ? "L" : centre == 0x285A3C ? "S" : "?")
                + (splash.toString().contains("Press Any Key/Touch Screen") ? "H " : "- ");
    }

    /**
     * The splash shows, then its hint, and a tap opens the menu. The emulator paints it a few
     * times too, so the test's six paints may begin at its first to fourth.
     */
    private static void splashToMenu() throws Exception {
        assertTrue(Phone.current() instanceof SplashCanvas);
        String paints = "";
        for (int i = 0; i < 6; i++) {
            paints += look(Phone.paint());
        }
        assertTrue(paints, paints.matches("(L- )*(S- )+(SH )+"));
        Phone.tap(88, 110);
        assertTrue(Phone.current() instanceof GameCanvas);
    }

    @Test
    public void firstStartWithoutAdServerShowsSplashThenMenu() throws Exception {
        // A JAD without IOF takes the same path.
        for (String iof : new String[] {"Yes", null}) {
            Phone.start(iof);
            splashToMenu();
            assertEquals("", TIKIMidlet.adsFlag);
            assertEquals("", Settings.load("CheckADD"));
        }
    }

    @Test
    public void splashPaintsLogoTwiceThenImageAndTakesKeysFromTheHintOn() throws Exception {
        Phone.start("Yes");
        // One that is not shown, so only the test paints it.
        SplashCanvas splash = new SplashCanvas(TIKIMidlet.midlet, true);
        String paints = "";
        for (int i = 0; i < 6; i++) {
            Phone.Screen screen = new Phone.Screen();
            splash.paint(screen);
            paints += look(screen);
            splash.keyPressed(-5);
            splash.pointerPressed(88, 110);
            Phone.sync();
            assertTrue(Phone.current() instanceof SplashCanvas == i < 5);
        }
        assertEquals("L- L- S- S- S- SH ", paints);
    }

    @Test
    public void forcedAdsAreSavedAndALaterStartSendsNoRequest() throws Exception {
        // File RMS, under the tests' user.home, keeps the flag from one start to the next.
        Phone.start("No", "--rms", "file");
        assertEquals("Yes", Settings.load("CheckADD"));
        splashToMenu();
        List<String> requests = new Vector<String>();
        HttpServer server = Phone.adServer("No", requests);
        try {
            TIKIMidlet.adsFlag = "";
            Phone.start("Yes", "--rms", "file");
            assertEquals("Yes", TIKIMidlet.adsFlag);
            splashToMenu();
            assertTrue(requests.isEmpty());
        } finally {
            Phone.stop(server);
        }
    }

    @Test
    public void adServerEnablesAdsOnlyWithYes() throws Exception {
        List<String> requests = new Vector<String>();
        for (String answer : new String[] {"Yes", "No"}) {
            HttpServer server = Phone.adServer(answer, requests);
            try {
                Phone.start("Yes");
                assertEquals("POST 1001", requests.remove(0));
                assertEquals(answer.equals("Yes") ? "Yes" : "", Settings.load("CheckADD"));
                assertEquals(answer.equals("Yes") ? "Yes" : "", TIKIMidlet.adsFlag);
                splashToMenu();
            } finally {
                Phone.stop(server);
            }
        }
    }
}
