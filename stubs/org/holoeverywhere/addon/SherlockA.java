// Stand-in for HoloEverywhere's org.holoeverywhere.addon.SherlockA (Sherlock addon, activity part).
package org.holoeverywhere.addon;

import org.holoeverywhere.addons.IAddonActivity;
import org.holoeverywhere.app.Activity;

public class SherlockA extends IAddonActivity {
    public SherlockA(Activity activity) {
        super(activity);
    }
}
