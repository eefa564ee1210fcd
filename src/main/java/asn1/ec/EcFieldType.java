/*
 * A plain data value, used for the encoded base point in EcDomainParameters.
 */
package asn1.ec;

import app.asn1.DataValue;

public class EcFieldType extends DataValue {

    public EcFieldType() {
        super();
    }

}
