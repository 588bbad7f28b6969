/*
 * Builds an Amazon Appstore deep link that opens the listing for a given package name.
 */
package pl.meldetro.securephone.inapp.amazon;

import pl.meldetro.securephone.inapp.Shop;

public class AmazonShop implements Shop {

    @Override
    public String getStoreUrl(String packageName) {
        return "amzn://apps/android?p=" + packageName;
    }
}
