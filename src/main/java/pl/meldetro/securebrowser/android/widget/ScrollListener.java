package pl.meldetro.securebrowser.android.widget;

/**
 * This is the single callback QuickReturnHelper implements to recompute its view's offset.
 */
public interface ScrollListener {

    void updateTranslation();
}
