package pl.meldetro.securebrowser.ui.activity;

/**
 * Plain holder for a username, a password and the cancelled flag.
 */
public class AuthCredentials {
   public String username;
   public String password;
   public boolean cancelled;
}
