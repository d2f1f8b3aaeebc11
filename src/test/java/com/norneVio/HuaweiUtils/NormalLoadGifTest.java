/*
 * Checks that NormalLoadGif.getPicture reads the bytes behind a file URI and hands them to its
 * callback, which runs on the main looper. It also checks that byte2File writes bytes into a
 * directory that does not yet exist and replaces an earlier file of the same name.
 */
package com.norneVio.HuaweiUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NormalLoadGifTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fetchesThePictureBytesOnTheCallersLooperAndWritesThemToAFile() throws Exception {
        File picture = new File("stubs/ad-inventory/banner.png").getAbsoluteFile();
        AtomicReference<byte[]> loaded = new AtomicReference<>();
        new NormalLoadGif().getPicture(picture.toURI().toString(), loaded::set);
        // Polls for up to 250 × 20 ms = 5 s. The main looper is idled on each pass because the
        // callback is posted there, and Robolectric's looper runs posted work only when idled.
        for (int i = 0; i < 250 && loaded.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded.get());
        byte[] bytes = Files.readAllBytes(picture.toPath());
        assertArrayEquals(bytes, loaded.get());

        File dir = new File(tmp.getRoot(), "a/b");
        // A buffer 10 bytes longer is written first. The final file can only equal the picture if
        // the second write replaced the whole file, rather than overwriting its first bytes and
        // leaving 10 stale bytes behind.
        NormalLoadGif.byte2File(new byte[bytes.length + 10], dir.getPath(), "ad.gif");
        NormalLoadGif.byte2File(loaded.get(), dir.getPath(), "ad.gif");
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "ad.gif").toPath()));
    }
}
