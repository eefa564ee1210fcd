/*
 * Bit-string value type that adds only the usual two constructors.
 */
package cmp;

/**
 * PKIProtection ::= BIT STRING
 */
public class PKIProtection extends app.asn1.Choice {

   public PKIProtection() {
      super();
   }

   public PKIProtection(String tag) {
      this();
      this.setValueFromString(tag);
   }
}
