// Stand-in for Dachshund-Tab-Layout's LineFadeIndicator: a line under the tab that fades out as the next one's fades in.
package com.kekstudio.dachshundtablayout.indicators;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;

public class LineFadeIndicator implements AnimatedIndicatorInterface {
    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineFadeIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void draw(Canvas canvas, float fromLeft, float fromRight, float toLeft, float toRight, float fraction) {
        // The library sets colour and height on the indicator and animates it; this stub rereads
        // them per draw.
        int color = tabLayout.getIndicatorColor();
        int bottom = tabLayout.getHeight();
        int top = bottom - tabLayout.getIndicatorHeight();
        paint.setColor(color);
        paint.setAlpha(Math.round(Color.alpha(color) * (1 - fraction)));
        canvas.drawRect(fromLeft, top, fromRight, bottom, paint);
        paint.setAlpha(Math.round(Color.alpha(color) * fraction));
        canvas.drawRect(toLeft, top, toRight, bottom, paint);
    }
}
