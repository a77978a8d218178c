/*
 * Draws the main menu and its sub-screens over a splash backdrop and an ad view, and turns key,
 * touch and drag input into menu moves. screenState picks what paint draws: 1 the menu, 2 and 3 a
 * scrolling text panel, 4 a high score table, 5 an about screen with a privacy button, and 100 a
 * full-screen ad. Choosing menu item 1, 2 or 3 stores the target in pendingScreen and switches to
 * 100; adClosed then loads the panel text and sets the real state. Taps and drags are routed back
 * through keyPressed, so menu and scroll changes share one code path with the keys.
 */
package com.dortavex.runonlne;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdCanvasListener;
import smapps.AdView;
import unnamed.AppInfo;
import unnamed.ScaleUtil;

public final class GameCanvas extends Canvas implements CommandListener, AdCanvasListener {

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static boolean startPressed = false;
    /**
     * Four entries on Nokia Asha 501 and five elsewhere, index 4 being the exit item; the array
     * length drives layout, drawing, hit testing and how far the selection can move down.
     */
    private Image[] menuImages;
    private Image selectedItemImage;
    private Image unselectedItemImage;
    private Image splashImage;
    private Image privacyImage;
    private Image privacyImageSelected;
    private static Image backgroundImage;
    /**
     * Drawn bottom-right on each non-menu screen off Asha 501; its size also sets the touch area
     * that returns to the menu.
     */
    private static Image backButtonImage;
    // <editor-fold defaultstate="collapsed" desc="int ">
    private int menuStartY = 0;
    private int canvasWidth;
    private int canvasHeight;
    private int itemSpacing = 5;
    private AdView adView;
    private int topOffset;
    private int bottomOffset;
    /**
     * Shared by the support and credit screens; adClosed swaps its text before either is shown.
     */
    private TextPanel messagePanel;
    private boolean privacySelected = false;
    private int selectedIndex = 0;
    private int screenState = 1; // 1 = menu, 2 = Support, 3 = Credit
    /**
     * Five-slot high score table; resetScores fills each slot with placeholder stars and a zero
     * score.
     */
    private String[] playerNames = new String[5];
    private String[] playerInfo = new String[5];
    private long[] scores = new long[5];
    /**
     * findMenuItemAt accepts x within this distance either side of the canvas center.
     */
    private int selectedItemWidth = 0;
    /**
     * Written by panel on each paint of the about screen so pointerPressed can hit-test the
     * privacy button; it stays 0 until that screen has drawn once.
     */
    private int privacyButtonY = 0;
    private Command backCommand;
    // </editor-fold>
    private TIKIMidlet midlet;
    /**
     * Set only in pointerPressed, so pointerDragged compares against the press point, not the
     * previous drag point.
     */
    private int lastPointerY = 0;
    private int dragCounter = 0;
    /**
     * Which sub-screen adClosed opens: 1 support, 2 credit, 3 about; reset to -1 after use. The
     * initial 0 matches none of them.
     */
    private int pendingScreen;

    public GameCanvas(TIKIMidlet mid) {
        midlet = mid;
        setFullScreenMode(true);
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        // Both listener arguments are this canvas, so the ad view reports back through adClosed
        // and refresh.
        adView = AdView.getInstance(TIKIMidlet.midlet, canvasWidth,
                canvasHeight, this, this, TIKIMidlet.adsFlag);
        messagePanel = new TextPanel();
        adView.setBackgroundColor(16777215);

        // Images
        int buttonHeight = ScaleUtil.percent(canvasHeight, 10);
        int menuImageHeight = ScaleUtil.percent(canvasHeight, 9);
        // Any exception stops the remaining loads silently, so images after the failing one stay
        // null.
        try {

            if (TIKIMidlet.isNokiaAsha501()) {
                menuImages = new Image[4];
            } else {
                menuImages = new Image[5];
                menuImages[4] = Image.createImage("/res/menu/Exit.png");
            }

            menuImages[0] = Image.createImage("/res/menu/play.png");
            menuImages[1] = Image.createImage("/res/menu/Help.png");
            menuImages[2] = Image.createImage("/res/menu/Disclamer.png");
            menuImages[3] = Image.createImage("/res/menu/About.png");
            selectedItemImage = Image.createImage("/res/menu/slct.png");
            splashImage = Image.createImage("/res/splash/Splash.png");
            selectedItemImage = ScaleUtil.scaleImage(selectedItemImage,
                    ScaleUtil.percent(canvasWidth, 80), buttonHeight);
            unselectedItemImage = Image.createImage("/res/menu/unslct.png");


            backButtonImage = Image.createImage("/res/game/back.png");
            backButtonImage = ScaleUtil.scaleImage(backButtonImage, ScaleUtil.percent(canvasWidth, 30), ScaleUtil.percent(canvasHeight, 10));

            unselectedItemImage = ScaleUtil.scaleImage(unselectedItemImage,
                    ScaleUtil.percent(canvasWidth, 80), buttonHeight);

            // Built after canvasWidth and canvasHeight are known, since it is exactly
            // canvas-sized.
            backgroundImage = createTransparentImage();

            selectedItemWidth = selectedItemImage.getWidth();

            // Privacy policy button
            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyImageSelected = Image.createImage("/res/menu/privacyPolicy_sel.png");

            for (int i = 0; i < menuImages.length; i++) {
                menuImages[i] = ScaleUtil.scaleImage(menuImages[i],
                        ScaleUtil.percent(canvasWidth, 65), menuImageHeight);
            }

        } catch (Exception e) {
        }

        // Ad bar heights are read after the images load; the panel and menu layout below depend on
        // them.
        topOffset = adView.getTopHeight();
        bottomOffset = adView.getBottomHeight();

        itemSpacing = ScaleUtil.percent(canvasHeight, 2);
        // Example: canvasHeight 320 with 50-pixel top and bottom bars leaves 220, so the panel is
        // 210 high and starts 6 below the top bar.
        int totalAvailableHeight = canvasHeight - (topOffset + bottomOffset);
        int panelWidth = ScaleUtil.percent(canvasWidth, 96);
        int panelHeight = totalAvailableHeight - 10;
        messagePanel.width = panelWidth;
        messagePanel.height = panelHeight;
        // Text width leaves room for both borders, both paddings and the scroll bar; text height
        // leaves out the scroll bar.
        messagePanel.textWidth = panelWidth - 2 * messagePanel.border - 2 * messagePanel.padding - messagePanel.scrollBarWidth;
        messagePanel.textHeight = panelHeight - 2 * messagePanel.border - 2 * messagePanel.padding;
        messagePanel.setPosition(ScaleUtil.percent(canvasWidth, 2), topOffset + 6);

        // Example: buttonHeight 32, itemSpacing 6 and five items need 190; with 220 available,
        // menuStartY is 50 + 15 = 65. If the rows do not fit, they start right under the top bar.
        int requiredHeight = (buttonHeight + itemSpacing) * menuImages.length;
        if (totalAvailableHeight > requiredHeight) {
            menuStartY = (totalAvailableHeight - requiredHeight) / 2;
            menuStartY = topOffset + menuStartY;
        } else {
            menuStartY = topOffset;
        }


        // Nokia Asha 501 gets a Back command
        if (TIKIMidlet.isNokiaAsha501()) {
            // Asha 501 gets no drawn back button, so this command is its way back; commandAction
            // handles it.
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }

        resetScores();
    }

    private void resetScores() {
        for (int i = 0; i < 5; i++) {
            playerNames[i] = "***";
            playerInfo[i] = "***";
            scores[i] = 0;
        }
    }

    protected final void paint(Graphics g) {
        adView.setCanvas(this);

        // Each state other than 100 draws the same backdrop first: a fill, the centered splash,
        // the translucent overlay, then the ad view with full screen off.
        if (screenState != 100) {


            g.setColor(16777215);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

            if (backgroundImage != null) {
                g.drawImage(backgroundImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            adView.paint(g, 0, 0);
            adView.setFullScreen(false);
            if (screenState == 1) {
                drawMenu(g);

            } else if (screenState == 2) { // Support panel
                messagePanel.paint(g);
                // Restores the full-canvas clip before the second ad paint and the back button are
                // drawn.
                g.setClip(0, 0, canvasWidth, canvasHeight);
            } else if (screenState == 3) { // Credit panel
                messagePanel.paint(g);
                g.setClip(0, 0, canvasWidth, canvasHeight);
            } else if (screenState == 4) { // High Scores
                drawHighScores(g);

            } else if (screenState == 5) { // About screen
                panel(g);
                g.setClip(0, 0, canvasWidth, canvasHeight);
            }
            // Painted a second time so the ad bars lie over any screen content drawn into them.
            adView.paint(g, 0, 0);
            // The back button shows on sub-screens only, and never on Asha 501, which uses
            // backCommand instead.
            if (screenState != 1 && !TIKIMidlet.isNokiaAsha501()) {
                g.drawImage(backButtonImage, canvasWidth, canvasHeight,
                        Graphics.BOTTOM | Graphics.RIGHT);
            }

        } else {

            adView.setFullScreen(true);

            // When the full-screen ad reports nothing loaded, adClosed runs at once so the pending
            // screen still opens.
            boolean isLoaded = adView.paintFullScreen(g);

            if (!isLoaded) {
                adClosed(AdView.closeCode);
            }

        }
    }

    /**
     * Each row draws the selected or unselected bar, then the item image over it, both
     * top-centered. Rows step by the bar height plus itemSpacing, the same step findMenuItemAt
     * uses, so taps line up with the drawn rows.
     */
    private void drawMenu(Graphics g) {
        int y = menuStartY;
        for (int i = 0; i < menuImages.length; i++) {
            if (i == selectedIndex) {
                g.drawImage(selectedItemImage, canvasWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawImage(unselectedItemImage, canvasWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
            g.drawImage(menuImages[i], canvasWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += selectedItemImage.getHeight() + itemSpacing;
        }
    }

    /**
     * The header row sits at topOffset + 10, then five rows, each a font height plus itemSpacing
     * lower, with names at the left and scores right-aligned.
     */
    private void drawHighScores(Graphics g) {
        int y = topOffset + 10;
        g.setFont(font);
        g.setColor(16777215);
        g.drawString("Name", 5, y, 0);
        g.drawString("Score", canvasWidth - 5, y, Graphics.TOP | Graphics.RIGHT);
        y = y + (font.getHeight() + 10);
        for (int i = 0; i < 5; i++) {
            String name;
            // A name of 15 or more characters is cut to its first 12 plus three dots, so a
            // 20-character name shows as 15 characters.
            if (playerNames[i].length() >= 15) {
                name = playerNames[i].substring(0, 12).concat("...");
            } else {
                name = playerNames[i];
            }
            if (playerInfo[i].length() >= 15) {
                playerNames[i].substring(0, 12).concat("...");
            }
            g.drawString(name, 5, y, 0);
            g.drawString("" + scores[i], canvasWidth - 5, y, Graphics.TOP | Graphics.RIGHT);
            y = y + font.getHeight() + itemSpacing;
        }
    }

    /**
     * Fills a canvas-sized ARGB array with one value and builds the image with alpha on, so the
     * overlay tints the splash beneath it. A 240x320 screen needs 76800 ints.
     */
    private Image createTransparentImage() {
        int[] rgbData = new int[canvasWidth * canvasHeight];

        int i = rgbData.length;

        while (i-- != 0) {
            rgbData[i] = 0x550000FF; // Semi-transparent blue
        }

        return Image.createRGBImage(rgbData, canvasWidth, canvasHeight, true);
    }

    /**
     * Each key first updates this canvas's state in the switch, then goes to the ad view and
     * triggers a repaint.
     */
    protected final void keyPressed(int keyCode) {

        switch (keyCode) {

            // Key -5 activates. In the menu it acts only while the ad view reports no selection
            // (-1): item 0 shows the game canvas, items 1 to 3 queue a sub-screen behind a
            // full-screen ad, and item 4, present only off Asha 501, stops the midlet.
            case -5: {
                if (screenState == 1) { // Main menu
                    if (adView.getSelectedIndex() == -1) {
                        if (selectedIndex == 0) {
                            midlet.callGameCanvas();
                        } else if (selectedIndex == 1) {
                            pendingScreen = 1; // Support
                            screenState = 100;
                        } else if (selectedIndex == 2) {
                            pendingScreen = 2; // Credit
                            screenState = 100;
                        } else if (selectedIndex == 3) {
                            pendingScreen = 3; // About
                            screenState = 100;
                        }
                        else if (selectedIndex == 4) {
                            midlet.midpStop();
                        }
                    }

                } else if (screenState == 5) {
                    // The policy opens only while privacySelected is true. Up and down toggle it.
                    if (privacySelected) {
                        midlet.iOpenUrl(AppStrings.privacyPolicyUrl);
                    }
                }

                break;
            }
            // Key -1 moves up: in the menu the selection moves up with setFocus(false, false), and
            // at the first item setFocus(true, false) is used instead; panels scroll; the about
            // screen toggles the privacy highlight against ad focus.
            case -1: {
                if (screenState == 1) {
                    if (selectedIndex > 0) {
                        selectedIndex--;
                        adView.setFocus(false, false);
                    } else {
                        adView.setFocus(true, false);
                    }
                } else if (screenState == 2 || screenState == 3) {
                    messagePanel.scrollUp();
                    adView.setFocus(true, false);
                } else if (screenState == 4) {
                    adView.setFocus(true, false);
                } else if (screenState == 5) {
                    if (privacySelected) {
                        privacySelected = false;
                        adView.setFocus(true, false);

                    } else {
                        privacySelected = true;
                        adView.setFocus(false, false);
                    }
                }
                break;
            }
            // Key -2 mirrors key -1 downward, using setFocus(false, true) past the last item, so
            // the menu's bottom limit follows menuImages.length.
            case -2: {
                if (screenState == 1) {
                    if (selectedIndex < menuImages.length - 1) {
                        selectedIndex++;
                        adView.setFocus(false, false);
                    } else {
                        adView.setFocus(false, true);
                    }
                } else if (screenState == 2 || screenState == 3) {
                    messagePanel.scrollDown();
                    adView.setFocus(false, true);
                } else if (screenState == 4) {
                    adView.setFocus(false, true);
                } else if (screenState == 5) {
                    if (privacySelected) {
                        privacySelected = false;
                        adView.setFocus(false, true);
                    } else {
                        privacySelected = true;
                        adView.setFocus(false, false);
                    }

                }
                break;
            }
            case -7: {
                // Key -7 returns any sub-screen to the menu and keeps selectedIndex as it was.
                if (screenState != 1) {
                    screenState = 1;
                }
            }
        }

        // This runs for every key, handled above or not.
        adView.keyPressed(keyCode);
        repaint();
    }

    protected final void pointerPressed(int x, int y) {

        lastPointerY = y;
        dragCounter = 0;

        if (screenState == 1) {
            // A tap on the already selected row activates it through keyPressed(-5); a tap on
            // another row only selects it, so opening an item takes two taps. Setting
            // selectedIndex after that call leaves it unchanged in the activate case.
            int clickedIndex = findMenuItemAt(x, y);
            if (clickedIndex != -1) {
                adView.setFocus(false, false);
                if (selectedIndex == clickedIndex) {
                    keyPressed(-5);

                }

                selectedIndex = clickedIndex;

            }
            repaint();
        } else {
            // No on-screen back button on Nokia Asha 501
            if (!TIKIMidlet.isNokiaAsha501()) {
                // The back area is the bottom-right rectangle the size of backButtonImage;
                // returning here keeps the tap from also reaching the ad view.
                if (x > (canvasWidth - backButtonImage.getWidth()) && y > (canvasHeight - backButtonImage.getHeight())) {
                    System.out.println(" Touch On Back Button ");
                    keyPressed(-7);
                    repaint();
                    return;
                }
            }
        }
        // Uses privacyButtonY from the last paint of the about screen and privacyImage's width for
        // both highlight states.
        if (screenState == 5 && privacyImage != null) {
            if (x > canvasWidth / 2 - privacyImage.getWidth() / 2
                    && x < canvasWidth / 2 + privacyImage.getWidth() / 2
                    && y > privacyButtonY && y < privacyButtonY + privacyImage.getHeight()) {
                midlet.iOpenUrl(AppStrings.privacyPolicyUrl);
            }
        }
        // Taps that did not return early also go to the ad view.
        adView.pointerPressed(x, y);
        repaint();
    }

    protected final void pointerDragged(int x, int y) {
        // Every fourth drag event becomes one key press. Example: a press at y 200 followed by
        // four drag events ending at y 160 gives 200 > 160, so keyPressed(-1) runs.
        dragCounter++;
        if (dragCounter % 4 == 0) {
            if (lastPointerY > y) {
                keyPressed(-1);
            } else {
                keyPressed(-2);
            }
        }
    }

    /**
     * Returns the row under the point, or -1. Both edges are exclusive, so a tap exactly on a
     * row's top line or in the spacing gives -1, and any exception, such as a null bar image, also
     * gives -1.
     */
    private int findMenuItemAt(int x, int y) {
        try {
            int startY = menuStartY;
            for (int i = 0; i < menuImages.length; i++) {
                if (x > (canvasWidth / 2 - selectedItemWidth)
                        && x < (canvasWidth / 2 + selectedItemWidth)
                        && y > startY
                        && y < (startY + selectedItemImage.getHeight())) {
                    return i;
                }
                startY += selectedItemImage.getHeight() + itemSpacing;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Opens the screen queued by keyPressed: support and credit load their text into the shared
     * panel first, and about clears the privacy highlight so the button starts unselected.
     */
    public final void adClosed(int closeCode) {

        if (pendingScreen == 1) {
            messagePanel.setText(AppStrings.supportMessage);
            screenState = 2;
        } else if (pendingScreen == 2) {
            messagePanel.setText(AppStrings.developerCredit);
            screenState = 3;
        } else if (pendingScreen == 3) {
            privacySelected = false;
            screenState = 5;
        }
        pendingScreen = -1;
        repaint();
    }

    public final void refresh() {
        repaint();
    }

    public final void commandAction(Command c, Displayable d) {
        // Back from a sub-screen reuses the -7 key path; from the menu it stops the midlet, since
        // Asha 501's menu has only four rows and no exit row.
        if (c == backCommand) {
            if (screenState != 1) {
                keyPressed(-7);
            } else {
                midlet.midpStop();
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Panel">
    private void panel(Graphics g) {
        // Draws name, version, a Developed By line and vendor, each a font height plus 5 lower.
        // With a privacy image, the block starts higher by that image's height and the button
        // follows as a fifth row. Example: font 12, image 30, canvas 320 gives startY 160 - 54 =
        // 106, and the button at 106 + 68 = 174.
        g.setColor(16777215);
        if (privacyImage != null) {
            int startY = (canvasHeight / 2) - (2 * font.getHeight() + privacyImage.getHeight());
            g.drawString(AppInfo.name, canvasWidth / 2, startY, Graphics.HCENTER | Graphics.TOP);
            g.drawString(AppInfo.version, canvasWidth / 2, startY + font.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Developed By", canvasWidth / 2, startY + (2 * (font.getHeight() + 5)), Graphics.HCENTER | Graphics.TOP);
            g.drawString(AppInfo.vendor, canvasWidth / 2, startY + (3 * (font.getHeight() + 5)), Graphics.HCENTER | Graphics.TOP);
            // Kept for the tap test in pointerPressed.
            privacyButtonY = startY + (4 * (font.getHeight() + 5));
            if (privacySelected) {
                g.drawImage(privacyImageSelected, canvasWidth / 2, startY + (4 * (font.getHeight() + 5)), Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(privacyImage, canvasWidth / 2, startY + (4 * (font.getHeight() + 5)), Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            // Without the image only four rows are drawn, so the block starts just two font
            // heights above center.
            int startY = (canvasHeight / 2) - (2 * font.getHeight());
            g.drawString(AppInfo.name, canvasWidth / 2, startY, Graphics.HCENTER | Graphics.TOP);
            g.drawString(AppInfo.version, canvasWidth / 2, startY + font.getHeight() + 5, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Developed By", canvasWidth / 2, startY + (2 * (font.getHeight() + 5)), Graphics.HCENTER | Graphics.TOP);
            g.drawString(AppInfo.vendor, canvasWidth / 2, startY + (3 * (font.getHeight() + 5)), Graphics.HCENTER | Graphics.TOP);
        }
    }
// </editor-fold>
}
