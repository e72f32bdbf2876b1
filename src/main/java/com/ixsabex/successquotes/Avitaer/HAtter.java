/*
 * Runs the home screen. onCreate wires the ads, two copies of a remote banner image that scroll
 * side by side, the toolbar, a six-entry drawer and a RecyclerView over every quote from
 * QuoteRepository. Drawer clicks, the help menu item and quote opens through openDetailWithAd
 * reach their targets in one of two ways: directly, or by showing a loaded interstitial whose
 * close callback runs performCurrentAction. pendingAction and pendingId carry the choice across
 * that wait, so a second request made before the ad closes replaces the first. setupAds must run
 * before anything touches interstitialAd, and setupToolbar must run before setupDrawer.
 */
package com.ixsabex.successquotes.Avitaer;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsabex.successquotes.R;
import com.ixsabex.successquotes.adapter.DrawerAdapter;
import com.ixsabex.successquotes.adapter.QuoteAdapter;
import com.ixsabex.successquotes.model.DrawerItem;
import com.ixsabex.successquotes.model.Quote;
import com.ixsabex.successquotes.util.AppUtils;
import com.ixsabex.successquotes.util.QuoteRepository;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Main screen with a scrolling background banner, a drawer of app actions and the quote list. Some
 * actions and some quote opens are routed through the interstitial. pendingAction and pendingId
 * record what should happen once its listener's onAdClosed callback fires.
 */
public class HAtter extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    // nav drawer title
    private CharSequence title;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private RecyclerView quoteList;
    /**
     * Index understood by performCurrentAction. It is read later by the interstitial listener, so
     * it must hold the intended value before show() is called on the ad.
     */
    int pendingAction = 0;
    int mode = 0;
    /**
     * Banner image address from AppUtils.getImageUrl, set in onCreate before both background views
     * load it with Picasso.
     */
    public String imageUrl="";

    /**
     * Every quote from QuoteRepository.getAllQuotes; it must be assigned before setupRecycler,
     * which hands this list to QuoteAdapter.
     */
    List<Quote> quotes;
    /**
     * Points at the activity itself and serves as the Context for dialogs, toasts and the
     * connection check.
     */
    Context context = this;
    QuoteRepository quoteStore;
    Toolbar toolbar;

    /**
     * Store listing opened by openPlayStore, both from drawer case 0 and from the rate button of
     * the exit dialog.
     */
    private String playStoreUrl = "https://play.google.com/store/apps/details?id=com.ixsabex.successquotes";
    /**
     * openMarketOrDeveloper tries this market: address first and falls back to developerUrl when
     * no activity can handle it.
     */
    private String marketUrl = "market://search?q=pub:SampleStudio";
    private String developerUrl = "http://play.google.com/store/apps/developer?id=SampleStudio";
    private String feedbackEmail = "feedback@mail.example";
    /**
     * Static page address and numeric page id, read by getFacebookUrl to build the link for action
     * 3.
     */
    public static String facebookUrl = "https://www.facebook.com/SamplePage-100000000000000";
    public static String facebookPageId = "100000000000000";
    /**
     * Counts quote opens since the last interstitial shown by openDetailWithAd; drawer and menu
     * ads do not change it.
     */
    private int adCounter = 1;
    /**
     * Quote id saved by openDetailWithAd and opened by performCurrentAction's case 6.
     */
    private int pendingId = 0;

    /**
     * Creates dir/images, with any missing parents, when it is absent and returns a File for
     * imageName inside it. The file itself is created later by the caller's FileOutputStream,
     * which overwrites an earlier file of the same name.
     */
    private File getImageFile(File dir, String imageName) {
        File path = new File(dir, "images");
        if (!path.exists()) path.mkdirs();
        return new File(path, imageName);
    }

    /**
     * Starts IDAtter with the quote id under the extra key "id", which IDAtter reads back with
     * getInt; the transition override must come right after startActivity to apply to this switch.
     */
    private void openDetail(int quoteId) {
        Intent detail = new Intent(HAtter.this, IDAtter.class);
        detail.putExtra("id", quoteId);
        startActivity(detail);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    // Runs the action of the selected drawer item
    private void performDrawerAction(int position) {
        // Asks for the options menu to be rebuilt, which reruns onCreateOptionsMenu.
        supportInvalidateOptionsMenu();
        // Stored before the switch because performCurrentAction and the ad close callback read the
        // position from this field, not from the parameter.
        pendingAction = position;
        switch (position) {
            // Rate, share, more apps and the social page run at once, with no interstitial.
            case 0:
            case 1:
            case 2:
            case 3:
                performCurrentAction();
                break;
            // Feedback and disclaimer wait behind a loaded interstitial and run from its close
            // callback with pendingAction still 4 or 5; with no ad loaded they run straight away.
            case 4:
            case 5:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            performCurrentAction();
                        }
                    }
                });
                break;
            // Position 6 reopens the quote id last saved by openDetailWithAd, or 0 if none was
            // saved; position 7 opens the publisher listing.
            case 6:
                openDetail(pendingId);
                break;
            case 7:
                openMarketOrDeveloper();
                break;
            default:
                break;
        }
        // Close navigation drawer
        drawerLayout.closeDrawers();
    }

    /**
     * Handles taps on either background image. With a connection it opens the publisher listing.
     * Otherwise it shows a dialog that back and outside taps cannot cancel, so the user must press
     * the button, which only closes it.
     */
    private void checkInternetAndOpen() {
        if (AppUtils.isInternetAvailable(context)) {
            openMarketOrDeveloper();
        } else {
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setMessage(getResources().getString(R.string.app_internet_msg))
                    .setCancelable(false).setPositiveButton("ठीक है", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {

                }
            });
            dlg.create().show();
        }
    }

    /**
     * Fixed size lets RecyclerView skip relaying itself out when items change; quotes must already
     * be loaded, since the adapter receives that list.
     */
    private void setupRecycler() {
        quoteList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        quoteList.setLayoutManager(layoutManager);

        //adapter
        QuoteAdapter adapter = new QuoteAdapter(this, quotes);
        quoteList.setAdapter(adapter);
    }

    /**
     * Binds the banner and creates the interstitial. One AdRequest from AppUtils.createAdRequest
     * serves the banner, the first interstitial load and every reload. The close callback first
     * performs the deferred action and then requests a fresh interstitial.
     */
    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        final AdRequest adRequest = AppUtils.createAdRequest();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                performCurrentAction();
                interstitialAd.loadAd(adRequest);
            }
        });
        adView.loadAd(adRequest);
    }

    /**
     * Values 0–7 map to actions, with 2 and 7 doing the same thing. Any other value does nothing
     * here.
     */
    private void performCurrentAction() {
        switch (pendingAction) {
            case 0: //Rate your app
                openPlayStore();
                break;
            case 1: //Share our image
                shareApp();
                break;
            case 2: //More apps
                openMarketOrDeveloper();
                break;
            case 3: //Social
                // Any exception while building or starting the view intent, including there being
                // no app to handle the link, ends in the toast rather than a crash.
                try {
                    Intent fblike = new Intent(android.content.Intent.ACTION_VIEW);
                    fblike.setData(Uri.parse(getFacebookUrl(context)));
                    startActivity(fblike);
                } catch (Exception ex) {
                    Toast.makeText(context, "No app found to run Facebook!", Toast.LENGTH_LONG).show();
                }
                break;
            case 4: //Feedback
                // Feedback mail. The address goes in as a one-element array, the form EXTRA_EMAIL
                // expects, and the body begins with two blank lines for the user's text, followed
                // by a divider and device details.
                Intent sendEmail = new Intent(android.content.Intent.ACTION_SEND);
                sendEmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{
                        feedbackEmail});
                sendEmail.putExtra(android.content.Intent.EXTRA_CC, "");
                try {
                    // The app's versionName is added to the body; if this package lookup throws,
                    // the catch logs it and no mail chooser opens.
                    String v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    sendEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " ऍप के लिए आपका सुझाव");
                    sendEmail.putExtra(Intent.EXTRA_TEXT, "\n\n" +
                            "----------------------------------" +
                            "\n Device OS: Android " +
                            "\n Device OS version: " +
                            Build.VERSION.RELEASE +
                            "\n Apter Version: " + v +
                            "\n Device Brand: " +
                            Build.BRAND +
                            "\n Device Model: " +
                            Build.MODEL +
                            "\n Device Manufacturer: " +
                            Build.MANUFACTURER);
                    // The message/rfc822 type steers the chooser toward mail apps.
                    sendEmail.setType("message/rfc822");
                    startActivity(Intent.createChooser(sendEmail,
                            "Choose an Email client :"));
                } catch (Exception e) {
                    Log.d("OpenFeedback", e.getMessage());
                }
                break;

            case 5: //Disclaimer
                showDisclaimer();
                break;
            // Reached through the interstitial close callback after openDetailWithAd set
            // pendingAction to 6.
            case 6:
                openDetail(pendingId);
                break;
            case 7:
                openMarketOrDeveloper();
                break;
            default:
                break;
        }
    }

    /**
     * A device with no handler for the market: scheme throws ActivityNotFoundException, which
     * switches the request to the http developer page.
     */
    private void openMarketOrDeveloper() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(developerUrl)));
        }
    }

    /**
     * The dialog cannot be cancelled, so only its button closes it; the empty listener relies on
     * AlertDialog dismissing itself after a button click.
     */
    private void showDisclaimer() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setMessage(getResources().getString(R.string.disclaimer))
                .setTitle(getResources().getString(R.string.disclaimer_title))
                .setCancelable(false).setPositiveButton("सहमत हूँ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        dlg.create().show();
    }

    /**
     * Opens the https store listing with ACTION_VIEW and lets the system pick a store app or a
     * browser.
     */
    private void openPlayStore() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(playStoreUrl));
        startActivity(rateIntent);
    }

    /**
     * Writes a drawable, looked up by name, to cache/images/appicon.jpg at JPEG quality 100 and
     * shares it with a subject and text through a chooser; each share replaces the file. If
     * decoding yields no bitmap, compress throws, the catch below logs it and nothing is sent.
     */
    private void shareApp() {
        int icon = getResources().getIdentifier("ff_share_icon", "drawable", getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                icon);
        File cache = getCacheDir();
        File sharePath = getImageFile(cache, "appicon" + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(sharePath);
            // The finally block closes the stream even when compress or flush throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            } finally {
                stream.close();
            }
            // The content URI comes from FileProvider under this authority, which must match a
            // provider the app declares, or getUriForFile throws into the catch.
            Uri photoUri =
                    FileProvider.getUriForFile(getApplicationContext(),
                            "com.ixsabex.successquotes.fileprovider",
                            sharePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_subject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app_text));
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            shareIntent.setType("image/jpeg");
            // setFlags replaces every earlier flag, so it must come before addFlags; in the
            // reverse order the read grant would be lost and the receiving app could not open the
            // image URI.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.send_to)));
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
    }

    public String getFacebookUrl(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String url;
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                url = "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                // open the Facebook app using the old method (fb://page/id)
                url = "fb://page/" + facebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url = facebookUrl;
        }
        return url;
    }


    /**
     * Example: adCounter starts at 1, so the first three opens go straight through and raise it to
     * 4. From the fourth open on, when interstitialAd.isLoaded() is true pendingAction becomes 6,
     * the ad is shown and the counter drops back to 1. When it is false, the detail opens and the
     * counter keeps rising.
     */
    public void openDetailWithAd(final int quoteId) {
        // Saved before the Runnable so that performCurrentAction's case 6 can open this quote once
        // the ad closes.
        pendingId = quoteId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adCounter > 3) {
                    if (interstitialAd.isLoaded()) {
                        // Set just before show() so the close callback opens the saved quote; the
                        // detail screen is not started in this branch.
                        pendingAction = 6;
                        interstitialAd.show();
                        adCounter = 1;
                    } else {
                        openDetail(quoteId);
                        adCounter++;
                    }
                }else {
                    adCounter++;
                    openDetail(quoteId);
                }

            }
        });
    }

    /**
     * Installs the toolbar as the support action bar; setupDrawer and the later
     * getSupportActionBar calls in onCreate depend on this having run first.
     */
    void setupToolbar() {
        // Set a Toolbar to replace the ActionBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * The toggle ties the toolbar's navigation button to drawerLayout, so both fields must already
     * be set; app_name serves as both the open and the close description.
     */
    void setupDrawer() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // isTaskRoot is true when this activity is the root of its task, so back would leave the
        // app; only then is confirmation asked, with rate, yes (finish) and no (dismiss) buttons.
        // Every other back press uses the default behaviour.
        if (isTaskRoot()) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage(getResources().getString(R.string.app_quit_msg))
                    .setCancelable(false).setNeutralButton("रेटिंग करें", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    openPlayStore();
                }
            }).setPositiveButton("हाँ", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    finish();
                }
            }).setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            dlg.create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ahomes);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        title = getTitle();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        final ImageView moreAppsView = (ImageView) findViewById(R.id.moreApps);

        // Runs before any listener that can show an ad is attached, so interstitialAd is already
        // set when they fire.
        setupAds();
        imageUrl = AppUtils.getImageUrl(this);


        final ImageView backgroundOne = (ImageView)findViewById(R.id.background_one);
        final ImageView backgroundTwo = (ImageView)findViewById(R.id.background_two);
        try {
            // Both views load the same image with the same placeholder, which the scrolling
            // animation below needs for a seamless loop.
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.ff_more_app).into(backgroundOne);
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.ff_more_app).into(backgroundTwo);
        } catch (Exception x) {
            Log.d("photo error",x.getMessage().toString());
        }
        // Loops from 0 to 1 linearly every 10 seconds. backgroundOne moves right by width times
        // progress, and backgroundTwo stays one width to its left. For a width of 400 at 0.25 they
        // sit at 100 and -300. At 1 they reach 400 and 0, which matches the start with the two
        // views swapped, so the band scrolls without a jump.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(10000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // Read on every frame, so the scroll follows size changes; until layout the width
                // is 0 and both views stay in place.
                final float width = backgroundOne.getWidth();

                final float translationX = width * progress;
                backgroundOne.setTranslationX(translationX);
                backgroundTwo.setTranslationX(translationX - width);
            }
        });
        animator.start();
        // Taps on either copy go through the connection check before the publisher listing opens.
        backgroundOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInternetAndOpen();
            }
        });
        backgroundTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInternetAndOpen();
            }
        });


        setupToolbar();

        // nav drawer icons from resources
        DrawerItem[] drawerItem = new DrawerItem[6];

        drawerItem[0] = new DrawerItem(R.drawable.ff_rate,
                getResources().getString(R.string.drawer_title_ratting));
        drawerItem[1] = new DrawerItem(R.drawable.ff_share,
                getResources().getString(R.string.drawer_title_share_friend));
        drawerItem[2] = new DrawerItem(R.drawable.ff_more,
                getResources().getString(R.string.drawer_title_more_apps));
        drawerItem[3] = new DrawerItem(R.drawable.ff_like,
                getResources().getString(R.string.drawer_title_like));
        drawerItem[4] = new DrawerItem(R.drawable.ff_feedback,
                getResources().getString(R.string.drawer_title_feedback));
        drawerItem[5] = new DrawerItem(R.drawable.ff_disclaimer,
                getResources().getString(R.string.disclaimer_title));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        DrawerAdapter adapter = new DrawerAdapter(this, drawerItem);
        drawerList.setAdapter(adapter);
        // Clicks pass the list position unchanged to performDrawerAction as the action index.
        drawerList.setOnItemClickListener(new HAtter.DrawerItemClickListener());


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        setupDrawer();
        // Registering the toggle as the drawer listener keeps its indicator in step with the
        // drawer opening and closing.
        drawerLayout.setDrawerListener(drawerToggle);

        quoteStore = new QuoteRepository(this);

        quoteList = (RecyclerView) findViewById(R.id.list);
        quotes = quoteStore.getAllQuotes();
        quoteStore.getQuote(2);
        setupRecycler();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button first, opening or closing the drawer, and returning
        // true then skips the rest.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle your other action bar items...
        if (item.getItemId() == R.id.action_help) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd.isLoaded()) {
                        // Same deferral pattern as the drawer: pendingAction is set before show()
                        // so the listener sees 7.
                        pendingAction = 7;
                        interstitialAd.show();
                    } else {
                        openMarketOrDeveloper();
                    }
                }
            });
        }

        // Also reached after the help item is handled, so the superclass still sees the selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Keeps the title in the field and pushes it to the toolbar-backed action bar, which exists
     * only after setupToolbar has run.
     */
    @Override
    public void setTitle(CharSequence t) {
        title = t;
        getSupportActionBar().setTitle(title);
    }

    /**
     * Slide menu item click listener
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            performDrawerAction(position);
        }
    }
}
