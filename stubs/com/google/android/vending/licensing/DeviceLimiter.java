// Stand-in for the Google Play licensing library (LVL): DeviceLimiter.
package com.google.android.vending.licensing;

public interface DeviceLimiter {
    int isDeviceAllowed(String userId);
}
