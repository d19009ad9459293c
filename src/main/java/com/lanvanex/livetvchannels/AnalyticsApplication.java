/*
 * Gives the app process one Google Analytics Tracker, built on the first getDefaultTracker call
 * from this Application and returned on every later call.
 */
package com.lanvanex.livetvchannels;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

    private static final String TrackingId = "YOUR_ANALYTICS_TRACKING_ID";
    private Tracker mTracker;

    /**
     * The app's one Tracker, made on the first call.
     */
    synchronized public Tracker getDefaultTracker() {
        // The method is synchronized, so concurrent first calls cannot build two trackers.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(TrackingId);
        }
        return mTracker;
    }
}
