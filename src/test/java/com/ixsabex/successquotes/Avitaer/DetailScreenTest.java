/*
 * Checks the quote screen IDAtter, opened by an explicit intent whose int extra "id" names the
 * quote. The checks cover what the screen shows, how it closes, and that its share button waits
 * for the interstitial to close before starting exactly one chooser with the quote's JPEG.
 */
package com.ixsabex.successquotes.Avitaer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsabex.successquotes.R;
import com.ixsabex.successquotes.model.Quote;
import com.ixsabex.successquotes.util.AppUtils;
import com.ixsabex.successquotes.util.QuoteRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailScreenTest extends AppTest {

    /**
     * idle() after setup runs what was posted during creation, so the views hold their final
     * content when asserted.
     */
    private static IDAtter open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDAtter.class).putExtra("id", id);
        IDAtter detail = Robolectric.buildActivity(IDAtter.class, intent).setup().get();
        idle();
        return detail;
    }

    private static int imageRes(IDAtter detail) {
        // getCreatedFromResId gives the resource the drawable was loaded from, which lets the test
        // check which image was picked.
        return shadowOf(((ImageView) detail.findViewById(R.id.imgItem)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsQuoteAndLeavesByUpOrBack() {
        IDAtter detail = open(4);
        // A fresh repository reads the same asset, so the expected title and description come from
        // the data rather than from copied strings.
        Quote quote = new QuoteRepository(detail).getQuote(4);
        assertEquals(quote.title, detail.getSupportActionBar().getTitle());
        TextView description = (TextView) detail.findViewById(R.id.txtDescription);
        assertEquals(AppUtils.formatDescription(quote.description).toString(), description.getText().toString());
        assertEquals(AppUtils.boldFont, description.getTypeface());
        assertEquals(R.drawable.img3, imageRes(detail));
        // The help item exists in the menu but is hidden on this screen.
        assertFalse(shadowOf(detail).getOptionsMenu().findItem(R.id.action_help).isVisible());
        // Up (android.R.id.home) and, below, back both finish the screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());

        // Quote 3 shows img1 where quote 4 shows img3, so the image follows the quote.
        IDAtter plain = open(3);
        assertEquals(R.drawable.img1, imageRes(plain));
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void fabSharesQuoteImageOnceBehindTheAd() throws Exception {
        IDAtter detail = open(2);
        Quote quote = new QuoteRepository(detail).getQuote(2);
        View fab = detail.findViewById(R.id.fab);
        // The tap starts nothing until idle() runs the stub ad's onAdClosed, which is why the
        // first check expects null.
        fab.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        idle();
        Intent send = chosen(shadowOf(detail).getNextStartedActivity());
        // A second null shows the share was started only once.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("image/jpeg", send.getType());
        assertEquals(quote.title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(detail.getString(R.string.appsorturl), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must use the app's FileProvider authority, which is what allows a receiving app
        // to read the cached file.
        assertEquals("com.ixsabex.successquotes.fileprovider", image.getAuthority());
        // After sharing, the fab is visible again and txtAppURL is invisible.
        assertEquals(View.VISIBLE, fab.getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.txtAppURL).getVisibility());

        // The image is cached as images/<id>.jpg, here 2.jpg, and its first bytes 0xFF 0xD8 are
        // the JPEG start-of-image marker.
        FileInputStream jpeg = new FileInputStream(new File(detail.getCacheDir(), "images/2.jpg"));
        assertEquals(0xFF, jpeg.read());
        assertEquals(0xD8, jpeg.read());
        jpeg.close();
    }
}
