// Stand-in for SpinKit com.github.ybq.android.spinkit.SpinKitView: a loading spinner; here the platform's
// indeterminate ProgressBar (no custom attributes).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
