/*
 * List whose elements are each decoded as a PKIMessage.
 */
package cmp;

/**
 * Sequence-of PKIMessage.
 */
public class PKIMessageList extends app.asn1.SequenceOf {
   public PKIMessageList() {
      super();
      setComponentType(PKIMessage.class);
   }

   public PKIMessageList(String name) {
      this();
      this.setValueFromString(name);
   }
}
