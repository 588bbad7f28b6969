/*
 * Orders certificate entries by alias in String.compareTo order, which is the order the picker
 * lists them in.
 */
package pl.meldetro.securebrowser.ui.activity;

import java.util.Comparator;

public class CertificateEntryComparator implements Comparator {
   final UserCertificateDialogActivity activity;

   @Override
   public int compare(Object first, Object second) {
      return compareEntries((CertificateEntry) first, (CertificateEntry) second);
   }

   public CertificateEntryComparator(UserCertificateDialogActivity activity) {
      this.activity = activity;
   }

   public int compareEntries(CertificateEntry first, CertificateEntry second) {

      // The compareTo result is clamped to -1, 0 or 1; for example "alpha" against "beta" gives a
      // negative value, returned as -1, and a null alias throws NullPointerException.
      int result = first.alias.compareTo(second.alias);
      if (result < 0) {
         return -1;
      } else if (result > 0) {
         return 1;
      } else {
         return 0;
      }
   }
}
