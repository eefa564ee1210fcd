// Stand-in for a SIM-key SKF driver SDK (com.simkey, not served): the smart-card channel, of which
// only the logging switch is called.
package com.simkey.zdxlzsdk.card.apdu;

public class OMASmartCardForSKF {
    private static final OMASmartCardForSKF INSTANCE = new OMASmartCardForSKF();
    private boolean logAble;

    public static OMASmartCardForSKF getInstance() {
        return INSTANCE;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }
}
