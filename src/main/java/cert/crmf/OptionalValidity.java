package cert.crmf;

/**
 * OptionalValidity ::= SEQUENCE {
 * notBefore  [0] Time OPTIONAL,
 * notAfter   [1] Time OPTIONAL }
 */
public class OptionalValidity extends app.asn1.Asn1Sequence {
   public TimeChoice notBefore;
   public TimeChoice notAfter;

   /**
    * Both fields are OPTIONAL and context tagged, notBefore [0] and notAfter [1], so either may be
    * absent. The tags are EXPLICIT (2), since Time is a CHOICE.
    */
   public OptionalValidity() {
      notBefore = new TimeChoice("notBefore");
      notBefore.encodeHeader(128, 0, 2, true);
      addComponent(notBefore);

      notAfter = new TimeChoice("notAfter");
      notAfter.encodeHeader(128, 1, 2, true);
      addComponent(notAfter);
   }

   public OptionalValidity(String name) {
      this();
      this.setValueFromString(name);
   }

   public TimeChoice getNotAfter() {
      return notAfter;
   }

   public TimeChoice getNotBefore() {
      return notBefore;
   }

}
