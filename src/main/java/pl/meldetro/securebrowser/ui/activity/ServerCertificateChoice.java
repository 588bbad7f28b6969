package pl.meldetro.securebrowser.ui.activity;

/**
 * Choice made by the user in {@link ServerCertificateDialogActivity}.
 */
public class ServerCertificateChoice {

    /**
     * Whether user selected to trust the certificate.
     */
    public boolean permanent;

    /**
     * Whether user selected to continue connection.
     */
    public boolean accepted;

}
