package com.lanlevio.a3dcubelivewallpaper.Splashscreen;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONfunctions {

    /**
     * GETs the url and returns its body as a JSONObject; null on any failure (no network, an
     * unknown host, an HTTP error, a body that isn't JSON).
     */
    public static JSONObject getJSONfromURL(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status but 200 returns null before the body is read, so an error page is never
            // parsed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with '\n'. JSON ignores whitespace between tokens, so the
                // parse is unaffected.
                body.append(line).append('\n');
            }
            reader.close();
            return new JSONObject(body.toString());
        } catch (Exception e) {
            Log.e("JSONfunctions", "Error fetching " + url + ": " + e);
            return null;
        } finally {
            // This runs on every path, including the early null return and any exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
