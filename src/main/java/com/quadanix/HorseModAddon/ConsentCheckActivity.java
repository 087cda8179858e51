/*
 * Decides whether ads may be personalized, saves that choice under a key MainActivity reads, then
 * hands over to MainActivity. onCreate asks the consent SDK for the user's status; a user outside
 * the EEA is saved as personalized, a known status inside it is saved as given, and an unknown one
 * opens a consent form. Every path ends in saveConsentAndOpenMain, so the activity leaves once any
 * callback arrives, and any failure falls back to non-personalized.
 */
package com.quadanix.HorseModAddon;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentCheckActivity extends AppCompatActivity {

    /**
     * Same name and key as in MainActivity, so both activities read and write one shared flag.
     */
    public static final String PREFS_NAME = "yaqgbtkqjlez8solo";
    private static final String CONSENT_KEY = "Bj7yvqipr7a";
    /**
     * Held in a field so onConsentFormLoaded can call show on the form that was built.
     */
    private ConsentForm consentForm;

    /**
     * Commits synchronously before starting MainActivity, whose onCreate reads the flag at once.
     * finish removes this screen, so Back does not return to it.
     */
    private void saveConsentAndOpenMain(boolean personalizedAds) {
        // The stored flag is the inverse of the personalized choice
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(CONSENT_KEY, !personalizedAds) 
                .commit();
        Intent mainIntent = new Intent(ConsentCheckActivity.this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // One publisher id, read from a resource string.
        String[] publisherIds = {getString(R.string.grwkvh0low5mbx)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // A fresh lookup through the base context rather than the instance captured above.
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            saveConsentAndOpenMain(true);
                            break;
                        case NON_PERSONALIZED:
                            saveConsentAndOpenMain(false);
                            break;
                        // Only the unknown case waits on user input. The two known cases save and
                        // leave at once.
                        case UNKNOWN:
                            showConsentForm();
                            break;
                    }
                } else {
                    // Outside the EEA, or with the location known to be elsewhere, the app stores
                    // personalized without showing a form.
                    saveConsentAndOpenMain(true);
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // With no status from the network, the app takes the non-personalized path.
                saveConsentAndOpenMain(false);
            }
        });
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource is not a valid URL, the exception is dropped and privacyUrl stays
            // null when it goes to the builder.
            privacyUrl = new URL(getString(R.string.tuqlijvaxv));
        } catch (MalformedURLException e) {}
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // UNKNOWN and NON_PERSONALIZED are both saved as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndOpenMain(true);
                        } else {
                            saveConsentAndOpenMain(false);
                        }
                    }
                    @Override
                    public void onConsentFormLoaded() {
                        // The form can only be shown after load completes, so show is called from
                        // this callback.
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {}
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form that fails to load still lets the user in, with non-personalized
                        // ads.
                        saveConsentAndOpenMain(false);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Loading runs asynchronously, and onConsentFormLoaded follows on success.
        consentForm.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xz2pnimgh);
        requestConsentInfo();
    }
}
