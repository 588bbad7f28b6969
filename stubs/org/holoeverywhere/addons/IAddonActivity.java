// Stand-in for HoloEverywhere's org.holoeverywhere.addons.IAddonActivity: the per-activity part of an addon.
package org.holoeverywhere.addons;

import org.holoeverywhere.app.Activity;

public class IAddonActivity {
    private final Activity activity;

    public IAddonActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity get() {
        return activity;
    }
}
