/*
 * Wraps one ad error for callbacks. Each public constructor sets exactly one of loadError and
 * showError, leaves the other null and leaves message empty.
 */
package app.adload;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

/**
 * An ad error as the app's ad callbacks receive it: a load error, a show error or a message.
 */
public final class AdErrorInfo {
    public final LoadAdError loadError;
    public final AdError showError;
    public final String message;

    public AdErrorInfo(LoadAdError loadError) {
        this(loadError, null, "");
    }

    public AdErrorInfo(AdError showError) {
        this(null, showError, "");
    }

    /**
     * The only place all three fields are assigned.
     */
    private AdErrorInfo(LoadAdError loadError, AdError showError, String message) {
        this.loadError = loadError;
        this.showError = showError;
        this.message = message;
    }
}
