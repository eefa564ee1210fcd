package cert.crmf;

/**
 * POPOSigningKeyInput ::= SEQUENCE {
 * authInfo           CHOICE {
 * sender              [0] GeneralName,
 * publicKeyMAC        PKMACValue },
 * publicKey           SubjectPublicKeyInfo }
 */
public class POPOSigningKeyInput extends app.asn1.Asn1Sequence {

   public AuthInfo authInfo;
   public app.asn.pki.SubjectPublicKeyInfo publicKey;

   /**
    * authInfo must be added before publicKey to match the SEQUENCE order.
    */
   public POPOSigningKeyInput() {

      // AuthInfo is a non-static inner class, so it can only be built from inside a
      // POPOSigningKeyInput instance, as here.
      authInfo = new AuthInfo("authInfo");
      addComponent(authInfo);

      publicKey = new app.asn.pki.SubjectPublicKeyInfo("publicKey");
      addComponent(publicKey);

   }

   public POPOSigningKeyInput(String name) {
      this();
      this.setValueFromString(name);
   }

   /**
    * Returns the authInfo field.
    */
   public AuthInfo getAuthInfo() {
      return authInfo;
   }

   /**
    * Returns the publicKey field.
    */
   public app.asn.pki.SubjectPublicKeyInfo getPublicKey() {
      return publicKey;
   }

   //************* Inner Class Definition ******************
   public class AuthInfo extends app.asn1.ChoiceBase {

      public app.asn.pki.GeneralName sender;

      public AlgorithmValue publicKeyMAC;

      public AuthInfo() {

         sender = new app.asn.pki.GeneralName("sender");
         sender.encodeHeader(128, 0, 2, false);
         addComponent(sender);

         publicKeyMAC = new AlgorithmValue("publicKeyMAC");
         addComponent(publicKeyMAC);

      } // end of constructor

      public AuthInfo(String name) {
         this();
         this.setValueFromString(name);
      }

      // ************* Accessor methods ******************
      /**
       * Returns the sender field.
       */
      public app.asn.pki.GeneralName getSender() {
         return sender;
      }

      /**
       * Returns the publicKeyMAC field.
       */
      public AlgorithmValue getPublicKeyMAC() {
         return publicKeyMAC;
      }

   }// end of inner class definition
}
