package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

class TaskScheduler {
    // The system's neighbour table: a header line, then "IP HW-type Flags HW-address Mask Device".
    static String arpTable = "/proc/net/arp";

    /**
     * Reads the devices on the local network off the UI thread and sends them to the handler as
     * message what: a map of each device's IP address to its hardware address.
     */
    static void schedule(Context context, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(what, readDevices()).sendToTarget();
            }
        }).start();
    }

    private static HashMap<String, String> readDevices() {
        HashMap<String, String> devices = new HashMap<String, String>();
        try (BufferedReader in = new BufferedReader(new FileReader(arpTable))) {
            in.readLine();
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                // Flags 0x0 marks an incomplete entry, one that never answered.
                if (fields.length >= 4 && !fields[2].equals("0x0"))
                    devices.put(fields[0], fields[3]);
            }
        } catch (IOException e) {
            Log.w("TaskScheduler", "cannot read " + arpTable + ": " + e);
        }
        return devices;
    }
}
