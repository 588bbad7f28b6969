// Stand-in for HoloEverywhere's org.holoeverywhere.app.Fragment (the served 1.6.x has another API).
// Only the member the in-tree IAddon calls: attachAddon.
package org.holoeverywhere.app;

import java.util.LinkedHashSet;
import java.util.Set;

import org.holoeverywhere.addons.IAddon;

public class Fragment extends android.support.v4.app.Fragment {
    private final Set<IAddon> addons = new LinkedHashSet<IAddon>();

    public void attachAddon(IAddon addon) {
        if (addons.add(addon)) {
            addon.fragment(this);
        }
    }
}
