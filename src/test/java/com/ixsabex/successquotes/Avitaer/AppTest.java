/*
 * Base class for the screen tests. It runs them under Robolectric and gives them idle() to run
 * queued callbacks and chosen() to unwrap a share chooser.
 */
package com.ixsabex.successquotes.Avitaer;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share. FileProvider caches its paths per authority in a static map,
 * which outlives the test's application, so it is cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Runs what was posted to the main thread, such as a closed interstitial's callback. */
    static void idle() {
        // Robolectric holds posted work until the looper is idled, so the stub InterstitialAd's
        // onAdClosed has not run before this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that a chooser offers. */
    static Intent chosen(Intent chooser) {
        // Fails the test when the started intent is not a chooser, and otherwise returns the
        // intent wrapped in EXTRA_INTENT for the field checks.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @After
    public void clearFileProviderCache() throws Exception {
        // The private field is found by name, so if FileProvider renames it getDeclaredField
        // throws and every test fails in this teardown.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
