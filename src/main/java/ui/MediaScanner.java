/*
 * Provides a media-scan completion callback that ignores the path and URI it receives.
 */
package ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner {

    /**
     * As a non-static inner class, this listener can only be created through a MediaScanner
     * instance.
     */
    public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String str, Uri uri) {
        }
    }
}
