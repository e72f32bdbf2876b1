/*
 * Exercises the home screen HAtter, built fresh before each test. The tests cover the toolbar,
 * banner images and quote list, the six drawer entries by position, the help menu, banner taps
 * online and offline, and the quit dialog on back. Actions behind the ad start nothing until
 * idle() runs the stub interstitial's onAdClosed, so those tests first assert null, then idle,
 * then read the intent. Each started() call removes one intent from the recorded queue.
 */
package com.ixsabex.successquotes.Avitaer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsabex.successquotes.R;
import com.ixsabex.successquotes.model.Quote;
import com.ixsabex.successquotes.util.QuoteRepository;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTest {

    /**
     * These are the data strings expected on the rating and publisher-search view intents,
     * compared exactly by assertView.
     */
    private static final String PLAY_STORE = "https://play.google.com/store/apps/details?id=com.ixsabex.successquotes";
    private static final String MARKET = "market://search?q=pub:SampleStudio";

    private HAtter home;
    private List<Quote> quotes;

    @Before
    public void startHome() {
        // The idle() that follows runs what was posted during setup, so later checks see the
        // finished screen.
        home = Robolectric.buildActivity(HAtter.class).setup().get();
        idle();
        // Quotes come back in file order, which is also the order the list shows, so index i
        // matches row i.
        quotes = new QuoteRepository(home).getAllQuotes();
    }

    private Intent started() {
        // Returns and removes the next recorded intent, or null when nothing was started.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * performItemClick calls the drawer's item listener with a null view and the position as id,
     * so the app's handler must not need the view.
     */
    private void tapDrawer(int position) {
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
    }

    private AlertDialog latestDialog() {
        // The latest dialog is the one created last; the cast expects the support AlertDialog, and
        // the test fails if that dialog is not showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsToolbarBannerAndEveryQuote() {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // DrawerArrowDrawable as the navigation icon shows that a drawer toggle is attached to the
        // toolbar.
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        assertNotNull(((ImageView) home.findViewById(R.id.background_one)).getDrawable());
        assertNotNull(((ImageView) home.findViewById(R.id.background_two)).getDrawable());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list);
        assertEquals(quotes.size(), list.getAdapter().getItemCount());
        // Only the first row's text is checked, since fewer rows may be laid out than there are
        // quotes.
        assertEquals(quotes.get(0).title, ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void opensQuotesStraightThenTheFourthBehindTheAd() {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list);
        // Taps 0 to 2 open IDAtter at once, while tap 3 (the fourth) first starts nothing and
        // opens the quote only after idle() runs the ad's close callback.
        for (int i = 0; i < 4; i++) {
            list.getChildAt(i).performClick();
            if (i == 3) {
                assertNull(started());
                idle();
            }
            Intent detail = started();
            assertEquals(IDAtter.class.getName(), detail.getComponent().getClassName());
            // The id extra equals quotes.get(i).id, showing each row opens its own quote.
            assertEquals(quotes.get(i).id, detail.getIntExtra("id", -1));
        }
    }

    @Test
    public void drawerRateOpensPlayStore() {
        // Position 0 is rate, 1 share, 2 more apps, 3 like, 4 feedback and 5 disclaimer.
        tapDrawer(0);
        assertView(PLAY_STORE, started());
    }

    @Test
    public void drawerShareAppSendsIconImage() {
        tapDrawer(1);
        Intent send = chosen(started());
        assertEquals(home.getString(R.string.share_app_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(home.getString(R.string.share_app_text), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixsabex.successquotes.fileprovider", image.getAuthority());
        // Sharing the app first writes the icon to images/appicon.jpg in the cache dir, and the
        // check needs that file to be non-empty.
        assertTrue(new File(home.getCacheDir(), "images/appicon.jpg").length() > 0);
    }

    @Test
    public void drawerMoreAppsOpensMarketSearch() {
        tapDrawer(2);
        assertView(MARKET, started());
    }

    @Test
    public void moreAppsFallsBackToDeveloperPageWithoutMarket() {
        String developer = "http://play.google.com/store/apps/developer?id=SampleStudio";
        // With checkActivities on, a start fails when nothing resolves the intent; only the
        // developer page is registered, so the market search fails and the app falls back to it.
        shadowOf(home.getApplication()).checkActivities(true);
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(developer)), new ResolveInfo());
        tapDrawer(2);
        assertView(developer, started());
    }

    @Test
    public void drawerLikeOpensFacebookOrToasts() {
        tapDrawer(3);
        assertView(HAtter.facebookUrl, started());

        // Now nothing resolves the Facebook view intent, so the start fails and the app shows a
        // toast instead.
        shadowOf(home.getApplication()).checkActivities(true);
        tapDrawer(3);
        assertEquals("No app found to run Facebook!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookUrlFollowsInstalledAppVersion() {
        // With no Facebook app installed the plain page URL is returned.
        assertEquals(HAtter.facebookUrl, home.getFacebookUrl(home));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002849;
        shadowOf(home.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/" + HAtter.facebookPageId, home.getFacebookUrl(home));
        facebook.versionCode = 3002850;
        shadowOf(home.getPackageManager()).installPackage(facebook);
        assertEquals("fb://facewebmodal/f?href=" + HAtter.facebookUrl, home.getFacebookUrl(home));
    }

    @Test
    public void drawerFeedbackSendsEmailBehindTheAd() {
        tapDrawer(4);
        // As with the fourth quote, nothing starts until the ad's close callback runs.
        assertNull(started());
        idle();
        Intent send = chosen(started());
        // The message/rfc822 type targets email apps in the chooser.
        assertEquals("message/rfc822", send.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(home.getString(R.string.app_name) + " ऍप के लिए आपका सुझाव",
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body text includes a version line, checked only by substring.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Apter Version: 1.0"));
    }

    @Test
    public void drawerDisclaimerShowsDialogBehindTheAd() {
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Exactly six entries, so positions 0 to 5 cover the whole drawer.
        assertEquals(6, drawer.getCount());
        tapDrawer(5);
        idle();
        AlertDialog dialog = latestDialog();
        // The title is read from appcompat's alertTitle view, because the support dialog does not
        // use the framework's title id.
        assertEquals(home.getString(R.string.disclaimer_title), text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(home.getString(R.string.disclaimer), text(dialog, android.R.id.message));
        assertEquals("सहमत हूँ", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void helpOpensMarketSearchBehindTheAd() {
        shadowOf(home).clickMenuItem(R.id.action_help);
        assertNull(started());
        idle();
        assertView(MARKET, started());
    }

    @Test
    public void bannerTapOpensMarketSearchOnline() {
        // Online, a banner tap opens the market search at once, without an ad.
        home.findViewById(R.id.background_one).performClick();
        assertView(MARKET, started());
    }

    @Test
    public void bannerTapOfflineOnlyShowsDialog() {
        // A null active network makes AppUtils.isInternetAvailable false.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The second banner gets the same handling as the first.
        home.findViewById(R.id.background_two).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals(home.getString(R.string.app_internet_msg), text(dialog, android.R.id.message));
        assertEquals("ठीक है", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Offline, the dialog is the only effect and nothing is started.
        assertNull(started());
    }

    @Test
    public void backAsksBeforeQuittingOnlyAsTaskRoot() {
        // As task root, back only opens the quit dialog; its neutral button opens the rating page
        // and its negative button keeps the screen open.
        home.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals(home.getString(R.string.app_quit_msg), text(dialog, android.R.id.message));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertView(PLAY_STORE, started());
        home.onBackPressed();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // Only the positive button finishes the screen.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(home.isFinishing());

        HAtter inner = Robolectric.buildActivity(HAtter.class).setup().get();
        // When the screen is not the task root, back finishes it at once, with no dialog.
        shadowOf(inner).setIsTaskRoot(false);
        inner.onBackPressed();
        assertTrue(inner.isFinishing());
    }
}
