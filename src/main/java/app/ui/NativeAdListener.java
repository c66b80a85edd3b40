package app.ui;

import callbacks.AdCallback;

/**
 * What the creations screen hears of its native ad: nothing beyond what its area does itself.
 */
public class NativeAdListener extends AdCallback {
}
