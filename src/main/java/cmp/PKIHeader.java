package cmp;

/**
 * PKIHeader ::= SEQUENCE {
 * pvno        INTEGER {cmp1999(1), cmp2000(2) },
 * sender         GeneralName,
 * recipient      GeneralName,
 * messageTime [0] GeneralizedTime OPTIONAL,
 * protectionAlg [1] AlgorithmIdentifier OPTIONAL,
 * senderKID   [2]KeyIdentifier OPTIONAL,
 * recipKID    [3] KeyIdentifier OPTIONAL,
 * transactionID  [4] OCTET STRING OPTIONAL,
 * senderNonce    [5] OCTET STRING OPTIONAL,
 * recipNonce     [6] OCTET STRING OPTIONAL,
 * freeText       [7] PKIFreeText OPTIONAL,
 * generalInfo    [8] SEQUENCE SIZE (1..MAX) OF
 * InfoTypeAndValue OPTIONAL }
 */
public class PKIHeader extends app.asn1.Asn1Sequence {

   public app.asn1.Asn1Integer pvno;
   public app.asn.pki.GeneralName sender;
   public app.asn.pki.GeneralName recipient;
   public app.asn1.Asn1GeneralizedTime messageTime;
   public app.asn.pki.AlgorithmIdentifier protectionAlg;
   public app.asn.pki.KeyIdentifier senderKID;
   public app.asn.pki.KeyIdentifier recipKID;
   public app.asn1.DataValue transactionID;
   public app.asn1.DataValue senderNonce;
   public app.asn1.DataValue recipNonce;
   public FreeText freeText;
   public app.asn1.SequenceOf generalInfo;

   /**
    * Components must be added in the order of the SEQUENCE above: pvno, sender and recipient are
    * required and untagged, then the optional fields tagged [0] to [8].
    */
   public PKIHeader() {

      // Protocol version; the definition lists cmp1999 as 1 and cmp2000 as 2.
      pvno = new app.asn1.Asn1Integer("pvno");
      addComponent(pvno);

      sender = new app.asn.pki.GeneralName("sender");
      addComponent(sender);

      recipient = new app.asn.pki.GeneralName("recipient");
      addComponent(recipient);

      // Every optional field from here on is context tagged with its number in the definition, and
      // the final true matches OPTIONAL.
      messageTime = new app.asn1.Asn1GeneralizedTime("messageTime");
      messageTime.encodeHeader(128, 0, 2, true);
      addComponent(messageTime);

      protectionAlg = new app.asn.pki.AlgorithmIdentifier("protectionAlg");
      protectionAlg.encodeHeader(128, 1, 2, true);
      addComponent(protectionAlg);

      senderKID = new app.asn.pki.KeyIdentifier("senderKID");
      senderKID.encodeHeader(128, 2, 2, true);
      addComponent(senderKID);

      recipKID = new app.asn.pki.KeyIdentifier("recipKID");
      recipKID.encodeHeader(128, 3, 2, true);
      addComponent(recipKID);

      // transactionID, senderNonce and recipNonce are raw OCTET STRING values held as DataValue.
      transactionID = new app.asn1.DataValue("transactionID");
      transactionID.encodeHeader(128, 4, 2, true);
      addComponent(transactionID);

      senderNonce = new app.asn1.DataValue("senderNonce");
      senderNonce.encodeHeader(128, 5, 2, true);
      addComponent(senderNonce);

      recipNonce = new app.asn1.DataValue("recipNonce");
      recipNonce.encodeHeader(128, 6, 2, true);
      addComponent(recipNonce);

      freeText = new FreeText("freeText");
      freeText.encodeHeader(128, 7, 2, true);
      addComponent(freeText);

      // Each generalInfo element is decoded as an InfoTypeAndValue.
      generalInfo = new app.asn1.SequenceOf("generalInfo");
      generalInfo.setComponentType(InfoTypeAndValue.class);
      generalInfo.encodeHeader(128, 8, 2, true);
      // A minimum of one element matches SIZE (1..MAX): when present, generalInfo must not be
      // empty.
      generalInfo.setMinCount(1);
      addComponent(generalInfo);
   }

   public PKIHeader(String name) {
      this();
      this.setValueFromString(name);
   }

   /**
    * Returns the freeText field. (Optional)
    */
   public FreeText getFreeText() {
      return freeText;
   }

   /**
    * Returns the messageTime field. (Optional)
    */
   public app.asn1.Asn1GeneralizedTime getMessageTime() {
      return messageTime;
   }

   /**
    * Returns the generalInfo field. (Optional)
    */
   public app.asn1.SequenceOf getGeneralInfo() {
      return generalInfo;
   }

   /**
    * Returns the protectionAlg field. (Optional)
    */
   public app.asn.pki.AlgorithmIdentifier getProtectionAlg() {
      return protectionAlg;
   }

   /**
    * Returns the recipKID field. (Optional)
    */
   public app.asn.pki.KeyIdentifier getRecipKID() {
      return recipKID;
   }

   /**
    * Returns the pvno field.
    */
   public app.asn1.Asn1Integer getPvno() {
      return pvno;
   }

   /**
    * Returns the recipNonce field. (Optional)
    */
   public app.asn1.DataValue getRecipNonce() {
      return recipNonce;
   }

   /**
    * Returns the recipient field.
    */
   public app.asn.pki.GeneralName getRecipient() {
      return recipient;
   }

   /**
    * Returns the transactionID field. (Optional)
    */
   public app.asn1.DataValue getTransactionID() {
      return transactionID;
   }

   /**
    * Returns the sender field.
    */
   public app.asn.pki.GeneralName getSender() {
      return sender;
   }

   /**
    * Returns the senderKID field. (Optional)
    */
   public app.asn.pki.KeyIdentifier getSenderKID() {
      return senderKID;
   }

   /**
    * Returns the senderNonce field. (Optional)
    */
   public app.asn1.DataValue getSenderNonce() {
      return senderNonce;
   }
}
