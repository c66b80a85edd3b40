package androidx.fragment.app;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

/**
 * An ad error as the app's ad callbacks receive it: a load error, a show error or a message.
 */
public final class i0_2 {
    public final LoadAdError a;
    public final AdError b;
    public final String c;

    public i0_2(LoadAdError loadError) {
        this(loadError, null, "");
    }

    public i0_2(AdError showError) {
        this(null, showError, "");
    }

    private i0_2(LoadAdError a, AdError b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
