package com.norneVio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from a file: or http: URL on a new thread and decodes it to a Bitmap. The
 * result is delivered on the looper of the thread that constructed this object.
 */
public class NormalLoadPictrue {
    public String uri;
    PicLoadListener mLoadListener;
    public final NormalLoadPictrue.PicHandler mHandler = new NormalLoadPictrue.PicHandler(this);

    public NormalLoadPictrue() {
    }

    /**
     * Sends what == 1 with the bitmap, or what == 0 when the read or the decoding failed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap = null;
            try (InputStream in = new URL(NormalLoadPictrue.this.uri).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.obtainMessage(bitmap != null ? 1 : 0, bitmap).sendToTarget();
        }
    };

    public void getPicture(String url, PicLoadListener mLoadListener) {
        this.uri = url;
        this.mLoadListener = mLoadListener;
        (new Thread(this.runnable)).start();
    }

    public static class PicHandler extends Handler {
        // Held strongly: callers keep no reference to the loader, so a weak one could lose the
        // result to a garbage collection before it is delivered.
        private final NormalLoadPictrue normalLoadPictrue;

        public PicHandler(NormalLoadPictrue normalLoadPictrue) {
            this.normalLoadPictrue = normalLoadPictrue;
        }

        @Override
        public void handleMessage(Message msg) {
            // The result is dropped when no listener was set.
            if (normalLoadPictrue.mLoadListener == null) {
                return;
            }
            if (msg.what == 1) {
                normalLoadPictrue.mLoadListener.onLoaded((Bitmap) msg.obj);
            } else {
                normalLoadPictrue.mLoadListener.onFail();
            }
        }
    }

    public interface PicLoadListener {
        void onLoaded(Bitmap bitmap);

        void onFail();
    }
}
