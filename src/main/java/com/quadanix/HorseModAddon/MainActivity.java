/*
 * Shows six items. A tap on any of them first shows an interstitial ad, when one is loaded, and
 * then opens PreviewActivity with that item's strings. onCreate reads the stored consent flag into
 * personalizedAds. onResume starts the ad SDK and loads an interstitial whenever none is held;
 * both load outcomes reveal the content and then load the banner. Every ad request adds npa=1
 * while personalizedAds is false. A menu lets the user redo the consent form or open the privacy
 * URL.
 */
package com.quadanix.HorseModAddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * Same values as in ConsentCheckActivity, so this screen sees the choice made there.
     */
    public static final String PREFS_NAME = "yaqgbtkqjlez8solo";
    private static final String CONSENT_KEY = "Bj7yvqipr7a";
    /**
     * These three fields hold the last tapped item. They must stay set until openItemDetail runs,
     * which may happen only after the interstitial is dismissed.
     */
    String selectedName;
    String selectedDescription;
    String selectedId;
    private AdView bannerAdView;
    /**
     * Non-null only from a successful load until the ad is shown or fails to show. While it is
     * null, onResume starts a new load.
     */
    private InterstitialAd interstitialAd;
    /**
     * Read each time an ad request is built, so a change affects only later requests.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;

    /**
     * Writes the opposite of personalized under CONSENT_KEY: true in, false stored;
     * false in, true stored. The commit is synchronous, so the value is on disk before this
     * returns.
     */
    private void savePersonalizedConsent(boolean personalized) {
        boolean nonPersonalized = !personalized;

        // The stored flag is the inverse of the personalized choice
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(CONSENT_KEY, nonPersonalized)
                .commit();
        // Ends up equal to the argument. An interstitial that is already loaded keeps the request
        // it was built with.
        personalizedAds = !nonPersonalized;
    }

    /**
     * Lets the user change consent from the menu. The new choice reaches personalizedAds at
     * once, and the next onCreate reads it from preferences.
     */
    private void showConsentForm() {
        // Stays null if the resource string is not a valid URL.
        URL privacyUrl = null;
        try {
            
            privacyUrl = new URL(getString(R.string.tuqlijvaxv));
            
        } catch (MalformedURLException e) {}
        
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        
                        // Any status other than PERSONALIZED, UNKNOWN included, is saved as
                        // non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            savePersonalizedConsent(true);
                        } else {
                            savePersonalizedConsent(false);
                        }
                    }

                    @Override
                    public void onConsentFormLoaded() {
                        
                        consentForm.show();
                        
                    }

                    @Override
                    public void onConsentFormOpened() {}

                    // On a form error nothing is saved, so the earlier choice and personalizedAds
                    // stay as they were.
                    @Override
                    public void onConsentFormError(String errorDescription) {}
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Starts an asynchronous load. The form appears through onConsentFormLoaded.
        consentForm.load();
    }

    /**
     * Called from both interstitial load outcomes, so a banner request follows every interstitial
     * attempt. When personalizedAds is false the request carries npa=1; when true it carries no
     * extras.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        
        
        if (personalizedAds){
            adRequest = new AdRequest.Builder().build();
            
        }else {
            Bundle extras = new Bundle();
            // The AdMob adapter extra npa=1 asks for non-personalized ads.
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        
        bannerAdView.loadAd(adRequest);

        // Makes the banner visible once it loads. On failure it keeps its current visibility,
        // which is hidden if showAdThenOpenDetail ran earlier.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {}
        });
    }

    /**
     * Hides the banner before leaving the screen. With a held ad, the detail screen is opened by
     * the full-screen callbacks, after dismissal or a show failure, not here. With no ad, it opens
     * at once.
     */
    private void showAdThenOpenDetail() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }else{
            openItemDetail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is true on the first resume, after an ad has been shown, and after a failed load,
        // so each of those triggers a new load. While an unused ad is held, resuming changes
        // nothing.
        if (interstitialAd == null) {
            
            // The loading view replaces the content until one of the interstitial load callbacks
            // restores it.
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // The interstitial load waits until SDK initialization completes.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }

    /**
     * Builds its request the same way as loadBannerAd: npa=1 only when personalizedAds is
     * false. Both callbacks restore the content layout, so the screen never stays on the loading
     * view.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;

        if (personalizedAds){
            adRequest = new AdRequest.Builder().build();
            
        }else{
            
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        }
        
        // The ad unit id comes from a string resource.
        InterstitialAd.load(this, getString(R.string.Kytejbd), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // It stays null, so taps go straight to openItemDetail and the next onResume tries
                // again.
                interstitialAd = null; 
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                
                loadBannerAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad; 
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                
                interstitialAd.setFullScreenContentCallback(new
                        FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad is shown, so it cannot be shown twice,
                                // and the return to this screen loads a fresh one.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The detail screen opens only after the user closes the ad.
                                openItemDetail();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A show failure still reaches the detail screen and allows a
                                // reload on the next resume.
                                interstitialAd = null;
                                openItemDetail();
                            }
                        });
                
                // The banner request follows the interstitial's callback wiring, so the banner
                // also waits for SDK initialization.
                loadBannerAd();
            }
        });
    }

    private void openItemDetail() {
        // Sends the values from the most recent tap under three fixed extra keys.
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("eecjcd3", selectedName);
        intent.putExtra("K0cbufeokkh9wtu", selectedDescription);
        intent.putExtra("Bd8zfylnt", selectedId);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fuyz9sfj2fhd4xfw, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Errors thrown while building or loading the consent form are caught and dropped, so the
        // menu action never crashes the activity.
        if (id == R.id.L1jnwxtr5f0bjrh) {
            try {
                showConsentForm();
            } catch (Exception e) {}
            
        }else if (id == R.id.xx9koh4ibb2iqz){
            
            // Uses the same resource string as the consent form's privacy URL.
            Uri uri = Uri.parse(getString(R.string.tuqlijvaxv));
            
            try {
                // The catch also covers the case where no app can handle the VIEW intent.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {}
            
        }
        // Returns true for every item, including ids that match neither branch.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        setTheme(R.style.Theme_Udkxjyfov);
        
        // Shared with ConsentCheckActivity, which commits the flag before starting this activity.
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The stored value is true when the last choice was non-personalized. In that case
        // personalizedAds becomes false, and that value is what makes the ad builders add
        // npa=1. With no stored value the default is false, which sets personalizedAds to true.
        if(prefs.getBoolean(CONSENT_KEY,false))
            personalizedAds = false;
        else
            personalizedAds = true;

        // These views are looked up before onResume, whose load callbacks change their visibility.
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.uazh2x9zf3);
        loadingLayout = findViewById(R.id.Vmsxsnxstua);
        
        
        
        // Each of the six items has a layout and a button. Both set the same name, description and
        // id and then call showAdThenOpenDetail, so both must be edited together.
        ConstraintLayout itemLayout1 = findViewById(R.id.cuh5mvbnvqri3uo1);
        Button button1 = findViewById(R.id.as4zbmhdmye51hdtl);
        
        
        itemLayout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.jstmugkpaa7mpd);
                 selectedDescription = getString(R.string.Ksb7ggecmhpni);
                 // The id is passed as a string. It runs from 1 to 6, one value per item.
                 selectedId = "1";
                showAdThenOpenDetail();
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.jstmugkpaa7mpd);
                 selectedDescription = getString(R.string.Ksb7ggecmhpni);
                 selectedId = "1";
                showAdThenOpenDetail();
            }
        });
        
        
        
        // Item 2 follows the same pattern with its own strings and the id 2.
        ConstraintLayout itemLayout2 = findViewById(R.id.cuh5mvbnvqri3uo2);
        Button button2 = findViewById(R.id.Jl8urufgbrzi);
        
        
        itemLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.hncvx8ynv2yom);
                 selectedDescription = getString(R.string.bcsnewa7kq);
                 selectedId = "2";
                showAdThenOpenDetail();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.hncvx8ynv2yom);
                 selectedDescription = getString(R.string.bcsnewa7kq);
                 selectedId = "2";
                showAdThenOpenDetail();
            }
        });
        
        
        
        // Item 3 uses the id 3.
        ConstraintLayout itemLayout3 = findViewById(R.id.cuh5mvbnvqri3uo3);
        Button button3 = findViewById(R.id.g6wgyuzu3bgc);
        
        
        itemLayout3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.qznoiojnjo);
                 selectedDescription = getString(R.string.Zlkugj8);
                 selectedId = "3";
                showAdThenOpenDetail();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.qznoiojnjo);
                 selectedDescription = getString(R.string.Zlkugj8);
                 selectedId = "3";
                showAdThenOpenDetail();
            }
        });
        
        
        
        // Item 4 uses the id 4.
        ConstraintLayout itemLayout4 = findViewById(R.id.cuh5mvbnvqri3uo4);
        Button button4 = findViewById(R.id.U60tll1vc);
        
        
        itemLayout4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.jmcvilodf0);
                 selectedDescription = getString(R.string.ju4acuhvvebhs);
                 selectedId = "4";
                showAdThenOpenDetail();
            }
        });

        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.jmcvilodf0);
                 selectedDescription = getString(R.string.ju4acuhvvebhs);
                 selectedId = "4";
                showAdThenOpenDetail();
            }
        });
        
        
        
        // Item 5 uses the id 5.
        ConstraintLayout itemLayout5 = findViewById(R.id.cuh5mvbnvqri3uo5);
        Button button5 = findViewById(R.id.kdkqukcamhm);
        
        
        itemLayout5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.frpb18cznx9pkpj2f);
                 selectedDescription = getString(R.string.L6jccy2);
                 selectedId = "5";
                showAdThenOpenDetail();
            }
        });

        button5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.frpb18cznx9pkpj2f);
                 selectedDescription = getString(R.string.L6jccy2);
                 selectedId = "5";
                showAdThenOpenDetail();
            }
        });
        
        
        
        // Item 6 is the last one and uses the id 6.
        ConstraintLayout itemLayout6 = findViewById(R.id.cuh5mvbnvqri3uo6);
        Button button6 = findViewById(R.id.oezbncx0abcvsfx);
        
        
        itemLayout6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.i8tkfmxb1l);
                 selectedDescription = getString(R.string.Vr13llidsb);
                 selectedId = "6";
                showAdThenOpenDetail();
            }
        });

        button6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 selectedName = getString(R.string.i8tkfmxb1l);
                 selectedDescription = getString(R.string.Vr13llidsb);
                 selectedId = "6";
                showAdThenOpenDetail();
            }
        });
        
        
    }
}
