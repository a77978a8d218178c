/*
 * Drives the MIDlet through Phone and checks each menu row and the screen it opens: Play at row 0,
 * Help 1, Disclaimer 2, About 3 and Exit 4, plus the Asha layout and openUrl. Each test starts a
 * fresh MIDlet and reads results from drawn strings, pixel colours, the S/U row pattern or the
 * emulator's messages.
 */
package com.dortavex.runonlne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.ui.CommandUI;

import unnamed.GamePlayCanvas;

/**
 * The menu and the screens behind it.
 */
public class MenuTest {

    /**
     * The emulator's message for a platformRequest starts with this; the tests append the URL they
     * expect.
     */
    private static final String URL = "MIDlet requests that the device handle the following URL: ";
    private static final int BACK_BUTTON = 0x787878;

    @Before
    public void clearMessages() {
        // Without this, a URL left from an earlier test could satisfy a later poll.
        Phone.messages.clear();
    }

    /**
     * Opens the menu item given with down and select.
     */
    private static Phone.Screen open(String iof, int item) throws Exception {
        Phone.menu(iof);
        for (int i = 0; i < item; i++) {
            Phone.key(-2);
        }
        Phone.key(-5);
        // Exit destroys the MIDlet, leaving no screen to show, so null comes back.
        return Phone.running() ? Phone.show() : null;
    }

    @Test
    public void keysTapsAndDragsMoveTheSelection() throws Exception {
        Phone.menu("Yes");
        assertEquals("SUUUU", Phone.show().rows());
        // Past either end the selection stays: the focus goes to the ad view.
        Phone.key(-1, -2);
        assertEquals("USUUU", Phone.show().rows());
        Phone.key(-2, -2, -2, -2);
        assertEquals("UUUUS", Phone.show().rows());
        Phone.drag(88, 40, 10);
        assertEquals("UUUSU", Phone.show().rows());
        // The first tap on row 2 selects it, the second opens it.
        Phone.tap(88, 45 + 2 * 26 + 11);
        assertEquals("UUSUU", Phone.show().rows());
        Phone.tap(88, 45 + 2 * 26 + 11);
        assertTrue(Phone.show().toString().contains("developed purely for fun"));
    }

    @Test
    public void helpShowsTheSupportMessageScrollingUntilBack() throws Exception {
        // On a 176x100 screen the message is taller than the panel.
        Phone.menu("Yes", "--resizableDevice", "176", "100");
        Phone.key(-2, -5);
        Phone.Screen help = Phone.show();
        String message = help.toString();
        assertTrue(message.startsWith("If you like our application"));
        assertEquals(BACK_BUTTON, help.pixel(170, 95));
        // TextPanel draws only from topLine on, so after the drag the drawn text is a shorter tail
        // of the full message.
        Phone.drag(88, 10, 50);
        String scrolled = Phone.show().toString();
        assertTrue(scrolled.length() < message.length() && message.endsWith(scrolled));
        // Down stops at the bottom, up at the top.
        Phone.key(-2, -2, -2, -2, -2, -2);
        String bottom = Phone.show().toString();
        Phone.key(-2);
        assertEquals(bottom, Phone.show().toString());
        Phone.key(-1, -1, -1, -1, -1, -1, -1);
        assertEquals(message, Phone.show().toString());
        // Back keeps the Help row selected; the screen is then reopened and left through its back
        // button at (170, 95).
        Phone.key(-7);
        assertEquals("USUUU", Phone.show().rows());
        Phone.key(-5);
        Phone.show();
        Phone.tap(170, 95);
        assertEquals("USUUU", Phone.show().rows());
    }

    @Test
    public void disclaimerCreditsTheVendor() throws Exception {
        // The trailing space is Phone.Screen's, added after each drawn string.
        assertEquals("This game is developed purely for fun by Dortavex ", open("Yes", 2).toString());
    }

    @Test
    public void aboutShowsDetailsAndOpensThePrivacyPolicy() throws Exception {
        Phone.Screen about = open("Yes", 3);
        assertEquals("TIKI Version 1.0.0 Developed By Dortavex ", about.toString());
        // The y of the button's first unselected pixel down the centre column, used to find it
        // again and to aim the tap.
        int button = about.find(Phone.UNSELECTED, 88, 0, 0, 1);
        // Select opens the policy only once up or down has focused the button.
        Phone.key(-5);
        assertNull(Phone.messages.poll(300, TimeUnit.MILLISECONDS));
        Phone.key(-1);
        assertEquals(button, Phone.show().find(Phone.SELECTED, 88, 0, 0, 1));
        Phone.key(-5);
        assertEquals(URL + AppStrings.privacyPolicyUrl, Phone.messages.poll(5, TimeUnit.SECONDS));
        Phone.key(-2);
        assertEquals(button, Phone.show().find(Phone.UNSELECTED, 88, 0, 0, 1));
        Phone.tap(88, button + 5);
        assertEquals(URL + AppStrings.privacyPolicyUrl, Phone.messages.poll(5, TimeUnit.SECONDS));
    }

    private static Phone.Screen await(String text) throws InterruptedException {
        Phone.Screen game = Phone.paint();
        // Up to 300 paints 20 ms apart; the last paint is returned even without the text, so the
        // assert shows what was drawn.
        for (int i = 0; i < 300 && !game.toString().contains(text); i++) {
            Thread.sleep(20);
            game = Phone.paint();
        }
        return game;
    }

    @Test
    public void playRunsTheGameUntilBack() throws Exception {
        Phone.menu("Yes");
        Phone.key(-5);
        assertTrue(Phone.current() instanceof GamePlayCanvas);
        // Without a jump the first obstacle ends the run; select starts a new one.
        assertEquals("Score: 0 Game Over ", await("Game Over").toString());
        Phone.key(-5);
        assertEquals("Score: 0 ", Phone.paint().toString());
        // A jump as the obstacle (red, on the ground) nears the runner clears it.
        for (int x = -1; x == -1 || x > 70; x = Phone.paint().find(0xCC0000, 0, 160, 1, 0)) {
            Thread.sleep(10);
        }
        // From x 70, at 3 pixels a tick, the obstacle reaches the runner about 11 ticks later,
        // when a speed-11 jump is near its peak of 66, above the 14 a hit needs.
        Phone.key(-1);
        assertEquals("Score: 1 ", await("Score: 1").toString());
        Phone.key(-7);
        assertTrue(Phone.current() instanceof GameCanvas);
    }

    @Test
    public void exitDestroysTheMidletWithOrWithoutAds() throws Exception {
        // Both runs end the MIDlet; IOF Yes leaves adsFlag empty, while IOF No sets it to Yes.
        assertNull(open("Yes", 4));
        assertEquals("", TIKIMidlet.adsFlag);
        assertNull(open("No", 4));
        assertEquals("Yes", TIKIMidlet.adsFlag);
    }

    @Test
    public void ashaHasNoExitNorBackButtonButABackCommand() throws Exception {
        Phone.menu("Yes", "--device", "org/microemu/device/default/asha501.xml");
        Phone.key(-2, -2, -2, -2, -2);
        assertEquals("UUUS", Phone.show().rows());
        Command back = ((CommandUI) Phone.display().getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
        Phone.key(-1, -1, -5);
        Phone.Screen help = Phone.show();
        assertTrue(help.toString().startsWith("If you like"));
        assertFalse(help.pixel(170, 215) == BACK_BUTTON);
        // The first back command leaves Help for the menu and the second ends the MIDlet; each
        // sync lets the event thread finish before the check.
        Phone.display().commandAction(back, (GameCanvas) Phone.current());
        Phone.sync();
        assertEquals("USUU", Phone.show().rows());
        Phone.display().commandAction(back, (GameCanvas) Phone.current());
        Phone.sync();
        assertFalse(Phone.running());
    }

    @Test
    public void openUrlFallsBackToHomeForEmptyOrNonHttp() throws Exception {
        TIKIMidlet midlet = Phone.start("Yes");
        String home = "http://apps.example/moreApp/smfa.html";
        // An http URL is opened as given; an empty or non-http one opens the home page instead.
        String[][] cases = {{"http://apps.example/x", "http://apps.example/x"}, {"", home}, {"market://x", home}};
        for (int i = 0; i < cases.length; i++) {
            midlet.iOpenUrl(cases[i][0]);
            assertEquals(URL + cases[i][1], Phone.messages.poll(5, TimeUnit.SECONDS));
        }
    }
}
