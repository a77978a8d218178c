package adserver;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the ad server (not rebuilt here): answers every request with the header
 * VservAppAdsEnabled set to the given value. The MIDlet reaches it through the JVM's proxy
 * settings (http.proxyHost=127.0.0.1, http.proxyPort=PORT). Usage: AdServer PORT VALUE
 */
public final class AdServer {

    public static HttpServer start(int port, final String adsEnabled) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("VservAppAdsEnabled", adsEnabled);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }
}
