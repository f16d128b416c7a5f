// Stand-in for Dachshund-Tab-Layout's DachshundIndicator: a dot that stretches towards the next tab's centre
// (its front end moving first) and then pulls its back end after it.
package com.kekstudio.dachshundtablayout.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;

public class DachshundIndicator implements AnimatedIndicatorInterface {
    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public DachshundIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void draw(Canvas canvas, float fromLeft, float fromRight, float toLeft, float toRight, float fraction) {
        paint.setColor(tabLayout.getIndicatorColor());
        float radius = tabLayout.getIndicatorHeight() / 2f;
        float from = (fromLeft + fromRight) / 2, to = (toLeft + toRight) / 2;
        float front = from + (to - from) * Math.min(1f, fraction * 2);
        float back = from + (to - from) * Math.max(0f, fraction * 2 - 1);
        int bottom = tabLayout.getHeight();
        rect.set(Math.min(front, back) - radius, bottom - 2 * radius, Math.max(front, back) + radius, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
