package pl.meldetro.securebrowser.ui.activity;

/**
 * accepted true with a null alias means the selection was cancelled.
 */
public class CertificateSelection {
   public boolean accepted;
   public String selectedAlias;
}
