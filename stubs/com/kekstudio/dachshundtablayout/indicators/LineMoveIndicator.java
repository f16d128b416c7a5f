// Stand-in for Dachshund-Tab-Layout's LineMoveIndicator: a line under the tab that slides to the next one.
package com.kekstudio.dachshundtablayout.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;

public class LineMoveIndicator implements AnimatedIndicatorInterface {
    private final DachshundTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineMoveIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void draw(Canvas canvas, float fromLeft, float fromRight, float toLeft, float toRight, float fraction) {
        // The library sets colour and height on the indicator; this stub rereads them per draw.
        paint.setColor(tabLayout.getIndicatorColor());
        int bottom = tabLayout.getHeight();
        canvas.drawRect(fromLeft + (toLeft - fromLeft) * fraction, bottom - tabLayout.getIndicatorHeight(),
                fromRight + (toRight - fromRight) * fraction, bottom, paint);
    }
}
