/*
 * Keeps image assets by id, the asset folder and the hosting View's context, and attaches bitmaps
 * to existing entries under one lock shared by every instance.
 */
package assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import animation.ImageAsset;
import animation.ImageAssetDelegate;

public class ImageAssetManager {
    public ImageAssetDelegate imageLoader;
    public final Map<String, ImageAsset> images;
    public static final Object LOCK;
    public final String imageAssetsFolder;
    public final Context context;

    static {
        LOCK = new Object();
    }

    public ImageAssetManager(Drawable.Callback callback, String imageAssetsFolder, ImageAssetDelegate delegate, Map<String, ImageAsset> images) {
        super();

        // A non-empty folder is made to end in a slash, e.g. "images" becomes "images/"; null or
        // empty stays as is.
        if(!TextUtils.isEmpty(imageAssetsFolder) && imageAssetsFolder.charAt(imageAssetsFolder.length() - 1) != '/') {
            imageAssetsFolder += '/';
        }

        this.imageAssetsFolder = imageAssetsFolder;
        if((callback instanceof View)) {
            this.context = ((View)callback).getContext();
            this.images = images;
            this.imageLoader = delegate;
            return;
        }

        // Without a View the given images and delegate are dropped: images is a new empty map and
        // imageLoader stays null.
        Logger.warning("LottieDrawable must be inside of a view for images to work.");
        this.images = new HashMap<>();
        this.context = null;
    }

    /**
     * The key must already be in images; the bitmap is stored on that ImageAsset and the same
     * bitmap is returned.
     */
    public final Bitmap putBitmap(String key, Bitmap bitmap) {
        synchronized(ImageAssetManager.LOCK) {
            this.images.get(key).bitmap = bitmap;
            return bitmap;
        }
    }
}
