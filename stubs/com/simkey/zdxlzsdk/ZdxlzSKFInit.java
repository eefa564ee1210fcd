// Stand-in for a SIM-key SKF driver SDK (com.simkey, not served): connecting to the secure-element
// service succeeds at once, with no SIM key behind it.
package com.simkey.zdxlzsdk;

import android.content.Context;

public class ZdxlzSKFInit {
    public interface ConnectedCallback {
        void onConnected();
    }

    public static void init(Context context, ConnectedCallback callback) {
        callback.onConnected();
    }
}
