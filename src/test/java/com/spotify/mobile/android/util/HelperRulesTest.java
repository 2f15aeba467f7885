/*
 * Calls each helper directly with chosen inputs and checks the exact result. The countdown is
 * counted through an AtomicInteger that its Runnable bumps. The lap timer relies on Robolectric's
 * controlled clock. The web token loader is started with a URL and callback, optionally stopped,
 * then fed a cursor by hand, and load() reports whatever URI reached the callback.
 */
package com.spotify.mobile.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rules of the small helpers: the countdown, the lap timer, the time and number texts, and
 * the web token that a loader's row adds to a URL.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    @Test
    public void countdownRunsOnceOnTheThirtySecondCallUntilReset() {
        // A final holder, so the anonymous Runnable can count its runs.
        final AtomicInteger runs = new AtomicInteger();
        Countdown countdown = new Countdown(new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        });
        for (int i = 0; i < 31; i++) {
            countdown.countDown();
        }
        // Thirty-one calls do not fire it.
        assertEquals(0, runs.get());
        countdown.countDown();
        countdown.countDown();
        // The 32nd call fires it and the 33rd does not fire it again, so it runs only once until
        // reset.
        assertEquals(1, runs.get());

        countdown.reset();
        for (int i = 0; i < 32; i++) {
            countdown.countDown();
        }
        // After reset() the count starts over, and 32 calls fire it a second time.
        assertEquals(2, runs.get());
    }

    @Test
    public void lapTimerGivesTheTimeSinceTheLastTick() {
        LapTimer timer = new LapTimer();
        // Under Robolectric, SystemClock.sleep() moves the simulated clock by exactly that amount,
        // so equality is exact.
        SystemClock.sleep(250);
        assertEquals(250, timer.tick());
        SystemClock.sleep(40);
        // The second tick measures from the first tick, not from construction: 40, not 290.
        assertEquals(40, timer.tick());
    }

    @Test
    public void timeAndNumberTexts() {
        // 125 seconds gives 2:05. Minutes are never folded into hours, so 3600 gives 60:00.
        assertEquals("2:05", StringUtil.formatTime(125));
        assertEquals("60:00", StringUtil.formatTime(3600));
        assertEquals(42, StringUtil.parseIntOrDefault("42"));
        // Both unparsable text and null give -1.
        assertEquals(-1, StringUtil.parseIntOrDefault("4x"));
        assertEquals(-1, StringUtil.parseIntOrDefault(null));
        assertEquals("", TextViewUtil.getText(null));
    }

    private static Uri load(String token, boolean stopped) {
        final Uri[] opened = new Uri[1];
        WebTokenLoader loader = new WebTokenLoader();
        loader.start("http://example.com/page?x=1", new UriCallback() {
            @Override
            public void onUri(Uri uri) {
                opened[0] = uri;
            }
        });
        if (stopped) {
            loader.stop();
        }
        // The row follows PROJECTION's column order: the requested URL, the token text, then
        // "oauth", which becomes the parameter's prefix.
        MatrixCursor cursor = new MatrixCursor(WebTokenLoader.PROJECTION);
        if (token != null) {
            cursor.addRow(new Object[] { "http://example.com/page?x=1", token, "oauth" });
        }
        loader.handleCursor(cursor);
        cursor.close();
        return opened[0];
    }

    @Test
    public void webTokenValueIsDecodedIntoTheUrl() {
        // The value after the first '=' is "abc%3D". It is decoded to "abc=", then encoded again
        // when it is appended as oauth_token.
        assertEquals("http://example.com/page?x=1&oauth_token=abc%3D", load("t=abc%3D", false).toString());
        // Only the text up to a second '=' is the token
        assertEquals("a", load("t=a=b", false).getQueryParameter("oauth_token"));
        // No usable token, or a bad escape: the URL as it is
        assertEquals("http://example.com/page?x=1", load("", false).toString());
        // Text with no '=' holds no token.
        assertEquals("http://example.com/page?x=1", load("abc", false).toString());
        assertEquals("http://example.com/page?x=1", load("t=%zz", false).toString());
        // No row, or a stopped loader: nothing opens
        assertNull(load(null, false));
        assertNull(load("t=abc", true));
    }
}
