package pl.meldetro.securebrowser.ui.activity;

/**
 * cancelled true, with a null alias, means the selection was cancelled.
 */
public class CertificateSelection {
   public boolean cancelled;
   public String selectedAlias;
}
