/*
 * Asks an ads server whether ads are enabled for this app. A single instance, created on first
 * call and reused after, posts the app's smAppId and a get request code to a fixed URL, reads the
 * response body to its end, and returns the VservAppAdsEnabled response header. The streams and
 * connection are closed in finally, whether the call returns or throws.
 */
package com.dortavex.runonlne;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AppInfo;

public final class AdsController {

    private static AdsController instance;
    private String adsUrl = "http://ads.example/vAppAdsController";

    public static AdsController getInstance() {

        return (instance == null) ? (instance = new AdsController()) : instance;

    }

    public final String fetchAdsEnabled() throws IOException {

        HttpConnection connection = null;
        InputStream dataInputStream = null;
        OutputStream outputStream = null;

        try {

            connection = (HttpConnection) Connector.open(adsUrl);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("smAppId", AppInfo.smId);
            connection.setRequestProperty("RequestCode", "get");
            outputStream = connection.openOutputStream();

            int ch;
            StringBuffer response = new StringBuffer();
            dataInputStream = connection.openDataInputStream();
            // The body is read until read returns -1 so the whole response has arrived before the
            // header is taken; the collected text is not returned.
            while ((ch = dataInputStream.read()) != -1) {
                response.append((char) ch);
            }

            // Null when the header is absent; the midlet's ads check turns that into an empty
            // string.
            return connection.getHeaderField("VservAppAdsEnabled");

        } finally {
            if (dataInputStream != null) {
                dataInputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
    }
}
