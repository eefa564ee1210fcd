/*
 * Extensions subtype whose only behavior is passing a name to its superclass constructor.
 */
package pkcs9.attr;

import app.asn.pki.Extensions;

public class AttrTypeName extends Extensions {
    public AttrTypeName(String name) {
        super(name);
    }
}
