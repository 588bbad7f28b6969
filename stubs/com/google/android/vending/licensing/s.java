// Stand-in for the Google Play licensing library (LVL): the policy class (obfuscated name "s",
// shaped like ServerManagedPolicy(Context, Obfuscator)).
package com.google.android.vending.licensing;

import android.content.Context;

public class s {
    final Context context;
    final AESObfuscator obfuscator;

    public s(Context context, AESObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
