/*
 * Binder interface to a token service exposing PIN checks, attribute and certificate reads,
 * signing and decryption, data import and export, private key storage and retrieval, slot binding
 * and token identity queries. Every method ends with an ExceptionInfo argument and can throw
 * RemoteException, and seven of them also take a FilterListener.
 */
package pl.meldetro.securephone.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface TokenService extends IInterface
{
  /**
   * The PIN is passed as raw bytes here, whereas initialize takes its PIN as a String.
   */
  public abstract boolean checkPin(byte[] pin, ExceptionInfo e)
    throws RemoteException;

  public abstract byte[] readAttribute(int attribute, ExceptionInfo e)
    throws RemoteException;

  public abstract byte[] getCertificateBytes(ExceptionInfo e)
    throws RemoteException;

  public abstract byte[] signData(byte[] data, FilterListener listener, ExceptionInfo e)
    throws RemoteException;

  public abstract boolean logout(ExceptionInfo e)
    throws RemoteException;

  public abstract byte[] decryptData(byte[] data, FilterListener listener, ExceptionInfo e)
    throws RemoteException;

  public abstract SlotStatusInfo getSlotStatus(ExceptionInfo e)
    throws RemoteException;

  public abstract void importData(byte[] data, FilterListener listener, ExceptionInfo e)
    throws RemoteException;

  public abstract PublicKeyInfo getPublicKey(ExceptionInfo e)
    throws RemoteException;

  public abstract void exportData(byte[] data, FilterListener listener, ExceptionInfo e)
    throws RemoteException;

  public abstract String getTokenLabel(ExceptionInfo e)
    throws RemoteException;

  public abstract String getTokenSerial(ExceptionInfo e)
    throws RemoteException;

  public abstract String getTokenModel(ExceptionInfo e)
    throws RemoteException;

  public abstract boolean isLoggedIn(ExceptionInfo e)
    throws RemoteException;

  public abstract void initialize(String pin, String name, String options, ExceptionInfo e)
    throws RemoteException;

  public abstract void bindSlot(int slot, FilterListener listener, ExceptionInfo e)
    throws RemoteException;

  public abstract void storePrivateKey(PrivateKeyInfo privateKeyInfo, FilterListener listener, ExceptionInfo e)
    throws RemoteException;

  public abstract PrivateKeyInfo getPrivateKey(FilterListener listener, ExceptionInfo e)
    throws RemoteException;
}
