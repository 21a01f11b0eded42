package com.xiaomi.metoknlp.devicediscover;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL it is given; the answer, the device's IP as the server sees it, or null on a
 * failure, goes to the discoverer as DiscoverHandler message 3.
 */
class RealIpFetcher extends AsyncTask<String, Void, String> {
    private final DeviceDiscoverer discoverer;

    RealIpFetcher(DeviceDiscoverer deviceDiscoverer) {
        discoverer = deviceDiscoverer;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            return in.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String realIp) {
        discoverer.handler.obtainMessage(3, realIp).sendToTarget();
    }
}
