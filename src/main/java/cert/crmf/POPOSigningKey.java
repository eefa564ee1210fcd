package cert.crmf;

/**
 * POPOSigningKey ::= SEQUENCE {
 * poposkInput           [0] POPOSigningKeyInput OPTIONAL,
 * algorithmIdentifier   AlgorithmIdentifier,
 * signature          BIT STRING }
 */
public class POPOSigningKey extends app.asn1.Asn1Sequence {

   public POPOSigningKeyInput poposkInput;
   public app.asn.pki.AlgorithmIdentifierNode algorithmIdentifier;
   public app.asn1.Choice signature;

   /**
    * poposkInput is OPTIONAL and comes first; algorithmIdentifier and signature are required,
    * untagged, and must follow in this order.
    */
   public POPOSigningKey() {

      poposkInput = new POPOSigningKeyInput("poposkInput");
      // Context tag [0], IMPLICIT as in RFC 4211; the final true matches OPTIONAL in the definition.
      poposkInput.encodeHeader(128, 0, 1, true);
      addComponent(poposkInput);

      algorithmIdentifier = new app.asn.pki.AlgorithmIdentifierNode("algorithmIdentifier");
      addComponent(algorithmIdentifier);

      // The BIT STRING signature is held in the same Choice type used for the other BIT STRING
      // fields in these files.
      signature = new app.asn1.Choice("signature");
      addComponent(signature);

   }

   public POPOSigningKey(String name) {
      this();
      this.setValueFromString(name);
   }

   /**
    * Returns the algorithmIdentifier field.
    */
   public app.asn.pki.AlgorithmIdentifier getAlgorithmIdentifier() {
      return algorithmIdentifier;
   }

   /**
    * Returns the signature field.
    */
   public app.asn1.Choice getSignature() {
      return signature;
   }

   /**
    * Returns the poposkInput field.
    */
   public POPOSigningKeyInput getPoposkInput() {
      return poposkInput;
   }

}
