package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request. It carries nothing that the stand-in reads.
 */
public class AdRequest {
    /** The code a load fails with when it has no ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static class Builder {
        /**
         * The id is ignored here, while the library's builder keeps it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
