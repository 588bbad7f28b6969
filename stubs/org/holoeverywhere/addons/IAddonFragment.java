// Stand-in for HoloEverywhere's org.holoeverywhere.addons.IAddonFragment: the per-fragment part of an addon.
package org.holoeverywhere.addons;

import org.holoeverywhere.app.Fragment;

public class IAddonFragment {
    private final Fragment fragment;

    public IAddonFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment get() {
        return fragment;
    }
}
