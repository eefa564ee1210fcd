/*
 * Maps object identifiers to classes in a Hashtable; an unregistered identifier gives null, and
 * registering one again replaces its class.
 */
package app.asn1;

import java.util.Hashtable;

public
class ClassMap
        implements ClassLookup {
    public Hashtable
            classMap;

    public
    ClassMap() {
        classMap = new Hashtable();
    }

    @Override
    public
    Class lookupClass(ObjectIdentifier oid) {
        return (Class) classMap.get(oid);
    }

    public
    void registerClass(ObjectIdentifier oid,
                       Class c) {
        classMap.put(oid, c);
    }
}
