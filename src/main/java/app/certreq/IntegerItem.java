/*
 * Integer node with a named-value constructor, used for appKeyLen in AppKeyInfo.
 */
package app.certreq;

import app.asn1.Asn1Integer;

/** 整数节点
*/
public class IntegerItem extends Asn1Integer {
    public IntegerItem() {
    }

    public IntegerItem(String valueName) {
        this();
        setValueFromString(valueName);
    }

}
