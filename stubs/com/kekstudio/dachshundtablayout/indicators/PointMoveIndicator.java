// Stand-in for Dachshund-Tab-Layout's PointMoveIndicator: a dot under the tab's centre that slides to the next one.
package com.kekstudio.dachshundtablayout.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;

public class PointMoveIndicator implements AnimatedIndicatorInterface {
    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointMoveIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void draw(Canvas canvas, float fromLeft, float fromRight, float toLeft, float toRight, float fraction) {
        // The library sets colour and height on the indicator; this stub rereads them per draw.
        paint.setColor(tabLayout.getIndicatorColor());
        float radius = tabLayout.getIndicatorHeight() / 2f;
        float from = (fromLeft + fromRight) / 2, to = (toLeft + toRight) / 2;
        canvas.drawCircle(from + (to - from) * fraction, tabLayout.getHeight() - radius, radius, paint);
    }
}
