// Stand-in for StyleableToast 2.x com.muddzdev.styleabletoast.StyleableToast: shows a plain Toast with the text.
// The callers pass Toast.LENGTH_SHORT/LONG as the third argument, so it is taken as the duration.
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.widget.Toast;

public class StyleableToast {
    private final Toast toast;

    private StyleableToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * StyleableToast takes this int as a style resource, not a duration.
     */
    public static StyleableToast makeText(Context context, String text, int duration) {
        return new StyleableToast(Toast.makeText(context, text, duration));
    }

    public void show() {
        toast.show();
    }
}
