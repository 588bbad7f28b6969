// Stand-in for the obfuscated popup library a.a.a: one popup item (id, title, icon).
package a.a.a;

import android.graphics.drawable.Drawable;

public class a_2 {
    final int id;
    final String title;
    final Drawable icon;

    public a_2(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
