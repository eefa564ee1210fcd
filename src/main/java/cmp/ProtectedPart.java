package cmp;

/**
 * ProtectedPart ::= SEQUENCE {
 * header    PKIHeader,
 * body      PKIBody }
 */
public class ProtectedPart extends app.asn1.Asn1Sequence {

   public PKIHeader header;
   public PkiBody body;

   /**
    * In CMP, message protection is computed over this structure, so header and body must match the
    * first two fields of PKIMessage in type and order.
    */
   public ProtectedPart() {

      header = new PKIHeader("header");
      addComponent(header);

      body = new PkiBody("body");
      addComponent(body);
   }

   public ProtectedPart(String name) {
      this();
      this.setValueFromString(name);
   }

   /**
    * Returns the body field.
    */
   public PkiBody getBody() {
      return body;
   }

   /**
    * Returns the header field.
    */
   public PKIHeader getHeader() {
      return header;
   }
}
