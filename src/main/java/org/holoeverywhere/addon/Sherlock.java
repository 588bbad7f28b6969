/*
 * Supplies the Sherlock addon: for an activity it builds a SherlockA, for a fragment a SherlockF,
 * and the IAddon base then caches each one per host.
 */
package org.holoeverywhere.addon;

import org.holoeverywhere.addons.IAddon;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Fragment;

public class Sherlock extends IAddon {

    @Override
    public SherlockA createAddon(Activity activity) {
        return new SherlockA(activity);
    }

    @Override
    public SherlockF createAddon(Fragment fragment) {
        return new SherlockF(fragment);
    }
}
