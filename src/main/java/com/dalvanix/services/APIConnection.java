package com.dalvanix.services;

import com.dalvanix.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends one request and returns the response body; a failure to connect returns a message that
 * begins with "Connection", which RequestConnection reads as a failed call. It goes through the
 * platform's HttpURLConnection, which checks an https server's certificate and host name; the
 * Apache client that the platform holds in part can't open https connections.
 */
public class APIConnection {

    public static String connect(String url, ArrayList<NameValuePair> params, String connectionType) {
        HttpParams timeouts = Utils.getDefaultHttpParams();
        HttpURLConnection connection = null;
        try {
            String form = URLEncodedUtils.format(params, "UTF-8");
            boolean get = RequestConnection.CONNECTION_GET.equals(connectionType);
            connection = (HttpURLConnection) new URL(get ? url + (url.contains("?") ? "&" : "?") + form : url).openConnection();
            connection.setConnectTimeout(HttpConnectionParams.getConnectionTimeout(timeouts));
            connection.setReadTimeout(HttpConnectionParams.getSoTimeout(timeouts));
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "Connection error: " + e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
