/*
 * Keeps one string in a hidden text file at a fixed external-storage path and reads it back.
 * create makes the folder and file when absent, then overwrites the file and sets isCreateSuccess;
 * reader joins the file's lines, or returns an empty string on failure.
 */
package com.box.trackingutils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HideFileUtils {
    private static final String TAG = "HideFileUtils";
    private static final String PATH_NAME = "/sdcard/.box_wifi";
    private static final String FILE_NAME = "/sdcard/.box_wifi/.box_wifi.txt";

    /**
     * Set after a write completes; nothing in this class resets it, so a later failed write leaves
     * it true.
     */
    public static boolean isCreateSuccess = false;

    public static void create(String data) {
        Log.e(TAG, "create: "+data );
        File path = new File(PATH_NAME);
        File file = new File(FILE_NAME);
        if (!path.exists()) {
            // mkdir builds only the last folder level and its result is ignored; if it fails, the
            // writes below throw, the exception is printed and the flag is left unchanged.
            path.mkdir();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();//创建文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // FileWriter truncates, so each call replaces the earlier contents. The explicit close
        // flushes before success is set; the try closes the writer when the write fails.
        try (BufferedWriter buw = new BufferedWriter(new FileWriter(file))) {
            buw.write(data);
            buw.close();
            isCreateSuccess = true;
            Log.e(TAG, "create 写入完成");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String reader() {
        File file = new File(FILE_NAME);
        try (BufferedReader buf = new BufferedReader(new FileReader(file))) {
            String line;
            StringBuffer buffer = new StringBuffer();
            // readLine drops line breaks, so data written as "a\nb" comes back as "ab".
            while ((line = buf.readLine()) != null) {
                buffer.append(line);
            }
            Log.e(TAG, "reader: " + buffer.toString());
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception, including a missing file, so callers cannot tell a missing
        // file from an empty one.
        return "";
    }

}
