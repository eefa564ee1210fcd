/*
 * SET OF SignerInfo that pushes its ClassLookup to each entry as the entry is added, so setEncoder
 * must run before additions to affect them.
 */
package pkcs.structures;

import app.asn1.Asn1Element;
import app.asn1.ClassLookup;
import app.asn1.SetOf;

public class SignerInfoSet extends SetOf {
    static {
    	System.out.println("20140826fixed: Adjust SignerInfos class compatibility with WIN7.");
    }
    public ClassLookup encoder;

    public SignerInfoSet() {
        setComponentClass(SignerInfo.class);
    }

    public SignerInfoSet(String name) {
        this();
        setValueFromString(name);
    }

    public void setEncoder(ClassLookup e) {
        this.encoder = e;
    }

    /**
     * Components must be SignerInfo, because the cast runs only after super.addComponent has
     * stored the element.
     */
    @Override
    public void addComponent(Asn1Element c) {
        super.addComponent(c);
        ((SignerInfo) c).setAuthenticatedAttributesEncoder(this.encoder);
    }

    public SignerInfo getSignerInfo(int i) {
        return (SignerInfo) getComponent(i);
    }
}
