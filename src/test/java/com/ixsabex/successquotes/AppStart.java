/*
 * Drives a whole launch under Robolectric and prints what it finds rather than asserting. It
 * resolves the launcher intent from the manifest, builds that activity through setup, and polls
 * until it starts another activity. It then builds that activity, drains the main looper, and
 * prints the action bar title, each drawer item's name and the text of each row the list has laid
 * out.
 */
package com.ixsabex.successquotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsabex.successquotes.model.DrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: starts the manifest's launcher activity, lets the splash hand over, starts
 * what it handed over to and prints what the main screen shows. mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // splash's handover has begun before polling.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next;
        // getNextStartedActivity removes the intent it returns, so the loop ends on the first one
        // started; there is no timeout, so a splash that never starts anything keeps the test
        // waiting forever.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            Thread.sleep(100);
        }
        AppCompatActivity main = (AppCompatActivity) Robolectric.buildActivity(activityClass(next), next)
                .setup().get();
        // Runs the work posted while the main screen was set up, so the views read below are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(main.getSupportActionBar().getTitle());
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("  [" + ((DrawerItem) drawer.getItemAtPosition(i)).name + "]");
        }
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        // getChildCount counts only the rows that were laid out, which can be fewer than all the
        // quotes.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i)).getText());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws Exception {
        // The launch intents carry an explicit component, whose class name is loaded by
        // reflection; the cast is unchecked, hence the suppression above.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
