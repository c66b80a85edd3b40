/*
 * Receives the media scanner's result for the saved image. It posts a ShareIntentRunnable to the
 * activity's UI thread, passing on the scanned path, the Uri and a mode derived from scanMode.
 */
package app.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

import zaldezo.selfie.photoeditor.activity.SaveAndShareActivity;


public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final int scanMode;
    public final SaveAndShareActivity activity;

    /**
     * uri is null when the scan failed; ShareIntentRunnable then falls back to the path in scannedPath.
     */
    @Override
    public final void onScanCompleted(String scannedPath, Uri uri) {
        // Scan mode 0 maps to runnable mode 0, and any other value maps to 1.
        switch (scanMode) {
            case 0:
                final SaveAndShareActivity shareHost = activity;
                // The scanner calls back off the main thread, so the share is started through
                // runOnUiThread.
                shareHost.runOnUiThread(new ShareIntentRunnable(shareHost, uri, scannedPath, 0));
                return;
            default:
                final SaveAndShareActivity moreHost = activity;
                moreHost.runOnUiThread(new ShareIntentRunnable(moreHost, uri, scannedPath, 1));
                return;
        }
    }

    public ScanCompletionListener(final SaveAndShareActivity saveAndShareActivity, int scanMode) {
        this.scanMode = scanMode;
        activity = saveAndShareActivity;
    }
}
