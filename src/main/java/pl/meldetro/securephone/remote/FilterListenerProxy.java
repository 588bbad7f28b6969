/*
 * Because asBinder returns the object itself, a subclass instance written to a parcel travels as
 * this very Binder.
 */
package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local listener object; it is sent to the remote side as its own binder.
 */
public abstract class FilterListenerProxy extends Binder implements FilterListener {

    public FilterListenerProxy() {
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
