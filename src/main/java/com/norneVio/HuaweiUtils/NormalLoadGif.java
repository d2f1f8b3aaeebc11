/*
 * Downloads an image on a worker thread and delivers its bytes to a listener through a Handler,
 * and can also write a byte array to a file. getPicture stores the URL and listener, then starts a
 * new thread running a runnable that was built once with this instance. GifHandler, on a message
 * with what equal to 1, hands picByte to the listener, so picByte and mLoadListener are the state
 * shared between the worker thread and the handler's thread.
 */
package com.norneVio.HuaweiUtils;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class NormalLoadGif {
    public byte[] picByte;
    public String uri;
    GifLoadListener mLoadListener;
    /**
     * Created with Handler's no-argument constructor, so it is bound to the Looper of the thread
     * that constructs this object, and onLoaded runs on that thread.
     */
    public final NormalLoadGif.GifHandler mHandler = new NormalLoadGif.GifHandler(this);
    /**
     * Built once per instance, so every getPicture call starts a new thread over this same
     * runnable and the same shared fields.
     */
    Runnable runnable = new GifDownloadRunnable(this);

    public NormalLoadGif() {
    }

    /**
     * Overwrites the URL and listener before the thread starts, so an earlier, still running load
     * on this instance reads the newer values.
     */
    public void getPicture(String url, GifLoadListener mLoadListener) {
        this.uri = url;
        this.mLoadListener = mLoadListener;
        (new Thread(this.runnable)).start();
    }

    /**
     * Missing parent directories are created first. Any exception is printed and not rethrown, so
     * the caller gets no sign of whether the bytes were written.
     */
    public static void byte2File(byte[] picByte, String filePath, String fileName) {
        File dir = null;
        File file = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;

        try {
            dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(picByte);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    public static class GifHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the loader reachable. If it has been collected,
         * get() returns null and the message is dropped.
         */
        private final WeakReference<NormalLoadGif> gifRef;

        public GifHandler(NormalLoadGif normalLoadGif) {
            this.gifRef = new WeakReference<>(normalLoadGif);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                NormalLoadGif normalLoadGif = this.gifRef.get();
                // The callback is skipped when the loader is gone, no bytes have been set or no
                // listener was given.
                if (normalLoadGif != null && normalLoadGif.picByte != null && normalLoadGif.mLoadListener != null) {
                    normalLoadGif.mLoadListener.onLoaded(normalLoadGif.picByte);
                }
            }

        }
    }

    public interface GifLoadListener {
        void onLoaded(byte[] picByte);
    }

}
