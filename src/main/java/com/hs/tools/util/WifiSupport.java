/*
 * One background thread takes the Wi-Fi address and spreads 254 probes across a 64-thread pool. It
 * waits for the pool, then hands back everything found. Each hit is posted through the same
 * main-thread handler as soon as it answers, so the final list comes after all hits unless the
 * 30-second wait runs out. Without a Wi-Fi address the final callback still comes, with an empty
 * list.
 */
package com.hs.tools.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.hs.tools.App;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Finds the devices that answer on the local network: every address of the Wi-Fi's /24 is probed
 * (InetAddress.isReachable), off the main thread; the callback hears on the main thread.
 */
public class WifiSupport {

    /**
     * Per-address wait; a device slower than this counts as absent.
     */
    private static final int PROBE_TIMEOUT_MS = 500;

    public interface ResultCallback {
        /**
         * One device that answered.
         */
        void onLocalDeviceGet(String ipString);

        /**
         * Every device that answered, once the probe is over.
         */
        void onLocalDeviceAllGet(List<String> onLineDeviceIPs);
    }

    public static void sendDataToLocalNet(ResultCallback callback) {
        WifiManager wifiManager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Little-endian: the lowest byte is the first part of the address; 0 when not connected.
        int ip = wifiManager == null ? 0 : wifiManager.getConnectionInfo().getIpAddress();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Pool threads add to the list concurrently, hence the synchronized wrapper.
            List<String> found = Collections.synchronizedList(new ArrayList<>());
            if (ip != 0) {
                // For 0x0A01A8C0 the low byte C0 gives 192, then A8 gives 168 and 01 gives 1, so
                // the prefix is "192.168.1.". The & 0xff after each shift keeps exactly one byte,
                // even when the int is negative.
                String prefix = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + ".";
                // At 64 threads, 254 probes of up to 500 ms finish in about four rounds instead of
                // running one after another.
                ExecutorService pool = Executors.newFixedThreadPool(64);
                // Only the host addresses 1 to 254 of the prefix are probed.
                for (int i = 1; i < 255; i++) {
                    String address = prefix + i;
                    pool.execute(() -> {
                        try {
                            // isReachable uses an ICMP echo where the process may, else a TCP
                            // attempt on port 7, so some devices that are online give no answer.
                            if (InetAddress.getByName(address).isReachable(PROBE_TIMEOUT_MS)) {
                                found.add(address);
                                // Posted to the main handler, so the callback runs on the UI
                                // thread.
                                handler.post(() -> callback.onLocalDeviceGet(address));
                            }
                        } catch (Exception e) {
                            // no answer from this address
                        }
                    });
                }
                // shutdown lets queued probes run but takes no new ones. awaitTermination then
                // blocks this thread until all probes finish or 30 seconds pass.
                pool.shutdown();
                try {
                    pool.awaitTermination(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; whatever was found so far is still reported.
                    Thread.currentThread().interrupt();
                }
            }
            // A plain copy goes to the callback, so probes still running after a timeout cannot
            // change the list it holds.
            List<String> all = new ArrayList<>(found);
            handler.post(() -> callback.onLocalDeviceAllGet(all));
        }).start();
    }
}
