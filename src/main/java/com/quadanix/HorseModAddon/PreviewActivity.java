/*
 * Uses the same consent preference file and key as LoadingActivity, so a choice made from this
 * screen's menu is read by LoadingActivity when it is next created. onCreate reads the three item
 * extras, shows the image and title, and holds the continue button back until the reveal button is
 * pressed; continue resets that state and starts DownloadActivity.
 */
package com.quadanix.HorseModAddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows an item's image and title behind a reveal step, then passes the same extras on to
 * DownloadActivity.
 */
public class PreviewActivity extends AppCompatActivity {

    /**
     * Same key and file as LoadingActivity; the stored value is true when ads must be
     * non-personalized.
     */
    private static final String CONSENT_KEY = "Bj7yvqipr7a";
    private Button revealButton;
    private Button continueButton;
    String itemName;
    String title;
    String imageKey;
    public final static String SETTINGS_PREFS = "yaqgbtkqjlez8solo";

    private ConsentForm consentForm;

    private void saveConsent(boolean choseToPersonalize) {
        // Only the preference is written; this activity keeps no in-memory ad setting to update.
        boolean nonPersonalized = !choseToPersonalize; // Revoke all consent and only provide non-personalized ads
        SharedPreferences preferences =
                getSharedPreferences(SETTINGS_PREFS, MODE_PRIVATE);
        preferences.edit().putBoolean(CONSENT_KEY, nonPersonalized).commit();
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL is ignored and null is passed to the builder.
            privacyUrl = new URL(getString(R.string.tuqlijvaxv));
        } catch (MalformedURLException e) {
        }

        // show runs only once the form has loaded asynchronously; load errors are ignored.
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
                        // Any status other than PERSONALIZED is saved as non-personalized.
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
            // Exceptions from either action are swallowed, leaving the screen as it was.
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
        setContentView(R.layout.ojkyhfxfs);

        // Details passed in the intent
        itemName = getIntent().getStringExtra("eecjcd3");
        title = getIntent().getStringExtra("K0cbufeokkh9wtu");
        imageKey = getIntent().getStringExtra("Bd8zfylnt");

        revealButton = findViewById(R.id.njyhtnju);
        continueButton = findViewById(R.id.Vh7dhd7qe04w0ewo);

        ImageView itemImage = findViewById(R.id.yop1evpik);
        // Same naming scheme as LoadingActivity: "e9joww1ab" + key + "one", for example
        // "e9joww1ab7one" for key "7"; getIdentifier gives 0 when no drawable matches.
        final String resName = "e9joww1ab" + imageKey + "one";
        itemImage.setImageResource(getResources().getIdentifier(resName, "drawable", getPackageName()));

        TextView titleView = findViewById(R.id.fdzrmj9piza11);
        titleView.setText(title);

        revealButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled first so further taps on it have no effect while the handler is still
                // running.
                revealButton.setEnabled(false);
                // The three sleeps run on the main thread and total 431 ms (77 + 77 + 277); the
                // view changes between them are drawn together once the handler returns, ending
                // with the reveal button gone and continue visible.
                SystemClock.sleep(77);
                revealButton.setVisibility(View.INVISIBLE);
                SystemClock.sleep(77);
                SystemClock.sleep(277);
                revealButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Restores the reveal state so that coming back from DownloadActivity starts from the
                // reveal button again.
                continueButton.setVisibility(View.GONE);
                revealButton.setVisibility(View.VISIBLE);
                revealButton.setEnabled(true);

                // Forwards the extras under the same keys onCreate read them from.
                Intent intent = new Intent(PreviewActivity.this, DownloadActivity.class);
                intent.putExtra("eecjcd3", itemName);
                intent.putExtra("K0cbufeokkh9wtu", title);
                intent.putExtra("Bd8zfylnt", imageKey);
                startActivity(intent);
            }
        });
    } // End of onCreate
} // End of Class
