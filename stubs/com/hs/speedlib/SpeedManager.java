// Replacement for the maker's speed library (com.hs.speedlib, served by no registry). It measures
// for real against the host given to setPindCmd ("host" or "host:port"): the delay is the time of
// one GET of http://host/speed/ping, the speed comes from reading http://host/speed/download
// (speedCount blocks of 64 KB) until the end or speedTimeOut ms. Callbacks come on the main thread.
package com.hs.speedlib;

import android.os.Handler;
import android.os.Looper;

import com.hs.speedlib.listener.NetDelayListener;
import com.hs.speedlib.listener.SpeedListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeedManager {
    private static final int BLOCK = 64 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NetDelayListener netDelayListener;
    private final SpeedListener speedListener;
    private final String pingHost;
    private final int speedCount;
    private final int speedTimeOut;

    private SpeedManager(Builder builder) {
        netDelayListener = builder.netDelayListener;
        speedListener = builder.speedListener;
        pingHost = builder.pingHost;
        speedCount = builder.speedCount;
        speedTimeOut = builder.speedTimeOut;
    }

    public void startSpeed() {
        new Thread(() -> {
            long delay = ping();
            if (netDelayListener != null) {
                handler.post(() -> netDelayListener.result(delay));
            }
            download();
        }).start();
    }

    private HttpURLConnection open(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + pingHost + "/speed/" + path).openConnection();
        connection.setConnectTimeout(speedTimeOut);
        connection.setReadTimeout(speedTimeOut);
        return connection;
    }

    private static long now() {
        return System.nanoTime() / 1000000;
    }

    private long ping() {
        long start = now();
        try {
            HttpURLConnection connection = open("ping");
            try (InputStream in = connection.getInputStream()) {
                while (in.read() != -1) {
                    // the answer itself does not matter, only its time
                }
            } finally {
                connection.disconnect();
            }
            return now() - start;
        } catch (Exception e) {
            return -1;
        }
    }

    private void download() {
        long start = now();
        long received = 0;
        long time = 0;
        try {
            HttpURLConnection connection = open("download?bytes=" + (long) speedCount * BLOCK);
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[BLOCK];
                int read;
                while (time < speedTimeOut && (read = in.read(buffer)) != -1) {
                    long blocks = received / BLOCK;
                    received += read;
                    time = Math.max(now() - start, 1);
                    // one sample for each whole block received
                    if (speedListener != null && received / BLOCK > blocks) {
                        long speed = received * 1000 / time;
                        long elapsed = time;
                        handler.post(() -> speedListener.speeding(speed, elapsed));
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // what was received before the failure still counts
        }
        long total = Math.max(now() - start, 1);
        long speed = received * 1000 / total;
        if (speedListener != null) {
            handler.post(() -> speedListener.finishSpeed(speed, total));
        }
    }

    public static class Builder {
        private NetDelayListener netDelayListener;
        private SpeedListener speedListener;
        private String pingHost;
        private int speedCount = 100;
        private int speedTimeOut = 2000;

        public Builder setNetDelayListener(NetDelayListener netDelayListener) {
            this.netDelayListener = netDelayListener;
            return this;
        }

        public Builder setSpeedListener(SpeedListener speedListener) {
            this.speedListener = speedListener;
            return this;
        }

        public Builder setPindCmd(String pingHost) {
            this.pingHost = pingHost;
            return this;
        }

        public Builder setSpeedCount(int speedCount) {
            this.speedCount = speedCount;
            return this;
        }

        public Builder setSpeedTimeOut(int speedTimeOut) {
            this.speedTimeOut = speedTimeOut;
            return this;
        }

        public SpeedManager builder() {
            return new SpeedManager(this);
        }
    }
}
