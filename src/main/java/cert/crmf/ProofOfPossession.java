package cert.crmf;

import app.asn1.NullValue;

/**
 * ProofOfPossession ::= CHOICE {
 * raVerified [0] NULL,
 * signature [1] POPOSigningKey,
 * keyEncipherment [2] POPOPrivKey,
 * keyAgreement [3] POPOPrivKey }
 */
public class ProofOfPossession extends app.asn1.ChoiceBase {

   public NullValue raVerified;
   public POPOSigningKey signature;
   public POPOPrivKey keyEncipherment;
   public POPOPrivKey keyAgreement;

   /**
    * Alternatives carry context tags [0] to [3] as in the definition above; the last encodeHeader
    * argument is false because these are choice alternatives, not OPTIONAL fields. raVerified and
    * signature are IMPLICIT (1); keyEncipherment and keyAgreement are EXPLICIT (2), since their
    * POPOPrivKey is a CHOICE.
    */
   public ProofOfPossession() {
      raVerified = new NullValue("raVerified");
      raVerified.encodeHeader(128, 0, 1, false);
      addComponent(raVerified);

      signature = new POPOSigningKey("signature");
      signature.encodeHeader(128, 1, 1, false);
      addComponent(signature);

      keyEncipherment = new POPOPrivKey("keyEncipherment");
      keyEncipherment.encodeHeader(128, 2, 2, false);
      addComponent(keyEncipherment);

      // keyEncipherment and keyAgreement are both POPOPrivKey, so on the wire only the tag [2] or
      // [3] tells them apart.
      keyAgreement = new POPOPrivKey("keyAgreement");
      keyAgreement.encodeHeader(128, 3, 2, false);
      addComponent(keyAgreement);

   }

   public ProofOfPossession(String name) {
      this();
      this.setValueFromString(name);
   }

   public POPOPrivKey getKeyEncipherment() {
      return keyEncipherment;
   }

   public POPOPrivKey getKeyAgreement() {
      return keyAgreement;
   }

   public NullValue getRaVerified() {
      return raVerified;
   }

   public POPOSigningKey getSignature() {
      return signature;
   }

}
