// Stand-in for a SIM-key SKF driver SDK (com.simkey, not served): the APDU channel to the SIM key,
// of which only the logging switch is called.
package com.simkey.sec.libciss.card.apdu;

public class OMAAPDUSenderForSKF {
    private static final OMAAPDUSenderForSKF INSTANCE = new OMAAPDUSenderForSKF();
    private boolean logAble;

    public static OMAAPDUSenderForSKF getInstance() {
        return INSTANCE;
    }

    public void setLogAble(boolean logAble) {
        this.logAble = logAble;
    }
}
