/*
 * Maps an app package name to a link that opens it in an app store.
 */
package pl.meldetro.securephone.inapp;

public interface Shop {
    String getStoreUrl(String packageName);
}
