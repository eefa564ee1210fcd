/*
 * DataValue subclass that ContentInfo installs as content for both data type identifiers.
 */
package pkcs.structures;

import app.asn1.DataValue;

public class DataContent extends DataValue {
    public DataContent() {
    }

    public DataContent(String name) {
        this();
        setValueFromString(name);
    }
}
