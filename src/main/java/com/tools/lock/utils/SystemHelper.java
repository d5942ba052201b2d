/*
 * Tells whether code runs in the app's main process by comparing the current process name with the
 * package name.
 */
package com.tools.lock.utils;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import com.hs.tools.util.Utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class SystemHelper {

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess() {
        Application app = Utils.getApp();
        // A null app and an unknown process name both give false.
        return app != null && app.getPackageName().equals(getProcessName());
    }

    private static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // API 28 and later report the name directly.
            return Application.getProcessName();
        }
        // Older versions read /proc/<pid>/cmdline, and trim also strips the NUL bytes that end the
        // name there. Any read failure gives null.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
