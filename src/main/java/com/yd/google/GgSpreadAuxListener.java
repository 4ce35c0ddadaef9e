/*
 * Callbacks by which GgSpreadAux reports load, failure, click and close.
 */
package com.yd.google;

public interface GgSpreadAuxListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClick();

    void onAdClosed();
}
