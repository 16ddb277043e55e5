package com.lannera.cmh.body.building.util;

import android.app.Activity;

/**
 * Stand-in for the ad service's banner, which is not rebuilt here: it shows no ad.
 */
public class AdBanner {

    public AdBanner(Activity activity, boolean showBanner, boolean showInterstitial) {
    }
}
