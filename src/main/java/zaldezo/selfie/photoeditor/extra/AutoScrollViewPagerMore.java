/*
 * One Runnable posted on the main looper drives the paging. startAutoScroll queues scrollOnce
 * after interval, and scrollOnce queues itself again while autoScroll is set. Touch dispatch
 * removes and reposts that same Runnable when stopScrollWhenTouch is on. The constructor swaps
 * ViewPager's private scroller for a ScaledScroller by reflection. If that fails, the stack trace
 * is printed and the default scroller stays.
 */
package zaldezo.selfie.photoeditor.extra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import app.promo.ScaledScroller;

/**
 * A pager that turns to the next page every interval; with cycle on, the last page leads back to
 * the first. A touch can hold it until the finger is lifted.
 */
public class AutoScrollViewPagerMore extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = this::scrollOnce;
    /**
     * Milliseconds, used as a Handler delay. A new value applies from the next post onward.
     */
    private long interval = 1500;
    private boolean cycle, stopScrollWhenTouch, autoScroll;

    public AutoScrollViewPagerMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new ScaledScroller(context, new DecelerateInterpolator()));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first leaves at most one post pending, so calling start twice does not double
        // the pace.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With zero or one page there is nothing to turn to, but the post below still keeps the
        // loop alive.
        if (adapter != null && adapter.getCount() > 1) {
            int page = getCurrentItem() + 1;
            // Moving forward is animated. Wrapping to page 0 is not. Without cycle the last page
            // stays and the timer keeps firing.
            if (page < adapter.getCount()) setCurrentItem(page, true);
            else if (cycle) setCurrentItem(0, false);
        }
        if (autoScroll) handler.postDelayed(next, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stopScrollWhenTouch && autoScroll) {
            // A press removes the pending turn and a lift reposts it, so the next page comes a
            // full interval after the finger leaves.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) handler.removeCallbacks(next);
            else if (event.getActionMasked() == MotionEvent.ACTION_UP) handler.postDelayed(next, interval);
        }
        return super.dispatchTouchEvent(event);
    }
}
