/*
 * Gathers font-loading state: an empty typeface map keyed by family string, another keyed by n_2,
 * an n_2 built with 3, a default ".ttf" extension, and the AssetManager taken from the hosting
 * View's context.
 */
package assets;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.n_2;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class FontAssets {
    public final AssetManager assetManager;
    public final n_2 cache;
    public String extension;
    public final Map<n_2, Typeface> fontMap;
    public final Map<String, Typeface> fontFamilies;

    public FontAssets(Drawable.Callback callback) {
        super();

        this.cache = new n_2(3);
        this.fontFamilies = new HashMap<>();
        this.fontMap = new HashMap<>();
        this.extension = ".ttf";
        // The maps and extension are set before this check, so a non-View callback still gets
        // them, but assetManager stays null.
        if(!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.assetManager = null;
            return;
        }

        this.assetManager = ((View)callback).getContext().getAssets();
        return;
    }
}
