/*
 * Shows an item's image and title, runs a simulated progress count on a worker thread, then sends
 * the user on to LoadingActivity, passing through an interstitial ad when one is loaded. onCreate
 * reads the saved consent flag into personalizedAds, and loadInterstitial and loadBannerAd read
 * that flag for each request they build. onResume starts an interstitial load, and its callback
 * then requests the banner whether the load succeeded or not. The start button runs the count; the
 * continue button sets goToNext and calls showInterstitial. openNextScreen is reached either
 * directly or when the ad closes, and it either opens the next screen or finishes. finish is
 * overridden so that leaving also shows any loaded interstitial first.
 */
package com.quadanix.HorseModAddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class ProgressAdActivity extends AppCompatActivity {


    /**
     * Same file name and key as in PromoAdActivity, so a consent choice saved by either activity
     * is read by both. The stored boolean is true when non-personalized ads were chosen.
     */
    public static final String prefsName = "yaqgbtkqjlez8solo";
    private static final String consentKey = "Bj7yvqipr7a";

    /**
     * Created while the activity is built on the main thread, so the runnables the progress worker
     * posts here run on the UI thread and may change views.
     */
    private final Handler handler = new Handler();
    private InterstitialAd interstitialAd;

    private ProgressBar progressBar;
    private TextView percentText, statusText;
    /**
     * Percent counter incremented by the worker thread and read by the posted UI runnables; the
     * finishing runnable and the continue click both reset it to 0.
     */
    private int progress = 0;
    private Button startButton, continueButton;

    /**
     * Decides what openNextScreen does: true only after the continue click, and set back to false
     * by finish so an ad shown on the way out ends with the activity closing.
     */
    private boolean goToNext;
    private boolean personalizedAds;
    private AdView bannerAd;
    private ConsentForm consentForm;

    /**
     * These three are read from the launching intent in onCreate and forwarded unchanged, under
     * the same extra keys, to LoadingActivity.
     */
    String itemName;
    String title;
    String imageName;

    /**
     * Stores the inverse of the choice, so true in preferences means non-personalized; commit
     * writes synchronously. Example: a PERSONALIZED close calls this with true, stores false and
     * leaves personalizedAds true.
     */
    private void saveConsentChoice(boolean isPersonalized) {
        Boolean consentChoice = !isPersonalized;
        getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(consentKey, consentChoice).commit();
        personalizedAds = !consentChoice;
    }

    /**
     * The form loads asynchronously and shows itself from onConsentFormLoaded. The saved choice
     * affects the requests built after it.
     */
    private void loadConsentForm() {
        // If the resource string is not a valid URL, the exception is swallowed and privacyUrl
        // stays null when it is handed to the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.tuqlijvaxv));
        } catch (MalformedURLException e) {
        }
        consentForm =
                new ConsentForm.Builder(this, privacyUrl)
                        .withListener(
                                new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormLoaded() {
                                        consentForm.show();
                                    }

                                    @Override
                                    public void onConsentFormOpened() {
                                        // Code to be run when a form is shown on the screen.
                                    }

                                    @Override
                                    public void onConsentFormClosed(
                                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // Any status other than PERSONALIZED, UNKNOWN included, is
                                        // saved as a non-personalized choice.
                                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)){
                                            saveConsentChoice(true);
                                        }else{
                                            saveConsentChoice(false);
                                        }
                                    }

                                    @Override
                                    public void onConsentFormError(String errorDescription) {
                                    }
                                })
                        .withPersonalizedAdsOption()
                        .withNonPersonalizedAdsOption()
                        .build();

        consentForm.load();


    }

    /**
     * A true personalizedAds sends a plain request. A false one adds npa=1, so the request asks
     * for non-personalized ads.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The banner is made visible only when a load succeeds; a failed load leaves its
        // visibility as it was.
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener(){
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }
            public void onAdFailedToLoad(LoadAdError error){}
        });
    }
    /**
     * Hides the banner whichever branch follows. Without a loaded ad it goes straight to
     * openNextScreen; with one, openNextScreen runs later from the ad's dismiss or failed-to-show
     * callback.
     */
    private void showInterstitial() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            openNextScreen();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The ad reference is cleared once an ad is shown or fails to show, so returning to this
        // screen loads a fresh one. A loaded but unshown ad is kept.
        if (interstitialAd == null){
            loadInterstitial();
        }
    }

    /**
     * Uses the same npa rule as loadBannerAd. The banner is requested only from this load's two
     * callbacks, so it is never requested before the interstitial attempt has ended.
     */
    private void loadInterstitial() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        InterstitialAd.load(this, getString(R.string.Lrjcxru9goz7o1b), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // Stored on the activity, where showInterstitial, finish and onResume test it for
                // null.
                ProgressAdActivity.this.interstitialAd = interstitialAd;
                ProgressAdActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        ProgressAdActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        openNextScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        ProgressAdActivity.this.interstitialAd = null;
                        openNextScreen();
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load leaves the field null, so showInterstitial and finish skip the ad
                // and the next onResume tries again.
                ProgressAdActivity.this.interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    /**
     * Trace with an ad loaded: goToNext is cleared and the ad shown; onAdShowedFullScreenContent
     * nulls the field; dismissal calls openNextScreen, which sees goToNext false and calls finish
     * again, and this time super.finish closes the activity. With no ad, it closes at once.
     */
    @Override
    public void finish() {
        goToNext = false;
        bannerAd.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * When goToNext is true, it opens LoadingActivity with the three saved extras and leaves this
     * activity on the back stack. When it is false, it routes to finish, which may still show an
     * ad first.
     */
    private void openNextScreen() {
        if (goToNext) {
            Intent loadingPage = new Intent(this, LoadingActivity.class);
            loadingPage.putExtra("eecjcd3", itemName);
            loadingPage.putExtra("K0cbufeokkh9wtu", title);
            loadingPage.putExtra("Bd8zfylnt", imageName);
            startActivity(loadingPage);
        } else {
            finish();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fuyz9sfj2fhd4xfw, menu);
        return true;
    }

    /**
     * Returns true for every item, unmatched ones included, so the superclass handler is never
     * reached. Exceptions from either action are caught and dropped, leaving the screen unchanged.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.L1jnwxtr5f0bjrh:
                try {
                    loadConsentForm();
                } catch (Exception e){
                    break;
                }
                break;
            case R.id.xx9koh4ibb2iqz:
                // The same string resource that loadConsentForm turns into a URL is opened in
                // whatever app handles ACTION_VIEW. If no app can, startActivity throws and the
                // catch skips it.
                Uri policyUri = Uri.parse(getString(R.string.tuqlijvaxv));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, policyUri));
                } catch (Exception e){
                    break;
                }
                break;

            default:
                break;
        }
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzmyvkfg);
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // A missing key reads as false, so the default is personalizedAds = true, which means a
        // request without npa.
        Boolean nonPersonalized = prefs.getBoolean(consentKey, false);
        if (nonPersonalized){
            personalizedAds = false;
        }else{
            personalizedAds = true;
        }
        bannerAd = this.findViewById(R.id.bannerAdView);
        itemName = getIntent().getStringExtra("eecjcd3");
        title = getIntent().getStringExtra("K0cbufeokkh9wtu");
        imageName = getIntent().getStringExtra("Bd8zfylnt");
        ImageView img = findViewById(R.id.yop1evpik);
        // The drawable name is built from imageName between a fixed prefix and suffix;
        // getIdentifier returns 0 when no drawable has that name.
        String resourceName = "e9joww1ab"+imageName+"two";
        img.setImageResource(getResources().getIdentifier(resourceName, "drawable", getPackageName()));

        TextView titleView = findViewById(R.id.fdzrmj9piza11);
        titleView.setText(title);

        progressBar = findViewById(R.id.mvil728ngu5hw);
        percentText = findViewById(R.id.c3tywbardxz9optaf);
        statusText = findViewById(R.id.oy6po2qkbwmo);
        continueButton = findViewById(R.id.dnn9cbwbq28);
        // Stays hidden until the finishing runnable shows it at the end of a count.
        continueButton.setVisibility(View.INVISIBLE);

        startButton = findViewById(R.id.Vttkvm7elwf);

        // Start lengthy operation in a background thread
        Runnable progressTask = new Runnable() {
            public void run() {
                // Fixed pause of 1631 ms before the first step.
                SystemClock.sleep(1631);
                // Stops at 100 or once the activity is destroyed; the finishing runnable below is
                // posted in either case.
                while (progress < 100 && !isDestroyed()) {
                    final Random rand = new Random();

                    progress = progress + 1;

                    // nextInt(521) gives 0 to 520, so each step waits 9 to 529 ms. One hundred
                    // steps average about 269 ms each, roughly 27 s on top of the initial pause.
                    int randomDelay = 1 + rand.nextInt(521)+8;
                    SystemClock.sleep(randomDelay);
                    // Update the percentage text
                    handler.post(new Runnable() {
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                handler.post(new Runnable() {
                    public void run() {

                        percentText.setText("100%");
                        // Resetting here lets the next start press count up from 0 again.
                        progress = 0;
                        statusText.setText(getString(R.string.nrkm99744dqfd));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);

                    }
                });

            }
        };

        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                // Start is re-enabled only here, so a new count can begin only after the previous
                // one finished and continue was pressed.
                startButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // Set before showInterstitial so that openNextScreen, whether called now or after
                // the ad closes, opens LoadingActivity instead of finishing.
                goToNext = true;
                showInterstitial();

            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Continue stays hidden until a count ends and start stays disabled until continue
                // is pressed, so a second worker cannot start while one is counting.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.cakevyucvfw4j79jo));

                // Each press starts a new thread running the same progressTask, which works on the
                // shared progress field.
                Thread thread = new Thread(progressTask);
                thread.start();



            }
        });

    }
}
