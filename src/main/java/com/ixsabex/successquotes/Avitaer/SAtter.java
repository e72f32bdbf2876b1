package com.ixsabex.successquotes.Avitaer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;

import com.ixsabex.successquotes.R;

/**
 * Splash screen that opens HAtter after a fixed 3-second pause run off the UI thread.
 */
public class SAtter extends FragmentActivity {

    private Context context = this;
    private Thread splashTread;

    private void startMainAfterDelay(final int[] images) {
        // Start timer and launch main activity
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // Splash screen pause time
                    sleep(3000L);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                // Reached only when the pause ran out: onDestroy interrupts the sleep, and the
                // return above then leaves without starting the main screen.
                Intent i = new Intent(SAtter.this,
                        HAtter.class);
                // Clearing the top means a HAtter already in the task is reused instead of
                // being stacked again.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);


                finish();
            }
        };

        splashTread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asplashes);
        context = this;
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final int[] images = new int[]{
                R.drawable.img1,
                R.drawable.img2,
                R.drawable.img3,
                R.drawable.img4,
                R.drawable.img5,
        };
        startMainAfterDelay(images);
    }

    @Override
    protected void onDestroy() {
        // A splash that is left before the pause ends must not open the main screen later.
        splashTread.interrupt();
        super.onDestroy();
    }
}
