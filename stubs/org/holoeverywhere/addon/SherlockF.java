// Stand-in for HoloEverywhere's org.holoeverywhere.addon.SherlockF (Sherlock addon, fragment part).
package org.holoeverywhere.addon;

import org.holoeverywhere.addons.IAddonFragment;
import org.holoeverywhere.app.Fragment;

public class SherlockF extends IAddonFragment {
    public SherlockF(Fragment fragment) {
        super(fragment);
    }
}
