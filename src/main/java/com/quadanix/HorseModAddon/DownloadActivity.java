/*
 * Runs a screen for one package: it shows the package's icon and title, and its download button
 * copies a bundled asset into app-private storage while a background thread counts a percentage up
 * to 100 and then reveals a play button. Interstitial and banner ads run alongside. An
 * interstitial is requested on each resume while none is held, and the banner is requested once
 * that request succeeds or fails. Play and finish both try the interstitial first, and proceed
 * then either opens ProgressAdActivity or finishes, depending on the launchProgressAd flag. A
 * saved consent flag decides whether ad requests carry the non-personalized extra.
 */
package com.quadanix.HorseModAddon;

import android.content.Context;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class DownloadActivity extends AppCompatActivity {
    /**
     * These three values come from the launching intent's extras and are passed unchanged to
     * ProgressAdActivity under the same keys.
     */
    String fileName;
    String titleText;
    String packageId;
    private TextView statusText;
    private TextView percentText;
    private ProgressBar progressBar;
    /**
     * Written by the worker thread in progressRunnable and read or reset on the main thread; 0
     * means no count is running.
     */
    private int progress = 0;
    private final Handler handler = new Handler();
    private InterstitialAd interstitialAd;
    private Button downloadButton;
    private Button playButton;
    private AdView bannerAdView;
    /**
     * Chooses proceed's branch: true after play opens ProgressAdActivity, false (set by finish)
     * closes this screen.
     */
    private boolean launchProgressAd;
    /**
     * Derived from the saved flag in onCreate and updated by saveAdsConsent; read each time an ad
     * request is built.
     */
    private boolean showPersonalizedAds;
    public static final String PREFS_NAME = "yaqgbtkqjlez8solo";
    private static final String CONSENT_KEY = "Bj7yvqipr7a";
    private ConsentForm consentForm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc7ayt07dkkybyhf);
        SharedPreferences adPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The stored flag is true only after the user declined personalized ads, and it defaults
        // to false when nothing was saved, so a first launch asks for personalized ads.
        if (adPrefs.getBoolean(CONSENT_KEY, false)) {
            showPersonalizedAds = false;
        } else {
            showPersonalizedAds = true;
        }
        bannerAdView = findViewById(R.id.bannerAdView);
        fileName = getIntent().getStringExtra("eecjcd3");
        titleText = getIntent().getStringExtra("K0cbufeokkh9wtu");
        packageId = getIntent().getStringExtra("Bd8zfylnt");
        ImageView iconImageView = findViewById(R.id.yop1evpik);
        // The drawable name is built around packageId; getIdentifier returns 0 when no drawable
        // has that name.
        int iconResId = getResources().getIdentifier("e9joww1ab"+packageId+"one", "drawable",  getPackageName());
        iconImageView.setImageResource(iconResId);
        TextView title = findViewById(R.id.fdzrmj9piza11);
        title.setText(titleText);
        progressBar = findViewById(R.id.mvil728ngu5hw);
        percentText = findViewById(R.id.c3tywbardxz9optaf);
        statusText = findViewById(R.id.oy6po2qkbwmo);
        playButton = findViewById(R.id.dnn9cbwbq28);
        playButton.setVisibility(View.INVISIBLE);
        downloadButton = findViewById(R.id.yxscxskwbf8um4j);
        // Simulated progress: counts to 100% with random delays, then reveals the play button
        Runnable progressRunnable = new Runnable() {
            public void run() {
                SystemClock.sleep(1725);
                while (progress < 100 && !isDestroyed()) {
                    Random random = new Random();
                    progress += 1;
                    // Each step sleeps between 9 and 571 ms (nextInt(563) gives 0..562, plus 9),
                    // so 100 steps take roughly 29 seconds on average after the initial 1725 ms
                    // pause.
                    SystemClock.sleep(random.nextInt(564-1) + 1 + 8);
                    // Views must be touched on the main thread, so each step posts; the posted
                    // code reads progress when it runs, which can already be a later step's value.
                    handler.post(new Runnable() {
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                        }
                    });
                }
                handler.post(new Runnable() {
                    public void run() {
                        percentText.setText("100%");
                        // Resetting here lets the next download count start again from 0.
                        progress = 0;

                        statusText.setText(getString(R.string.cllhm29ywy));
                        progressBar.setVisibility(View.INVISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the screen to its idle state and re-enables download, which stayed
                // disabled since the last download click.
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                downloadButton.setEnabled(true);
                progress = 0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                // Makes proceed open ProgressAdActivity after the interstitial is dismissed or
                // fails, or at once if none is loaded.
                launchProgressAd = true;
                showInterstitial();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling stops a second click from starting another counting thread over the
                // same progress field.
                downloadButton.setEnabled(false);
                playButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.Dkr95rfh74u));
                Thread firstThread = new Thread(progressRunnable);
                firstThread.start();
                // The asset path is "packages/" + packageId + a string-resource suffix, and
                // openFileOutput with MODE_PRIVATE replaces any earlier file named fileName;
                // try-with-resources closes both streams.
                try (InputStream input = getAssets().open("packages/"+packageId+getString(R.string.Ehgs6fapf6wppmp));
                     FileOutputStream output = openFileOutput(fileName, Context.MODE_PRIVATE)) {
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    while ((length = input.read(buffer)) > 0) output.write(buffer, 0, length);
                } catch (IOException e) {
                    // A failed copy is only logged; the counting thread is already running and
                    // still reaches 100%.
                    e.printStackTrace();
                }
            }
        });

    }

    // The stored flag is true when the user did not choose personalized ads
    private void saveAdsConsent(boolean consentResponse) {
        // Example: a personalized choice (true) stores false and leaves showPersonalizedAds true;
        // any other choice stores true.
        Boolean value = !consentResponse;
        SharedPreferences adPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // commit writes synchronously; its success result is ignored.
        adPrefs.edit().putBoolean(CONSENT_KEY, value).commit();
        showPersonalizedAds = !value;
    }


    private void showConsentForm() {
        // If the URL string cannot be parsed, privacyUrl stays null and is still handed to the
        // builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.tuqlijvaxv));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after load, started at the end of this method,
                        // completes.
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {
                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                                    Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including unknown, is saved as
                        // non-personalized; it affects only ad requests built afterwards.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveAdsConsent(true);
                        } else {
                            saveAdsConsent(false);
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
    private void loadBannerAd() {
        AdRequest adRequest;
        if (showPersonalizedAds)
            adRequest = new AdRequest.Builder().build();
        else {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" tells AdMob to serve non-personalized ads.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is hidden in showInterstitial and finish, so it reappears only when a
                // later load succeeds.
                bannerAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    private void showInterstitial() {
        // If no interstitial has loaded yet, the user moves on at once instead of waiting.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null)
            interstitialAd.show(DownloadActivity.this);
        else
            proceed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is cleared once an ad has shown, so coming back from another screen requests a
        // new one.
        if (interstitialAd == null)
            loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (showPersonalizedAds)
            adRequest = new AdRequest.Builder().build();
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest =
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
        }
        // The ad unit ID comes from a string resource; the banner is requested in both outcomes,
        // so it waits for this request to settle.
        InterstitialAd.load(this, getString(R.string.Ozoeoag),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal continues the same flow showInterstitial or finish
                                // started, as chosen by launchProgressAd.
                                proceed();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                proceed();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing on show makes the next finish or play skip the ad, and
                                // lets onResume load another one.
                                interstitialAd = null;
                            }
                        });
                        loadBannerAd();
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });
    }

    @Override
    public void finish() {
        // Example: with an ad loaded, finish shows it; dismissal calls proceed, which sees false
        // and calls finish again, and the field was cleared on show, so super.finish now runs.
        launchProgressAd = false;
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null)
            interstitialAd.show(DownloadActivity.this);
        else
            super.finish();
    }

    private void proceed() {
        if (launchProgressAd) {
            Intent i = new Intent(DownloadActivity.this,
                    ProgressAdActivity.class);
            i.putExtra("eecjcd3",
                    fileName);
            i.putExtra("K0cbufeokkh9wtu",
                    titleText);
            i.putExtra("Bd8zfylnt",
                    packageId);
            startActivity(i);
        }
        else
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fuyz9sfj2fhd4xfw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the consent form; any exception it throws is ignored.
        if (id == R.id.L1jnwxtr5f0bjrh) {
            try {
                showConsentForm();
            } catch (Exception ignored) {
            }
        } else if (id == R.id.xx9koh4ibb2iqz) {
            // Opens the same URL the consent form uses as its privacy link in a viewer app; an
            // exception from startActivity, such as when no app can open it, is ignored.
            Uri webpage = Uri.parse(getString(R.string.tuqlijvaxv));
            try {Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        // Reports every item as handled, including ids matched by neither branch.
        return true;
    }
}
