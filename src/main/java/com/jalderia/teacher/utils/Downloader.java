/*
 * Streams a URL to a file over HttpURLConnection, optionally reporting whole-percent progress
 * through IProgress. start returns false without connecting when the URL is empty or the file is
 * null; otherwise it logs the response headers, copies the body in 1024-byte reads and returns
 * true. Connection and stream errors propagate to the caller after the streams are closed and the
 * connection released.
 */
package com.jalderia.teacher.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class Downloader {

    private static final String TAG = Downloader.class.getName();
    private final int BUFFER_SIZE = 1024;
    private String url;
    private File file;
    private IProgress iProgress;


    public Downloader(String url, File file){
        this.url = url;
        this.file = file;
    }

    public Downloader(String url, File file, IProgress iProgress){
        this.url = url;
        this.file = file;
        this.iProgress = iProgress;
    }

    public boolean start() throws MalformedURLException, FileNotFoundException, Exception{
        if(TextUtils.isEmpty(this.url)){
            Log.e(TAG, "url cannot be null");
            return false;
        }else if(this.file == null){
            Log.e(TAG, "file cannot be null");
            return false;
        }
        URL url = new URL(this.url);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        connection.connect();
        // Used as the divisor for the progress percentage below.
        int length = connection.getContentLength();
        Map<String,List<String>> headerInfos = connection.getHeaderFields();
        Log.i(TAG, new StringBuffer("down url:").append(url).toString());
        for(String key : headerInfos.keySet()){
            Log.i(TAG, new StringBuffer("header info:").append(key).append(":").append(headerInfos.get(key)).toString());
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = connection.getInputStream();
            fos = new FileOutputStream(this.file);
            int count = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            int numread = 0;
            int lastRate = 0;
            while(numread != -1){
                numread = is.read(buffer);
                if(numread>0) count += numread;
                // Truncated percent: 1024 of 2048 bytes gives 50.
                int temp = (int)(((float)count / length) * 100);
                // Reports only when the percent rises by at least one point, so the final -1 read,
                // which repeats the last value, sends no callback.
                if (temp >= lastRate + 1) {
                    if(iProgress != null) iProgress.onProgress(temp);
                    lastRate = temp;
                }
                // Written after the progress check, so the listener can see a percent just before
                // that chunk reaches the file.
                if(numread>0) fos.write(buffer, 0, numread);
            }
        } finally {
            // Runs on success or failure: the file stream closes first, then the input stream,
            // then the connection.
            if(fos != null) fos.close();
            if(is != null) is.close();
            connection.disconnect();
        }
        return true;
    }

    public static interface IProgress{
        void onProgress(int current);
    }

}
