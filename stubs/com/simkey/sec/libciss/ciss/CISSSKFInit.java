// Stand-in for a SIM-key SKF driver SDK (com.simkey, not served): this device has no such SIM key,
// so the driver finds no card and registers nothing with the PKI library.
package com.simkey.sec.libciss.ciss;

import android.content.Context;

public class CISSSKFInit {
    public static void init(Context context, boolean debug) {
    }
}
