package cert.crmf;

import app.asn1.Asn1Integer;
import app.asn.pki.GeneralName;

/**
 * PubInfo ::= SEQUENCE {
 * pubMethod    INTEGER {
 *    dontCare    (0),
 *    x500        (1),
 *    web         (2),
 *    ldap        (3) },
 * pubLocation  GeneralName OPTIONAL }
 */
public class PubInfo extends app.asn1.Asn1Sequence {
   public Asn1Integer pubMethod;
   public GeneralName pubLocation;

   /**
    * Components are added in the order of the SEQUENCE above; pubMethod is required and untagged.
    */
   public PubInfo() {
      addComponent(pubMethod = new Asn1Integer("pubMethod"));

      pubLocation = new GeneralName("pubLocation");
      // pubLocation is OPTIONAL; untagged optional fields in these files are flagged with
      // setValueFromBoolean(true).
      pubLocation.setValueFromBoolean(true);
      addComponent(pubLocation);
   }

   public PubInfo(String name) {
      // Runs the no-argument constructor first, so every component exists before the name is
      // applied.
      this();
      this.setValueFromString(name);
   }
}// end of class definition
