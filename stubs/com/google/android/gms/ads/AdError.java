// Stand-in for the Google Mobile Ads SDK (an ad service, not served): no ad ever loads, as with no
// network; every load ends in its failure callback with a no-fill LoadAdError, and nothing is shown.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
