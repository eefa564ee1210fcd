/*
 * SET OF ConfigNode attributes that can find an entry by its type identifier and passes its
 * ClassLookup to each attribute as the attribute is added.
 */
package pkcs.structures;

import app.asn1.Asn1Element;
import app.asn1.ClassLookup;
import app.asn1.ObjectIdentifier;
import app.asn1.SetOf;
import app.config.ConfigNode;

public class AttributeSet extends SetOf {
    public ClassLookup encoder;

    public AttributeSet() {
        setComponentClass(ConfigNode.class);
    }

    public AttributeSet(String name) {
        this();
        setValueFromString(name);
    }

    /**
     * Scans in index order and returns the first attribute whose type node equals name, or null if
     * none does, including when the set is empty.
     */
    public ConfigNode findAttribute(ObjectIdentifier name) {
        ConfigNode configNode;
        for (int i = 0; i < getComponentCount(); i++) {
            configNode = getAttribute(i);
            if (name.equals(configNode.getTypeNode())) {
                return configNode;
            }
        }
        return null;
    }

    public void setEncoder(ClassLookup encoder2) {
        this.encoder = encoder2;
    }

    /**
     * Elements must be ConfigNode, because the cast and the encoder hand-off run only after
     * super.addComponent has stored them.
     */
    @Override
    public void addComponent(Asn1Element c) {
        super.addComponent(c);
        ((ConfigNode) c).setValueNode(this.encoder);
    }

    public ConfigNode getAttribute(int i) {
        return (ConfigNode) getComponent(i);
    }
}
