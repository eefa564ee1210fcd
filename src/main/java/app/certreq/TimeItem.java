/*
 * GeneralizedTime node with a named-value constructor, used for requestTime in CertRequestTbs.
 */
package app.certreq;

import app.asn1.Asn1GeneralizedTime;

public class TimeItem extends Asn1GeneralizedTime {
    public TimeItem() {
    }
    
    public TimeItem(String valueName) {
        this();
        setValueFromString(valueName);
    }
}
