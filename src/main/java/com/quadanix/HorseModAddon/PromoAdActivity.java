/*
 * Shows an item's image and title with buttons to go on to MainActivity, to launch another
 * installed app, or to reopen the ad consent form, and puts a loaded interstitial ad in front of
 * both going on and leaving. It uses the same preference file, key and consent handling as
 * ProgressAdActivity: onCreate reads the saved flag into personalizedAds, which loadInterstitial
 * and loadBannerAd read for each request. onResume starts an interstitial load, and its callback
 * then requests the banner. The go button sets goToMain and calls showInterstitial;
 * openNextScreen, reached directly or when the ad closes, opens MainActivity or finishes, and the
 * overridden finish shows any loaded ad before closing.
 */
package com.quadanix.HorseModAddon;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class PromoAdActivity extends AppCompatActivity {


    /**
     * Non-null only while a loaded ad is waiting to be shown. It is cleared as soon as the ad
     * shows, fails to show or fails to load, which makes the next onResume request another.
     */
    private InterstitialAd interstitialAd;

    /**
     * Set to true only by the go button and to false by finish; openNextScreen reads it to choose
     * between opening MainActivity and closing.
     */
    private boolean goToMain;
    private boolean personalizedAds;

    private AdView bannerAd;
    private ConsentForm consentForm;

    /**
     * Same values as in ProgressAdActivity, so both screens read and write one stored consent
     * flag.
     */
    public static final String prefsName = "yaqgbtkqjlez8solo";
    private static final String consentKey = "Bj7yvqipr7a";

    String itemName;
    String title;
    String imageName;

    /**
     * Saves true when the user picked non-personalized ads. onCreate inverts it back into
     * personalizedAds.
     */
    private void saveConsentChoice(boolean isPersonalized) {
        Boolean consentChoice = !isPersonalized;
        // commit writes before returning. personalizedAds changes at once, but only requests built
        // after this call see it; an ad that is already loaded stays as it is.
        getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(consentKey, consentChoice).commit();
        personalizedAds = !consentChoice;
    }

    private void loadConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed resource string is swallowed, leaving privacyUrl null for the builder.
            privacyUrl = new URL(getString(R.string.tuqlijvaxv));
        } catch (MalformedURLException e) {
        }
        consentForm =
                new ConsentForm.Builder(this, privacyUrl)
                        .withListener(
                                new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormLoaded() {
                                        // The form appears only after the load started at the end
                                        // of this method completes.
                                        consentForm.show();
                                    }

                                    @Override
                                    public void onConsentFormOpened() {
                                        // Code to be run when a form is shown on the screen.
                                    }

                                    @Override
                                    public void onConsentFormClosed(
                                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // Anything but PERSONALIZED, UNKNOWN included, is saved as
                                        // a non-personalized choice.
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
     * Adds npa=1 as an AdMob network extra when personalizedAds is false; when it is true, the
     * request carries no extras. The banner becomes visible only on a successful load, and a
     * failure leaves it as it was.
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
     * openNextScreen; otherwise openNextScreen runs from the ad's dismiss or failed-to-show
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
        // A loaded but unshown ad is kept across resumes. A null field, left after a show, a
        // failed show or a failed load, starts a new load.
        if (interstitialAd == null){
            loadInterstitial();
        }
    }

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
        // Both outcomes below end in loadBannerAd, so the banner is requested only after the
        // interstitial attempt has ended.
        InterstitialAd.load(this, getString(R.string.bpngdiyvcy7zx), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                PromoAdActivity.this.interstitialAd = interstitialAd;
                PromoAdActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        PromoAdActivity.this.interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        openNextScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        PromoAdActivity.this.interstitialAd = null;
                        openNextScreen();
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                PromoAdActivity.this.interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    /**
     * Trace with an ad loaded: goToMain is cleared and the ad shown; onAdShowedFullScreenContent
     * nulls the field; dismissal calls openNextScreen, which calls finish again, and super.finish
     * then closes the activity. Clearing goToMain makes the dismissal end in closing even after a
     * go press.
     */
    @Override
    public void finish() {
        goToMain = false;
        bannerAd.setVisibility(View.GONE);

        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Opens MainActivity with no extras and leaves this activity on the back stack; otherwise it
     * routes through finish.
     */
    private void openNextScreen() {
        if (goToMain) {
            Intent mainActivity = new Intent(this, MainActivity.class);
            startActivity(mainActivity);
        } else {
            finish();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fuyz9sfj2fhd4xfw, menu);
        return true;
    }

    /**
     * Consumes every item by returning true; failures in either action are caught and ignored.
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
        setContentView(R.layout.hu9i55r);
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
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
        // The drawable name is built around imageName; getIdentifier yields 0 when no drawable
        // matches.
        String resourceName = "e9joww1ab"+imageName+"two";
        img.setImageResource(getResources().getIdentifier(resourceName, "drawable", getPackageName()));

        TextView titleView = findViewById(R.id.fdzrmj9piza11);
        titleView.setText(title);

        Button gameButton = findViewById(R.id.Pzaxmk8ot);
        Button goButton = findViewById(R.id.Kpxnn4qag6bskg);
        Button consentButton = findViewById(R.id.ml6mgxmaf);

        // Sets the flag before showInterstitial so the ad's dismiss callback also leads to
        // MainActivity.
        goButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToMain = true;
                showInterstitial();
            }
        });

        gameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    PackageManager pm = getPackageManager();
                    // getLaunchIntentForPackage returns null when the named package has no
                    // launchable activity, for example when it is not installed, which leads to
                    // the dialog branch.
                    Intent appStartIntent = pm.getLaunchIntentForPackage(getString(R.string.y6kz5spgo));
                    if (null != appStartIntent) {
                        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than
                        // on top of this one.
                        appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(appStartIntent);
                    } else{
                        // Instantiate an AlertDialog.Builder with its constructor
                        AlertDialog.Builder builder = new AlertDialog.Builder(PromoAdActivity.this);

                        builder.setTitle(getString(R.string.xonqgvvdfyr6b4n))
                                .setMessage(getString(R.string.xzzgpbqnu8ctlql2))
                                .setPositiveButton(getString(R.string.omtmetq5r), new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // The dialog's only button just dismisses it.
                                        dialog.cancel();
                                    }
                                });
                        // Create the AlertDialog object and show it
                        builder.create();
                        builder.show();
                    }
                } catch (Exception e){}

            }
        });
        // Same action as the consent menu item but reachable without the menu; any exception it
        // throws is dropped.
        consentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    loadConsentForm();
                } catch (Exception e){
                }
            }
        });
    }
}
