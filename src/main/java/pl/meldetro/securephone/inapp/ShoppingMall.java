/*
 * Hands out one shared Shop, built lazily by whichever factory constant shopFactory selects; each
 * constant of the nested enum creates a different store implementation.
 */
package pl.meldetro.securephone.inapp;

import pl.meldetro.securephone.inapp.amazon.AmazonShop;
import pl.meldetro.securephone.inapp.googleplay.GooglePlayShop;

public class ShoppingMall {

    /**
     * GOOGLE_PLAY by default, so getShop builds a GooglePlayShop unless this field is changed
     * before the first call.
     */
    private static ShopFactory shopFactory = ShopFactory.GOOGLE_PLAY;

    private static Shop shop;

    public static Shop getShop() {
        // The first call creates the shop and every later call returns that same instance.
        if(shop == null) {
            shop = shopFactory.createShop();
        }
        return shop;
    }

    enum ShopFactory {
        GOOGLE_PLAY {
            Shop createShop() {
                return new GooglePlayShop();
            }
        },

        AMAZON_APPSTORE {
            Shop createShop() {
                return new AmazonShop();
            }
        };

        abstract Shop createShop();
    }
}
