// Stand-in for Dachshund-Tab-Layout's PointFadeIndicator: a dot under the tab's centre that fades out as the next one's fades in.
package com.kekstudio.dachshundtablayout.indicators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;

public class PointFadeIndicator implements AnimatedIndicatorInterface {
    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PointFadeIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void draw(Canvas canvas, float fromLeft, float fromRight, float toLeft, float toRight, float fraction) {
        // The library sets colour and height on the indicator and animates it; this stub rereads
        // them per draw.
        int color = tabLayout.getIndicatorColor();
        float radius = tabLayout.getIndicatorHeight() / 2f;
        float cy = tabLayout.getHeight() - radius;
        paint.setColor(color);
        paint.setAlpha(Math.round(Color.alpha(color) * (1 - fraction)));
        canvas.drawCircle((fromLeft + fromRight) / 2, cy, radius, paint);
        paint.setAlpha(Math.round(Color.alpha(color) * fraction));
        canvas.drawCircle((toLeft + toRight) / 2, cy, radius, paint);
    }
}
