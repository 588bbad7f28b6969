/*
 * Query operation that CertificateFilterClient calls, which lets different remote stores back the
 * same filtering client.
 */
package pl.meldetro.securephone.remote.client;

import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.ExceptionInfo;
import pl.meldetro.securephone.remote.filter.FilterInfo;

interface FilterQuery {
    List query(FilterInfo filter, ExceptionInfo exception) throws RemoteException;
}
