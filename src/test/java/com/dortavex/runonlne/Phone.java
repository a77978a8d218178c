package com.dortavex.runonlne;

import java.awt.Graphics2D;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: runs the MIDlet in MicroEmulator's headless emulator (176x220) and acts on its
 * display as the emulator's own input does.
 */
final class Phone {

    static final int SELECTED = 0xE67814;
    static final int UNSELECTED = 0x5A5A5A;
    /**
     * What the emulator was asked to show, such as platformRequest's URLs.
     */
    static final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

    static {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.add(text);
            }
        });
    }

    /**
     * Starts the MIDlet from runonlne.jad with the IOF given (null: none), on the default device
     * unless the emulator's options name another, and waits for its ad check.
     */
    static TIKIMidlet start(String iof, String... options) throws Exception {
        File jad = File.createTempFile("runonlne", ".jad");
        jad.deleteOnExit();
        String text = new String(Files.readAllBytes(new File("runonlne.jad").toPath()), "UTF-8");
        Files.write(jad.toPath(), text.replace("IOF: Yes\n", iof == null ? "" : "IOF: " + iof + "\n").getBytes("UTF-8"));
        List<String> args = new ArrayList<String>(Arrays.asList("--device", "org/microemu/device/default/device.xml"));
        args.addAll(Arrays.asList(options));
        args.addAll(Arrays.asList("--appclassloader", "system", "--propertiesjad", jad.getPath(), TIKIMidlet.class.getName()));
        Headless.main(args.toArray(new String[0]));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == TIKIMidlet.class) {
                thread.join();
            }
        }
        sync();
        return TIKIMidlet.midlet;
    }

    /**
     * Starts the MIDlet and goes on from the splash, once its hint shows, to the menu.
     */
    static void menu(String iof, String... options) throws Exception {
        start(iof, options);
        for (int i = 0; i < 6; i++) {
            paint();
        }
        key(-5);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(TIKIMidlet.midlet).getDisplayAccess();
    }

    static Object current() {
        return TIKIMidlet.display.getCurrent();
    }

    static boolean running() {
        return MIDletBridge.getCurrentMIDlet() == TIKIMidlet.midlet;
    }

    /**
     * Waits until the emulator's event thread has handled the events put so far and those they
     * put in turn (a new screen takes three), or until the MIDlet is destroyed.
     */
    static void sync() throws InterruptedException {
        for (int round = 0; round < 3; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            TIKIMidlet.display.callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            for (int i = 0; i < 500 && running() && !done.await(10, TimeUnit.MILLISECONDS); i++) {
            }
        }
    }

    static void key(int... keyCodes) throws InterruptedException {
        for (int keyCode : keyCodes) {
            // Taken once, as the key may destroy the MIDlet before it is released.
            DisplayAccess display = display();
            display.keyPressed(keyCode);
            display.keyReleased(keyCode);
            sync();
        }
    }

    static void tap(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        sync();
    }

    /**
     * Drags from y to y2 in four steps, each handled before the next as the emulator merges drag
     * events: the canvases take one step per four.
     */
    static void drag(int x, int y, int y2) throws InterruptedException {
        display().pointerPressed(x, y);
        for (int i = 1; i <= 4; i++) {
            display().pointerDragged(x, y + (y2 - y) * i / 4);
            sync();
        }
        display().pointerReleased(x, y2);
        sync();
    }

    /**
     * Paints twice, as a screen may change on its first paint, and returns the second.
     */
    static Screen show() throws InterruptedException {
        paint();
        sync();
        return paint();
    }

    static Screen paint() {
        Screen screen = new Screen();
        display().paint(screen);
        return screen;
    }

    /**
     * A loopback ad server, reached through the proxy settings, that answers adsEnabled and keeps
     * each request as "METHOD smAppId", once the MIDlet runs (or after 2 s, noting it).
     */
    static HttpServer adServer(final String adsEnabled, final List<String> requests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                for (int i = 0; i < 200 && !running(); i++) {
                    LockSupport.parkNanos(10000000);
                }
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("smAppId")
                        + (running() ? "" : " while the MIDlet is built"));
                exchange.getResponseHeaders().set("VservAppAdsEnabled", adsEnabled);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static void stop(HttpServer server) {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * What one paint drew: its strings, as one line, and its pixels.
     */
    static final class Screen extends J2SEDisplayGraphics {
        final J2SEMutableImage image;
        final StringBuffer text = new StringBuffer();

        Screen() {
            this(new J2SEMutableImage(176, 220));
        }

        private Screen(J2SEMutableImage image) {
            super(clipped(image), image);
            this.image = image;
        }

        static Graphics2D clipped(J2SEMutableImage image) {
            Graphics2D g = (Graphics2D) image.getImage().getGraphics();
            g.setClip(0, 0, 176, 220);
            return g;
        }

        public void drawString(String s, int x, int y, int anchor) {
            text.append(s).append(' ');
            super.drawString(s, x, y, anchor);
        }

        int pixel(int x, int y) {
            return image.getData()[y * 176 + x] & 0xFFFFFF;
        }

        /**
         * How many steps from (x, y) along (dx, dy) the colour is first found, or -1.
         */
        int find(int colour, int x, int y, int dx, int dy) {
            for (int i = 0; x + i * dx < 176 && y + i * dy < 220; i++) {
                if (pixel(x + i * dx, y + i * dy) == colour) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * The menu's rows from the top: S for the selected one, U for the others.
         */
        String rows() {
            StringBuffer rows = new StringBuffer();
            for (int y = 1; y < 220; y++) {
                int colour = pixel(22, y);
                if (colour != pixel(22, y - 1) && (colour == SELECTED || colour == UNSELECTED)) {
                    rows.append(colour == SELECTED ? 'S' : 'U');
                }
            }
            return rows.toString();
        }

        public String toString() {
            return text.toString();
        }
    }
}
