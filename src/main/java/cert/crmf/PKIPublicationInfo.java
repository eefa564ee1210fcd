/*
 * Builds the publication-info sequence from a required action integer and an optional list whose
 * elements are decoded as PubInfo.
 */
package cert.crmf;

import app.asn1.SequenceOf;

/**
 * PKIPublicationInfo ::= SEQUENCE {
 * action	 	INTEGER {
 *    dontPublish (0),
 *    pleasePublish (1) },
 * pubInfos  	SEQUENCE SIZE (1..MAX) OF SinglePubInfo OPTIONAL }
 */
public class PKIPublicationInfo extends app.asn1.Asn1Sequence {
   public app.asn1.Asn1Integer action;
   public app.asn1.SequenceOf pubInfos;

   public PKIPublicationInfo() {

      action = new app.asn1.Asn1Integer("action");
      addComponent(action);

      pubInfos = new SequenceOf("pubInfos");
      pubInfos.setComponentType(PubInfo.class);
      // Marking the list optional lets an encoding without pubInfos still decode; if it is
      // present, each element is created as a PubInfo.
      pubInfos.setOptional(true);
      addComponent(pubInfos);

   }

   public PKIPublicationInfo(String name) {
      this();
      this.setValueFromString(name);
   }
}
