/*
 * Checks SAtter. After setup the shared fonts are set and one content view is shown, and nothing
 * starts at once. After 3.5 s of real time the home screen has been started with NEW_TASK and
 * CLEAR_TOP, and the splash is finishing.
 */
package com.ixsabex.successquotes.Avitaer;

import android.content.Intent;
import android.view.ViewGroup;

import com.ixsabex.successquotes.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppTest {

    @Test
    public void loadsFontsShowsSplashThenHandsOverToHomeUnlessLeft() throws Exception {
        SAtter splash = Robolectric.buildActivity(SAtter.class).setup().get();
        // A second splash is left by back and destroyed before its delay ends, to test the
        // unless-left case.
        ActivityController<SAtter> left = Robolectric.buildActivity(SAtter.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        assertNotNull(AppUtils.regularFont);
        assertNotNull(AppUtils.boldFont);
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        // Started intents are recorded app-wide, so this null covers both splashes.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The handover comes on its own after a real-time delay without idling the looper, so the
        // test sleeps past it.
        Thread.sleep(3500);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HAtter.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(splash.isFinishing());
        // A single start across both splashes shows the left splash handed over nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
