package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Stand-in for the full-screen activity in which Google Mobile Ads shows an interstitial.
 */
public class AdActivity extends Activity {
}
