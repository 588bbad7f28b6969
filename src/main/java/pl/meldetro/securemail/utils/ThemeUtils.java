package pl.meldetro.securemail.utils;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;

public class ThemeUtils {

  /**
   * Resolves the resource id of the {@code attr} attribute in the style {@code resid},
   * using the theme of the specified {@code context}
   */
  public static int resolveThemeAttribute(Context context, int resid, int attr) {
      Theme theme = context.getTheme();
      // Requests a single attribute, so index 0 below refers to attr.
      TypedArray a = theme.obtainStyledAttributes(resid, new int[] {attr});
      // Returns 0 when the attribute is missing or is not a resource reference.
      int id = a.getResourceId(0, 0);
      a.recycle();
      return id;
  }

}
