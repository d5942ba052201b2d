/*
 * Wraps HttpURLConnection for three blocking jobs: POSTing a JSON string and reading the reply as
 * one string, sending a GET and returning its body, and saving a URL's bytes to a file. Each
 * request method opens its own connection and keeps no state between calls. readInputStream is the
 * shared helper that pulls a whole stream into memory for the download. All network I/O runs on
 * the calling thread, so callers must not use these on a UI thread.
 */
package com.jq.ads.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class AdsHttpUtils {


    /**
     * Returns the response lines joined with no separator, so a body "a\nb" comes back as "ab".
     * Any exception is printed and the method returns whatever was read so far, usually "". That
     * includes a bad URL, a failed connect, a null params, or an error status, since
     * getInputStream throws for 4xx and 5xx. No timeouts are set here.
     */
    public static String SendRequest(String path, String params) {
        String result = "";
        try {
            // 1.创建URL对象
            URL url = new URL(path);
            // 打开http连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Output must be enabled before connect, or getOutputStream below throws.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            // Post请求不能使用缓存
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            // 配置请求的内容类型
            conn.setRequestProperty("Content-Type",
                    "application/json");
            // 连接
            conn.connect();
            // 得到connection的输出流，往服务器写数据
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            // The body is encoded as UTF-8 explicitly, so the result does not depend on the
            // device's default charset.
            byte[] bytes = params.getBytes("utf-8");
            dos.write(bytes, 0, bytes.length);

            dos.flush();
            dos.close();

            // The response is only read after the request body has been flushed and closed.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            String line = "";
            while ((line = reader.readLine()) != null)
                result += line;
            reader.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Reads the whole body into memory first, then writes it to savePath/fileName, replacing any
     * file already there. It returns false without creating a file when the body is empty.
     * IOExceptions, including error statuses from getInputStream, propagate to the caller. Only a
     * 30-second connect timeout is set.
     */
    public static boolean downLoadFromUrl(String urlStr, String fileName, String savePath) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(30 * 1000);
        InputStream inputStream = conn.getInputStream();
        byte[] getData = readInputStream(inputStream);
        if (getData == null || getData.length < 1) {
            inputStream.close();
            return false;
        }
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            // mkdir creates only the last directory level. If a parent is missing, the call fails
            // without an error and the FileOutputStream below throws.
            saveDir.mkdir();
        }
        File file = new File(saveDir + File.separator + fileName);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(getData);
        fos.close();
        if (inputStream != null) {
            inputStream.close();
        }
        return true;
    }


    /**
     * Copies the stream to memory in 1 KB chunks until read returns -1. It never returns null: an
     * empty stream gives a zero-length array. The caller keeps ownership of inputStream and must
     * close it.
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Uses 120-second connect and read timeouts. Returns the body lines joined without separators
     * for status 200 and "" for any other status. Returns null when the URL is malformed or I/O
     * fails, so callers must handle both "" and null.
     */
    public static String doGet(String httpurl) {
        try {
            //创建远程url连接对象
            URL url = new URL(httpurl);
            //通过远程url连接对象打开一个连接，强转成httpURLConnection类
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            //设置超时时间：120000毫秒
            connection.setConnectTimeout(120000);
            connection.setReadTimeout(120000);
            //设置连接方式：get
            connection.setRequestMethod("GET");

            String result = "";//返回结果字符串
            //取得该连接的输入流，以读取响应内容
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                //创建字符流对象并用高效缓冲流包装它，便捷操作文本内容
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuilder sbf = new StringBuilder();
                String socketInput = null;
                while ((socketInput = br.readLine()) != null) {
                    sbf.append(socketInput);
                }
                br.close();

                result = sbf.toString();
            }
            connection.disconnect();
            return result;

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
