/*
 * Default license-check callback that LicenseManager.init uses when no callback is passed in; each
 * of the three outcomes only logs its result code at debug level and changes no state.
 */
package pl.meldetro.securebrowser.licensing;

import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;

class LicenseCallback implements LicenseCheckerCallback {
    final LicenseManager owner;
    private int lastResult;

    LicenseCallback(LicenseManager lm) {
        this.owner = lm;
       lastResult = 0;
    }

    @Override
        public void allow(int result) {
            Log.d(LicenseManager.logTag,"INNER  allow =-- > "+result);
        }

        @Override
        public void dontAllow(int result) {
            Log.d(LicenseManager.logTag,"INNER dontAllow =-- > "+result);
        }

        @Override
        public void applicationError(int result){
            Log.d(LicenseManager.logTag,"INNER  applicationError =-- > "+result);
        }
     }
