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

    private void startMainAfterDelay(final int[] images) {
        // Start timer and launch main activity
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // Splash screen pause time
                    sleep(3000L);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                } finally {

                    // This finally block also runs when sleep is interrupted, so the main screen
                    // is started in both cases. The return in the catch only takes effect after
                    // it.
                    Intent i = new Intent(SAtter.this,
                            HAtter.class);
                    // Clearing the top means a HAtter already in the task is reused instead of
                    // being stacked again.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);


                    finish();
                }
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
}
