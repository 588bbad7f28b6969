package pl.meldetro.securephone.remote;

import android.os.IInterface;

/**
 * Listener binder passed along with token operations (signing, decrypting, ...).
 */
public interface FilterListener extends IInterface {
}
