/*
 * Base for addons that keep one helper object per host activity or fragment. activity() and
 * fragment() look the host up in a weak map and, on a miss, call the matching createAddon factory
 * and store its result, so later calls for the same host return the same object. addon() hands
 * this addon to the host's attachAddon. Subclasses override the factories, which return null here.
 */
package org.holoeverywhere.addons;

import java.util.Map;
import java.util.WeakHashMap;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Fragment;

public abstract class IAddon {
    /**
     * One map serves activities and fragments alike, and keys are held weakly, so an entry can
     * drop out once its host is no longer strongly reachable.
     */
    private final Map states = new WeakHashMap();

    public IAddonActivity activity(Activity activity) {
        IAddonActivity result = (IAddonActivity) get(activity);
        // A null from createAddon is stored as well, but get then returns null again, so the
        // factory runs on every call for that host.
        if (result == null) {
            result = createAddon(activity);
            put(activity, result);
        }
        return result;
    }

    public void addon(Activity activity) {
        activity.attachAddon(this);
    }

    public void addon(Fragment fragment) {
        fragment.attachAddon(this);
    }

    public IAddonActivity createAddon(Activity activity) {
        return null;
    }

    public IAddonFragment createAddon(Fragment fragment) {
        return null;
    }

    public IAddonFragment fragment(Fragment fragment) {
        IAddonFragment result = (IAddonFragment) get(fragment);
        if (result == null) {
            result = createAddon(fragment);
            put(fragment, result);
        }
        return result;
    }

    public Object get(Object k) {
        return states.get(k);
    }

    public void put(Object k, Object v) {
        states.put(k, v);
    }
}
