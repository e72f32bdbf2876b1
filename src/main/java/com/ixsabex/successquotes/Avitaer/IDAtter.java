/*
 * Shows the quote named by the "id" extra. onCreate loads it from QuoteRepository, fills in the
 * description, an optional drawable and the toolbar title, then sets up the banner, the
 * interstitial and the share button. A button press sets viewState to 0 and then either shows a
 * loaded interstitial, whose close callback calls updateViews and requests the next ad, or calls
 * updateViews at once. updateViews makes the link text and icon visible, has shareQuoteImage
 * render facePackLayout into a JPEG and offer it through a share chooser, then hides them again.
 */
package com.ixsabex.successquotes.Avitaer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsabex.successquotes.R;
import com.ixsabex.successquotes.model.Quote;
import com.ixsabex.successquotes.util.AppUtils;
import com.ixsabex.successquotes.util.QuoteRepository;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

public class IDAtter extends AppCompatActivity {

    /**
     * Created in onCreate and used there to fetch the quote for the id extra.
     */
    QuoteRepository quoteStore;
    private ImageView itemImage;
    private ImageView iconImage;
    private AdView adView;
    /**
     * Loaded in onCreate. Its id names the shared file, and its title becomes the share subject
     * and, after a text replacement, the toolbar title. Its description and imageName fill the
     * views.
     */
    private Quote quote;
    FloatingActionButton fab;
    /**
     * One per screen, so no static reference keeps a closed screen alive through its listener.
     */
    public InterstitialAd interstitialAd;
    /**
     * Layout rendered into the shared image; its current width and height size the bitmap, so it
     * must be laid out with a non-zero size before a share, since createBitmap rejects zero
     * dimensions.
     */
    RelativeLayout facePackLayout;
    TextView descriptionView, appUrlView;
    private Context context = this;
    int textSize = 18;
    /**
     * Selects the branch in updateViews. The button sets it to 0 before any ad shows, and it is
     * read again after the ad closes; any other value makes updateViews do nothing.
     */
    private int viewState = 0;
    private int defaultViewState = 1;

    /**
     * Same helper as on the home screen: makes cache/images when it is missing and returns the
     * file to write.
     */
    private File getImageFile(File dir, String imageName) {
        File path = new File(dir, "images");
        if (!path.exists()) path.mkdirs();
        return new File(path, imageName);
    }

    /**
     * Builds its own plain AdRequest and reuses it for the banner, the first interstitial and each
     * reload after an ad closes.
     */
    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Sharing runs from this callback once the ad closes, and then a new interstitial
                // is requested.
                updateViews();
                interstitialAd.loadAd(adRequest);
            }
        });
        adView.loadAd(adRequest);
    }

    private void setupFab() {
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewState = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When isLoaded() is true, updateViews runs later, from the listener's
                        // onAdClosed callback.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            updateViews();
                        }
                    }
                });
            }
        });
    }

    /**
     * Case 0 shows the link text and icon, hides the button, captures and shares, then restores
     * all three. All of this runs in one pass on the UI thread, so the capture sees the changed
     * visibility while the screen is not redrawn in between.
     */
    private void updateViews() {
        switch (viewState) {
            case 0: //share
                appUrlView.setVisibility(View.VISIBLE);
                fab.setVisibility(View.GONE);
                iconImage.setVisibility(View.VISIBLE);
                shareQuoteImage();
                fab.setVisibility(View.VISIBLE);
                appUrlView.setVisibility(View.INVISIBLE);
                iconImage.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Makes an ARGB_8888 bitmap the size of facePackLayout, draws the layout into it and writes it
     * as a quality-90 JPEG to cache/images, named by quote id: quote 12 becomes 12.jpg, and a
     * later share of the same quote overwrites it. The FileProvider URI with a read grant lets the
     * chosen app open the file. Any failure from the file write onward is logged, and no chooser
     * opens.
     */
    private void shareQuoteImage() {
        Bitmap bitmap = Bitmap.createBitmap
                (facePackLayout.getWidth(), facePackLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        facePackLayout.draw(canvas);
        String id =String.valueOf(quote.id);
        File cache = context.getCacheDir();
        File sharePath = getImageFile(cache, id + ".jpg");
        try {
            FileOutputStream stream = new FileOutputStream(sharePath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                stream.flush();
            } finally {
                stream.close();
            }
            Uri photoUri =
                    FileProvider.getUriForFile(context,
                            "com.ixsabex.successquotes.fileprovider",
                            sharePath);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, quote.title);
            shareIntent.putExtra(Intent.EXTRA_TEXT,context.getResources().getString(R.string.appsorturl));
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            shareIntent.setType("image/jpeg");
            // setFlags clears earlier flags, so the read grant has to be added after it.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.send_to)));


        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
    }


    /**
     * After the default back handling, the transition override gives this exit the platform slide
     * animations.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aitemviwe);

        quoteStore = new QuoteRepository(this);
        // The quote id arrives as the int extra "id" set by openDetail on the home screen; getInt
        // gives 0 when the key is missing.
        Bundle extras = new Bundle(getIntent().getExtras());
        int id = extras.getInt("id");

        quote = quoteStore.getQuote(id);

        descriptionView = (TextView) findViewById(R.id.txtDescription);
        appUrlView = (TextView) findViewById(R.id.txtAppURL);
        itemImage = (ImageView) findViewById(R.id.imgItem);
        iconImage = (ImageView) findViewById(R.id.imgIcon);

        // The fonts come from AppUtils, filled in by the Application's onCreate, which Android
        // runs before any activity is created.
        descriptionView.setTypeface(AppUtils.boldFont);
        appUrlView.setTypeface(AppUtils.boldFont);

        descriptionView.setText(AppUtils.formatDescription(quote.description));
        facePackLayout = (RelativeLayout) findViewById(R.id.FacePackLayout);
        setupAds();
        setupFab();
        // An empty imageName leaves the layout's own image; otherwise the drawable is resolved by
        // name at runtime.
        if (quote.imageName.length()>0) {
            itemImage.setImageResource(getResources().getIdentifier(quote.imageName, "drawable", getPackageName()));
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(quote.title.replace("B93724","FFFFFF"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The shared menu's help item drives the home screen's ad path and is hidden here.
        menu.findItem(R.id.action_help).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation just finishes this screen with the slide animation instead of starting
            // a parent activity.
            case android.R.id.home:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
