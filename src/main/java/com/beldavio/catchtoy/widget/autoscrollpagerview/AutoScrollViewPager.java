/*
 * Advances a ViewPager one page per interval, wrapping back to the first page, through a Runnable
 * that reposts itself on the view's handler. Reflection swaps the pager's scroller for one that
 * multiplies each scroll's duration by a factor. Once startAutoScroll has been called, the loop
 * runs while the view is attached and starts again on reattach.
 */
package com.beldavio.catchtoy.widget.autoscrollpagerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to its next page every interval, its swipe slowed by a factor.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 3000;
    private double durationFactor = 1;
    private boolean autoScroll;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps by modulo: with 4 pages, page 3 moves to page 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // Reposts even with one page or none, so pages added later start moving without
            // another start call.
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller.set(this, new Scroller(context, (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // durationFactor is read at each scroll, so a later setter call takes effect:
                    // a 250 ms scroll at factor 2 lasts 500 ms.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
                }
            });
        } catch (ReflectiveOperationException e) {
            // the swipe keeps its own speed
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.durationFactor = factor;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps repeated calls from stacking up several loops.
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while detached; autoScroll stays set, so onAttachedToWindow starts it
        // again.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
