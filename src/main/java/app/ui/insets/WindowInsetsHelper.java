/*
 * Switches the status and navigation bars between light and dark appearance. The implementation is
 * chosen once in the constructor from SDK_INT: 30 and up uses WindowInsetsController plus the
 * older decor-view flags. 26–29 uses Api26Impl, which inherits the status handling from Api23Impl
 * and adds navigation. 23–25 handles the status bar only. Below 23, BaseImpl inherits the no-op
 * methods of InsetsImpl, so both calls do nothing.
 */
package app.ui.insets;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class WindowInsetsHelper {

    public static class Api30Impl extends InsetsImpl {

        public Window window;

        /**
         * Taken once from the window; Window.getInsetsController exists only from API 30, which is
         * why this class is chosen only there.
         */
        public final WindowInsetsController insetsController;

        public Api30Impl(@NonNull final Window window, @NonNull final WindowInsetsHelper helper) {
            this.insetsController = window.getInsetsController();
            this.window = window;
        }

        @Override
        public void setLightStatusBars(final boolean lightStatusBars) {
            // Both the deprecated decor-view flag and the controller appearance are set, so the
            // two stay in agreement.
            if (lightStatusBars) {
                if (window != null) {
                    final View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                // The mask argument limits the change to the light-status bit, leaving other
                // appearance bits as they were.
                insetsController.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            } else {
                if (window != null) {
                    final View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                // A value of 0 with the light-status mask clears only that bit.
                insetsController.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
        }

        @Override
        public void setLightNavigationBars(final boolean lightNavigationBars) {
            if (lightNavigationBars) {
                if (window != null) {
                    final View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
                // The mask limits the change to the light-navigation bit; the else branch passes 0
                // to clear just that bit.
                insetsController.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                );
            } else {
                if (window != null) {
                    final View decorView = window.getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() &
                            ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
                insetsController.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                );
            }
        }
    }

    /**
     * Only the navigation bar is handled here; status-bar calls fall through to Api23Impl.
     */
    @RequiresApi(26)
    public static class Api26Impl extends Api23Impl {

        public Api26Impl(@NonNull Window window, @NonNull View view) {
            super(window, view);
        }

        @Override
        public void setLightNavigationBars(boolean lightNavigationBars) {
            // The light navigation flag takes effect only when the window draws the bar background
            // and the bar is not translucent, so those window flags are fixed first. Turning it
            // off only clears the flag and leaves the window flags as they are.
            if (lightNavigationBars) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                final View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                final View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

    }

    /**
     * Handles only the status bar; navigation calls reach the no-op in InsetsImpl.
     */
    @RequiresApi(23)
    public static class Api23Impl extends BaseImpl {

        public Api23Impl(@NonNull Window window, @NonNull View view) {
            super(window, view);
        }

        @Override
        public void setLightStatusBars(boolean lightStatusBars) {
            if (lightStatusBars) {
                // The light status flag takes effect only when the window draws system bar
                // backgrounds and the status bar is not translucent, hence these two window
                // changes. The else branch clears just the flag.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                final View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                final View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static class BaseImpl extends InsetsImpl {

        @NonNull
        public final Window window;
        @NonNull
        public final View view;

        public BaseImpl(@NonNull final Window window, @NonNull final View view) {
            this.window = window;
            this.view = view;
        }

    }

    /**
     * Default implementation in which both methods do nothing. It is used directly by BaseImpl
     * below API 23.
     */
    public static class InsetsImpl {

        public void setLightNavigationBars(boolean lightNavigationBars) {
            // No-op by default
        }

        public void setLightStatusBars(boolean lightStatusBars) {
            // No-op by default
        }
    }

    public final InsetsImpl impl;

    /**
     * The checks go from highest API to lowest, so each device gets the newest implementation its
     * SDK_INT allows.
     */
    public WindowInsetsHelper(@NonNull Window window, @NonNull View view) {
        if (Build.VERSION.SDK_INT >= 30) {
            impl = new Api30Impl(window, this);
        } else if (Build.VERSION.SDK_INT >= 26) {
            impl = new Api26Impl(window, view);
        } else if (Build.VERSION.SDK_INT >= 23) {
            impl = new Api23Impl(window, view);
        } else {
            impl = new BaseImpl(window, view);
        }
    }



}
