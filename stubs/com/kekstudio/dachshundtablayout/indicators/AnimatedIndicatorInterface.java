// Stand-in for Dachshund-Tab-Layout's indicator type (com.kekstudio.dachshundtablayout.indicators): draws the
// indicator on its way from one tab to the next, fraction 0..1 of the way (x in the tab layout's coordinates).
package com.kekstudio.dachshundtablayout.indicators;

import android.graphics.Canvas;

public interface AnimatedIndicatorInterface {
    void draw(Canvas canvas, float fromLeft, float fromRight, float toLeft, float toRight, float fraction);
}
