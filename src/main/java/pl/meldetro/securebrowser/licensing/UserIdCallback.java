/*
 * Receives the user id that LicenseManager.isDeviceAllowed passes on.
 */
package pl.meldetro.securebrowser.licensing;

public interface UserIdCallback {
    public void onUserId(String userId);
}
