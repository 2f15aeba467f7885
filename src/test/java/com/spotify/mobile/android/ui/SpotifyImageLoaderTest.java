/*
 * Tests the shared SpotifyImageLoader with the app's ContentResolver. Real PNG files are written
 * into a temporary folder, loaded with loadImage through a callback that records each drawable,
 * and waited for with AppHarness.idleUntil while the load runs on another thread. The loader's
 * bitmapCache and pendingCallbacks are read directly. Because the loader is a single instance, its
 * cache outlives each test; every test's folder, and so its uris, are its own.
 */
package com.spotify.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The image loader's rules: the default drawable for no image and while one loads, the cache that
 * hands the loaded image out again, and the uses that keep a bitmap from being recycled.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyImageLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * getInstance hands every test the same loader, cache included.
     */
    private final SpotifyImageLoader loader = SpotifyImageLoader.getInstance();
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * A new object for each test instance, so assertSame can tell the placeholder apart from any
     * loaded drawable.
     */
    private final Drawable placeholder = new ColorDrawable(0xff336699);

    /** What the loader told a callback, in order. */
    private static class Shown implements ImageLoaderCallback {
        final List<Drawable> drawables = new ArrayList<Drawable>();

        @Override
        public void onImage(Uri uri, Drawable drawable) {
            drawables.add(drawable);
        }

        Drawable last() {
            // Throws when nothing has been shown yet.
            return drawables.get(drawables.size() - 1);
        }
    }

    private Uri png(String name) throws Exception {
        File file = folder.newFile(name);
        // An 8 by 6 image, whose width of 8 is checked once it has loaded.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    private void idleUntilShown(Shown shown, int count) throws Exception {
        // Waits until exactly count drawables have been shown.
        AppHarness.idleUntil(() -> shown.drawables.size() == count);
    }

    @Test
    public void noUriGivesTheDefaultDrawableAtOnce() {
        Shown shown = new Shown();
        loader.loadImage(resolver, shown, null, placeholder);
        // With no uri, the placeholder is shown before loadImage returns.
        assertEquals(1, shown.drawables.size());
        assertSame(placeholder, shown.last());
    }

    @Test
    public void aLoadedImageComesFromTheCacheAndIsRecycledWhenItsLastUseEnds() throws Exception {
        Uri uri = png("cover.png");
        Shown first = new Shown();
        loader.loadImage(resolver, first, uri, placeholder);
        // The placeholder is shown at once; the loaded image follows as the second call.
        assertSame(placeholder, first.last());
        idleUntilShown(first, 2);
        BitmapDrawable image = (BitmapDrawable) first.last();
        assertEquals(8, image.getBitmap().getWidth());

        Shown second = new Shown();
        loader.loadImage(resolver, second, uri, placeholder);
        // A cached image is shown at once and only once, without the placeholder first.
        assertEquals(1, second.drawables.size());
        assertSame(image, second.last());

        // The cache's own use and the first callback's end; the second still shows it.
        loader.bitmapCache.remove(uri);
        loader.releaseBitmap(image);
        assertFalse(image.getBitmap().isRecycled());
        // That leaves one use, the second callback's; ending it recycles the bitmap.
        loader.releaseBitmap(image);
        assertTrue(image.getBitmap().isRecycled());
    }

    @Test
    public void anImageThatCannotBeReadLeavesTheDefaultDrawable() throws Exception {
        final Shown broken = new Shown();
        // No file by this name is ever written, so reading it fails.
        loader.loadImage(resolver, broken, Uri.fromFile(new File(folder.getRoot(), "gone.png")), placeholder);
        // The task lets go of its callback once it is done.
        AppHarness.idleUntil(() -> !loader.pendingCallbacks.containsKey(broken));
        // Runs anything the task posted after letting go of the callback, so a late delivery would
        // still show in the count.
        AppHarness.idle();
        assertEquals(1, broken.drawables.size());
        assertSame(placeholder, broken.last());
    }
}
