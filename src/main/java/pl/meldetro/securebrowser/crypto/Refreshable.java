/*
 * Implemented by the key and trust managers to drop cached state on request.
 */
package pl.meldetro.securebrowser.crypto;

public interface Refreshable
{

    public abstract void refresh();

}
