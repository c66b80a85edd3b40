// Stand-in for android-gpuimage-plus's CGENativeLibrary (native GL filters, not served): only the
// asset loading hook that the filter configs' "@blend" textures go through.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bitmap, Object arg);
    }

    static LoadImageCallback callback;
    static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback cb, Object arg) {
        callback = cb;
        callbackArg = arg;
    }

    /** The texture named by a config, through the registered callback (null when none). */
    static Bitmap loadImage(String name) {
        return callback == null ? null : callback.loadImage(name, callbackArg);
    }

    static void loadImageOK(Bitmap bitmap) {
        if (callback != null && bitmap != null) {
            callback.loadImageOK(bitmap, callbackArg);
        }
    }
}
