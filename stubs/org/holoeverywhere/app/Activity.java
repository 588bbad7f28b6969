// Stand-in for HoloEverywhere's org.holoeverywhere.app.Activity (the served 1.6.x has another API).
// Only the member the in-tree IAddon calls: attachAddon.
package org.holoeverywhere.app;

import java.util.LinkedHashSet;
import java.util.Set;

import org.holoeverywhere.addons.IAddon;

public class Activity extends android.app.Activity {
    private final Set<IAddon> addons = new LinkedHashSet<IAddon>();

    public void attachAddon(IAddon addon) {
        if (addons.add(addon)) {
            addon.activity(this);
        }
    }
}
