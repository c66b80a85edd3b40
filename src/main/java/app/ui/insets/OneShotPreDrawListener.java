package app.ui.insets;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Runs the runnable once, just before the next draw, then unregisters itself. If the view detaches
 * first, it unregisters and the runnable never runs.
 */
public final class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener,
        View.OnAttachStateChangeListener {

    @NonNull
    public final View view;
    /**
     * Kept because the view's observer can change across attach. Removal has to reach the observer
     * the listener was added to.
     */
    public ViewTreeObserver viewTreeObserver;
    @NonNull
    public final Runnable runnable;

    public OneShotPreDrawListener(
            @NonNull final View view,
            @NonNull final Runnable runnable
    ) {
        this.view = view;
        this.viewTreeObserver = view.getViewTreeObserver();
        this.runnable = runnable;
    }

    /**
     * Install a pre-draw listener on the specified view and its window.
     *
     * @param view     The view to install the listener on.
     * @param runnable To run in {@link ViewTreeObserver.OnPreDrawListener#onPreDraw()}.
     * @return OneShotPreDrawListener
     */
    @NonNull
    public static OneShotPreDrawListener install(
            @NonNull final View view,
            @NonNull final Runnable runnable
    ) {
        Objects.requireNonNull(view, "view == null");

        final OneShotPreDrawListener preDrawListener = new OneShotPreDrawListener(view, runnable);
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(preDrawListener);
        view.addOnAttachStateChangeListener(preDrawListener);
        return preDrawListener;
    }

    /**
     * Removes this one-shot listener from the saved view tree observer if it is still alive,
     * otherwise from the view's current one, and stops listening to attach state changes.
     */
    public void removeListeners() {
        // Calls on a dead ViewTreeObserver throw IllegalStateException, so the view's current
        // observer is used instead.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // Removed before running, so a draw triggered by the runnable cannot run it a second time.
        // Returning true lets the current draw proceed.
        removeListeners();
        runnable.run();
        return true;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final View view) {
        // After reattaching, the new observer is the one to remove from.
        viewTreeObserver = view.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final View view) {
        removeListeners();
    }
}
