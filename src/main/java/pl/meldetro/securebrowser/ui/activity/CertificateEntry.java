/*
 * One row of the certificate picker: the alias reported on acceptance and the description shown in
 * the list.
 */
package pl.meldetro.securebrowser.ui.activity;

class CertificateEntry {
   final UserCertificateDialogActivity owner;
   String alias;
   String description;

   public CertificateEntry(UserCertificateDialogActivity activity, String alias, String description) {
      owner = activity;
      this.alias = alias;
      this.description = description;
   }
}
