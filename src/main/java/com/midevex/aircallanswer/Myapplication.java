/*
 * Sets up Fabric crash reporting with Crashlytics and the Google Mobile Ads SDK, using the app id
 * from resources. This happens in the Application's onCreate, before the app's activities,
 * services and receivers are created.
 */
package com.midevex.aircallanswer;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

    }
}
