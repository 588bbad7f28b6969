package pl.meldetro.securebrowser.android.http;

/**
 * Callback given the absolute target URL of each followed redirect.
 */
public interface RedirectListener {

    public void onRedirect(String url);

}
