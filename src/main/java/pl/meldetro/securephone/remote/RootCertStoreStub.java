/*
 * Server-side binder base for RootCertStore: a subclass supplies the three methods, and onTransact
 * decodes each incoming call, invokes the matching method and writes the results back. asInterface
 * gives callers either the local object or a proxy over a remote binder. Requests carry an
 * interface token and optional Parcelables behind 1 or 0 markers; replies hold a no-exception
 * header, the result and then the updated in-out arguments.
 */
package pl.meldetro.securephone.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import pl.meldetro.securephone.remote.filter.FilterInfo;

public abstract class RootCertStoreStub extends Binder implements RootCertStore {

    public static RootCertStore asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // In the same process this returns the local object itself, so calls skip marshalling;
        // otherwise the binder is wrapped in a RemoteRootCertStoreProxy.
        IInterface localInterface = iBinder.queryLocalInterface("pl.meldetro.securephone.remote.IRemoteRootCertStore");
        if (localInterface != null && localInterface instanceof RootCertStore) {
            return (RootCertStore)localInterface;
        }
        return new RemoteRootCertStoreProxy(iBinder);
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException  {
    	boolean result;
    	switch(code) {
			// interface descriptor query
			case INTERFACE_TRANSACTION :
			{
				// This descriptor must match the one used in asInterface and enforceInterface.
				reply.writeString("pl.meldetro.securephone.remote.IRemoteRootCertStore");
				result = true;
			} break;
			// Code 1 is getFilters, 2 is getChain and 3 is addCertificate, which differs from the
			// declaration order in RootCertStore; callers must use these numbers.
			case 1 :
            {
                // Throws a SecurityException if the caller sent a different interface token.
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteRootCertStore");
                FilterInfo filter = null;
                if (data.readInt() != 0) {
                    filter = FilterInfo.CREATOR.createFromParcel(data);
                }
                ExceptionInfo exceptionInfo = null;
                if (data.readInt() != 0) {
                    exceptionInfo = ExceptionInfo.CREATOR.createFromParcel(data);
                }
                List trustKeys = this.getFilters(filter, exceptionInfo);
                // Written before the result so that the caller's readException finds no error and
                // goes on to read the list.
                reply.writeNoException();
                reply.writeList(trustKeys);
                if (exceptionInfo != null) {
                    reply.writeInt(1);
                    // The ExceptionInfo that came in is passed to the method and then written
                    // back, so the caller sees any error the method recorded.
                    exceptionInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                result = true;
            } break;
			case 2 :
            {
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteRootCertStore");
                FilterInfo trustKeyFilter = null;
                if (data.readInt() != 0) {
                    trustKeyFilter = FilterInfo.CREATOR.createFromParcel(data);
                }
                ChosenCertificatesInfo subjectChosenCert = null;
                if (data.readInt() != 0) {
                    subjectChosenCert = ChosenCertificatesInfo.CREATOR.createFromParcel(data);
                }
                // The chain id is a plain int between the two Parcelables; the read order must
                // match the sender's write order.
                int chainId = data.readInt();
                ExceptionInfo exceptionInfo = null;
                if (data.readInt() != 0) {
                    exceptionInfo = ExceptionInfo.CREATOR.createFromParcel(data);
                }
                byte[] certChain = this.getChain(trustKeyFilter, subjectChosenCert, chainId, exceptionInfo);
                reply.writeNoException();
                reply.writeByteArray(certChain);
                // The chosen certificates are written back after the chain, so the caller picks up
                // any changes the method made.
                if (subjectChosenCert != null) {
                    reply.writeInt(1);
                    subjectChosenCert.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                if (exceptionInfo != null) {
                    reply.writeInt(1);
                    exceptionInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                result = true;
            } break;
			case 3 :
            {
                data.enforceInterface("pl.meldetro.securephone.remote.IRemoteRootCertStore");
                byte[] cert = data.createByteArray();
                ExceptionInfo exceptionInfo = null;
                if (data.readInt() != 0) {
                    exceptionInfo = ExceptionInfo.CREATOR.createFromParcel(data);
                }
                this.addCertificate(cert, exceptionInfo);
                reply.writeNoException();
                if (exceptionInfo != null) {
                    reply.writeInt(1);
                    exceptionInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                result = true;
            } break;
            default: 
				// Unknown codes go to Binder, which returns false for codes it does not handle.
				result = super.onTransact(code, data, reply, flags);
    			break;
    	}
    	return result;
    }

}
