package cert.crmf;

/**
 * POPOPrivKey ::= CHOICE {
 * thisMessage    [0] BIT STRING,
 * subsequentMessage [1] SubsequentMessage,
 * dhMAC          [2] BIT STRING }
 */
public class POPOPrivKey extends app.asn1.ChoiceBase {

   public app.asn1.Choice thisMessage;
   public TextString subsequentMessage;
   public app.asn1.Choice dhMAC;

   /**
    * Alternatives are context tagged IMPLICIT, as in RFC 4211: thisMessage takes [0] and
    * subsequentMessage takes [1], following the definition above.
    */
   public POPOPrivKey() {
      super();

      thisMessage = new app.asn1.Choice("thisMessage");
      thisMessage.encodeHeader(128, 0, 1, false);
      addComponent(thisMessage);

      subsequentMessage = new TextString("subsequentMessage");
      subsequentMessage.encodeHeader(128, 1, 1, false);
      addComponent(subsequentMessage);

      dhMAC = new app.asn1.Choice("dhMAC");
      dhMAC.encodeHeader(128, 2, 1, false);
      addComponent(dhMAC);

   } // end of constructor

   public POPOPrivKey(String name) {
      this();
      this.setValueFromString(name);
   }

}
