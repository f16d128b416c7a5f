// Stand-in for Dachshund-Tab-Layout com.kekstudio.dachshundtablayout.DachshundTabLayout: a material TabLayout
// that draws an animated indicator (see indicators/) under the tabs, following the selected tab and the
// pager's scroll, in the indicator colour and height set on it. No custom XML attributes.
package com.kekstudio.dachshundtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.kekstudio.dachshundtablayout.indicators.AnimatedIndicatorInterface;

public class DachshundTabLayout extends TabLayout {
    // No field initialisers: TabLayout's constructor already calls the setters below.
    private AnimatedIndicatorInterface animatedIndicator;
    private int indicatorColor;
    private int indicatorHeight;
    private int scrollPosition;
    private float scrollOffset;

    /**
     * No animated indicator is set here, so TabLayout's own line is drawn until
     * setAnimatedIndicator is called; the library starts with a DachshundIndicator by default.
     */
    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                scrollPosition = tab.getPosition();
                scrollOffset = 0f;
                invalidate();
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setAnimatedIndicator(AnimatedIndicatorInterface indicator) {
        animatedIndicator = indicator;
        // The animated indicator replaces TabLayout's own one.
        super.setSelectedTabIndicatorHeight(0);
        super.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
        super.setSelectedTabIndicatorColor(animatedIndicator == null ? color : Color.TRANSPARENT);
        invalidate();
    }

    @Override
    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        super.setSelectedTabIndicatorHeight(animatedIndicator == null ? height : 0);
        invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    @Override
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText,
                                  boolean updateIndicatorPosition) {
        super.setScrollPosition(position, positionOffset, updateSelectedText, updateIndicatorPosition);
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animatedIndicator == null || indicatorHeight <= 0 || getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        int count = strip.getChildCount();
        if (count == 0 || scrollPosition < 0 || scrollPosition >= count) {
            return;
        }
        View from = strip.getChildAt(scrollPosition);
        View to = strip.getChildAt(Math.min(scrollPosition + 1, count - 1));
        animatedIndicator.draw(canvas,
                strip.getLeft() + from.getLeft(), strip.getLeft() + from.getRight(),
                strip.getLeft() + to.getLeft(), strip.getLeft() + to.getRight(), scrollOffset);
    }
}
