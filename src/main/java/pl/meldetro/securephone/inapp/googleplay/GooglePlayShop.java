package pl.meldetro.securephone.inapp.googleplay;

import pl.meldetro.securephone.inapp.Shop;

public class GooglePlayShop implements Shop {

    @Override
    public String getStoreUrl(String packageName) {
        return "market://details?id=" + packageName;
    }

}
