/*
 * Lazily created singleton that returns the app's external storage folders through
 * JoyeEnvironment. onCreate must run before get, which otherwise throws
 * UnsupportedOperationException.
 */
package com.jalderia.teacher.utils;

import com.prileria.android.net.os.JoyeEnvironment;

import java.io.File;

public class FileManager {

    private static final String UPDATE = "Update";
    private static final String CAPTURE = "Capture";
    /**
     * Volatile so the double-checked locking in onCreate gives other threads a fully built
     * instance.
     */
    private static volatile FileManager instance;

    private FileManager(){

    }

    public static void onCreate(){
        if(instance == null){
            synchronized (FileManager.class){
                if(instance == null){
                    instance = new FileManager();
                }
            }
        }
    }

    public static FileManager get(){
        if(instance == null) throw new UnsupportedOperationException("FileManager un -regist");
        else return instance;
    }

    public File getRootFile(){
        return JoyeEnvironment.Instance.getExternalStorageRoot();
    }

    public File getCaptureFile(){
        return JoyeEnvironment.Instance.getExternalStorageForName(CAPTURE);
    }

    /**
     * The folder named Update, where DownloadTask writes APKs.
     */
    public File getUpdateFile(){
        return JoyeEnvironment.Instance.getExternalStorageForName(UPDATE);
    }
}
