// Stand-in for material-activity-chooser com.github.zawadz88.activitychooser.MaterialActivityChooserBuilder:
// shows the platform chooser (Intent.createChooser) over the given intent.
package com.github.zawadz88.activitychooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class MaterialActivityChooserBuilder {
    private final Context context;
    private Intent intent;

    public MaterialActivityChooserBuilder(Context context) {
        this.context = context;
    }

    public MaterialActivityChooserBuilder withIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public void show() {
        // The library shows a Material bottom sheet; this stub opens the platform chooser.
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
