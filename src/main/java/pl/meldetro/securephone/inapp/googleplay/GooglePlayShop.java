package pl.meldetro.securephone.inapp.googleplay;

import pl.meldetro.securephone.inapp.Shop;

public class GooglePlayShop implements Shop {

    @Override
    public String getStoreUrl(String sku) {
        return "market://details?id=" + sku;
    }

}
