/*
 * Runs a timed loading screen for one item, wrapped in banner and interstitial ads whose
 * personalization follows a stored consent flag. onCreate reads the consent flag and the three
 * item extras, may show a one-time rating dialog, and wires two buttons. The load button starts a
 * background thread that counts a percentage up to 100 with random pauses, after which the start
 * button appears. Pressing start shows the interstitial if one is loaded and otherwise goes
 * straight on, and proceed then opens PromoAdActivity with the same extras. launchPromoAfterAd
 * decides whether proceed opens that screen or ends this one, and finish is routed through the
 * interstitial the same way.
 */
package com.quadanix.HorseModAddon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    /**
     * Preference key whose stored boolean is true when ads must be non-personalized;
     * PreviewActivity writes the same key in the same file, so a choice made on either screen is
     * read here on the next onCreate.
     */
    private static final String CONSENT_KEY = "Bj7yvqipr7a";
    /**
     * Preference key marking that the rating dialog has already been offered; it is set even when
     * showing the dialog throws.
     */
    private static final String RATED_KEY = "Jutdzurbcyala";
    /**
     * Created with the activity on the main thread, so runnables posted from the progress thread
     * run on the UI thread.
     */
    private final Handler handler = new Handler();
    private AdView bannerAdView;
    /**
     * Holds a loaded interstitial until it starts showing; null means none is ready, which makes
     * showInterstitial and finish skip the ad.
     */
    private InterstitialAd interstitialAd;
    private ConsentForm consentForm;

    String itemName;
    String title;
    String imageKey;

    /**
     * Percent counter shared between the progress thread, which increments it, and the UI thread,
     * which displays and resets it.
     */
    private int progress = 0;
    private TextView percentText;
    private TextView statusText;
    private ProgressBar progressBar;
    private Button startButton;
    private Button loadButton;
    /**
     * Chooses what proceed does after an ad: true, set by the start button, opens PromoAdActivity;
     * false, set by finish, ends this activity.
     */
    private boolean launchPromoAfterAd;
    /**
     * True unless the stored flag says non-personalized; it selects the kind of AdRequest built by
     * both ad loaders.
     */
    private boolean personalizedAds;
    public final static String SETTINGS_PREFS = "yaqgbtkqjlez8solo";
    public static final String PREFS_FILE_NAME = "Fnsg6jf";

    /**
     * Stores the inverse of the choice, because the preference holds "non-personalized", and
     * mirrors the choice into personalizedAds so later requests in this activity use it.
     */
    private void saveConsent(boolean choseToPersonalize) {
        Boolean nonPersonalized;
        if (choseToPersonalize) nonPersonalized = false;
        else nonPersonalized = true; // Revoke all consent and only provide non-personalized ads
        SharedPreferences preferences =
                getSharedPreferences(SETTINGS_PREFS, MODE_PRIVATE);
        // commit writes synchronously, so the flag is on disk before the next onCreate reads it.
        preferences.edit().putBoolean(CONSENT_KEY, nonPersonalized).commit();
        personalizedAds = !nonPersonalized;
    }

    private void showConsentForm() {
        // If the resource string is not a valid URL the exception is swallowed and the builder
        // receives null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.tuqlijvaxv));
        } catch (MalformedURLException e) {
        }

        // The form loads asynchronously; show is called only from onConsentFormLoaded, so nothing
        // appears if loading fails, and the error callback does nothing.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including an unknown one, is saved
                        // as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED))
                            saveConsent(true);
                        else
                            saveConsent(false);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * personalizedAds is read in onCreate and updated by saveConsent, so a consent change takes
     * effect from the next request on.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        // Without consent, the "npa" extra set to "1" is attached so the request asks for
        // non-personalized ads.
        if (personalizedAds)
            adRequest = new AdRequest.Builder().build();
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        // The banner becomes visible only once an ad arrives; a failed load leaves its visibility
        // unchanged.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void showInterstitial() {
        // Hides the banner before the interstitial covers the screen; with no ad loaded, proceed
        // runs at once, so the flow never waits on an ad.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null)
            interstitialAd.show(LoadingActivity.this);
        else
            proceed();
    }

    // Load the interstitial when the activity resumes and none is loaded
    @Override
    public void onResume() {
        super.onResume();
        // A non-null interstitial is still unused, so only a missing one triggers a new load;
        // onAdShowedFullScreenContent clears it, so the next resume after a showing fetches a
        // fresh one.
        if (interstitialAd == null)
            loadInterstitial();
    }

    private void loadInterstitial() {
        AdRequest adRequest;
        if (personalizedAds)
            adRequest = new AdRequest.Builder().build();
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The banner is requested only after this interstitial request completes, on success or
        // failure, so the two ad loads run one after the other.
        InterstitialAd.load(this, getString(R.string.nho4dqdzf1qul1), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal hands control to proceed, which either opens the promo
                                // screen or, after finish was called, ends the activity.
                                proceed();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                proceed();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing here means a finish call after dismissal reaches
                                // super.finish instead of showing the same ad again.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) { //ads load failure
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    @Override
    public void finish(){
        // Clearing the flag first makes the ad's dismissal callback call finish again rather than
        // open PromoAdActivity. Example: finish is called with an ad loaded; the ad shows and
        // interstitialAd becomes null; on dismissal proceed calls finish, which now finds no ad
        // and calls super.finish.
        launchPromoAfterAd = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null)
            interstitialAd.show(LoadingActivity.this);
        else
            super.finish();
    }

    /**
     * Passes on the same three extras under the same keys that onCreate read them from.
     */
    private void proceed(){
        if (launchPromoAfterAd) {
            Intent intent = new Intent(LoadingActivity.this, PromoAdActivity.class);
            intent.putExtra("eecjcd3", itemName);
            intent.putExtra("K0cbufeokkh9wtu", title);
            intent.putExtra("Bd8zfylnt", imageKey);
            startActivity(intent);
        } else
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fuyz9sfj2fhd4xfw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        final Uri privacyUrl;
        switch (id) {
            // Both menu actions swallow any exception, so a failure to build the consent form or
            // to find an app for the privacy link leaves the screen unchanged.
            case R.id.L1jnwxtr5f0bjrh:
                try {
                    showConsentForm();
                } catch (Exception e) {
                    // Do nothing
                }
                break;
            case R.id.xx9koh4ibb2iqz:
                privacyUrl = Uri.parse(getString(R.string.tuqlijvaxv));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, privacyUrl));
                } catch (Exception e) {
                    // Do nothing
                }
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juy4ubjzehyp);

        // Determine whether to serve personalized or non-personalized ads
        SharedPreferences preferences =
                getSharedPreferences(SETTINGS_PREFS, MODE_PRIVATE);
        // The default false means that with no stored choice, ads are personalized.
        if (preferences.getBoolean(CONSENT_KEY, false))
            personalizedAds = false;
        else
            personalizedAds = true;

        bannerAdView = findViewById(R.id.bannerAdView);

        // Details passed in the intent
        itemName = getIntent().getStringExtra("eecjcd3");
        title = getIntent().getStringExtra("K0cbufeokkh9wtu");
        imageKey = getIntent().getStringExtra("Bd8zfylnt");
        ImageView itemImage = findViewById(R.id.yop1evpik);
        // The drawable is looked up by name at run time: an imageKey of "7" gives "e9joww1ab7one",
        // and a null key gives "e9joww1abnullone"; getIdentifier returns 0 when no drawable has
        // that name.
        final String resName = "e9joww1ab" + imageKey + "one";
        itemImage.setImageResource(getResources().getIdentifier(resName, "drawable", getPackageName()));
        TextView titleView = findViewById(R.id.fdzrmj9piza11);
        titleView.setText(title);

        // Seconds since the epoch, compared below with a threshold held as a numeric string
        // resource.
        long currentTime = System.currentTimeMillis()/1000;

        progressBar = findViewById(R.id.mvil728ngu5hw);
        percentText = findViewById(R.id.c3tywbardxz9optaf);
        statusText = findViewById(R.id.oy6po2qkbwmo);

        startButton = findViewById(R.id.dnn9cbwbq28);
        // Stays hidden until the progress run reaches 100.
        startButton.setVisibility(View.INVISIBLE); //Hidden Start Button

        loadButton = findViewById(R.id.Phibokgqpoqb2);

        //Rating popup
        if (currentTime > Long.parseLong(getString(R.string.wdabdtstt)) && !getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).getBoolean(RATED_KEY,false)) {
            // Shown only after the time threshold has passed and while the rated flag is unset;
            // the flag is written right after, so the dialog is offered once whether or not the
            // user rates.
            try {
                AlertDialog.Builder dialog = new AlertDialog.Builder(LoadingActivity.this);
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View rateLayout = inflater.inflate(R.layout.skfelfmsf, null);
                RatingBar ratingBar = rateLayout.findViewById(R.id.xtktumweg);
                // Not cancelable, so only the positive button dismisses it.
                dialog.setCancelable(false);
                dialog.setTitle(getString(R.string.zfed5eyodrjzml));
                dialog.setMessage(getString(R.string.houchesbea));
                dialog.setPositiveButton(getString(R.string.Y6drupurzq8icsga),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ratings below 4 stars only show a toast; 4 or more open the
                                // store page for this package, trying the market scheme first and
                                // falling back to the web URL when no app handles it.
                                if (ratingBar.getRating() < 4)
                                    Toast.makeText(LoadingActivity.this, getString(R.string.swow8ayj), Toast.LENGTH_LONG).show();
                                else {
                                    try
                                    {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                                    }
                                    catch(ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                    }
                                }
                            }
                        });
                dialog.setView(rateLayout);
                dialog.show();
            } catch(Exception e)
            {
                e.printStackTrace();
            }
            // Written after the try, so a dialog that threw is not attempted again either.
            getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE).edit().putBoolean(RATED_KEY, true).commit();
        } // End of rating popup

        // Runs on a worker thread started by the load button; it only sleeps and posts UI updates
        // to the main thread through handler.
        final Runnable progressTask = new Runnable() {
            public void run() {
                SystemClock.sleep(1524);
                // Stops early if the activity is destroyed; the finishing post below still runs in
                // that case.
                while (progress < 100 && !isDestroyed()) {
                    Random randomDelay = new Random();
                    progress += 1;
                    // Each step sleeps between 10 and 479 ms (9 + 0..469 + 1), so 100 steps take
                    // about 24 seconds on average after the initial 1.5 second pause.
                    SystemClock.sleep(9 + randomDelay.nextInt(470) + 1); //Random delay sets here
                    handler.post(new Runnable() {
                        public void run() {
                            // progress is read when the post runs, so the shown number can be
                            // ahead of the step that posted it.
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                } // End of while loop
                //Progress finished
                handler.post(new Runnable() {
                    public void run() {
                        // Sets 100% explicitly and resets progress to 0, so another load press
                        // counts from the start.
                        percentText.setText("100%");
                        progress = 0;
                        statusText.setText(getString(R.string.Yb2f9bw6));
                        progressBar.setVisibility(View.INVISIBLE);
                        startButton.setVisibility(View.VISIBLE);
                    }
                });
            } // END of public void run()
        }; // END of runnable

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Hides the progress views and re-enables the load button before the ad, so
                // returning to this screen allows another run.
                startButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                loadButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // Marks that the end of the ad should open PromoAdActivity.
                launchPromoAfterAd = true;
                showInterstitial();
            }
        }); // END of startButton.OnClickListener

        loadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled so a second press cannot start another progress thread while one is
                // counting; only the start button enables it again.
                loadButton.setEnabled(false);
                startButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.X9zjr1ejidx3iubgm));
                new Thread(progressTask).start();
            }
        }); // END of loadButton.OnClickListener
    } // End of onCreate
} // End of Class
