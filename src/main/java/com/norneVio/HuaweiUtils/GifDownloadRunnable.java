package com.norneVio.HuaweiUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Runs on NormalLoadGif's worker thread: reads the bytes at its uri into picByte and sends message
 * 1 through its handler. A failed read is printed and sends nothing.
 */
public class GifDownloadRunnable implements Runnable {
    private final NormalLoadGif gif;

    public GifDownloadRunnable(NormalLoadGif gif) {
        this.gif = gif;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(gif.uri).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            gif.picByte = out.toByteArray();
            gif.mHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
