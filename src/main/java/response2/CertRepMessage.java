/*
 * Response message sequence of two lists: caPubs, holding AttributeCertificate entries and given
 * its own header settings, followed by response entries of type CertResponse.
 */
package response2;

import app.asn1.Asn1Sequence;
import app.asn1.SequenceOf;

import app.asn.pki.AttributeCertificate;

public class CertRepMessage extends Asn1Sequence
{
   public SequenceOf caPubs;
   public SequenceOf response;

   
   public CertRepMessage()
   {
      caPubs = new SequenceOf("caPubs");
      caPubs.setComponentType(AttributeCertificate.class);
      caPubs.encodeHeader(128, 1, 2, true);
      addComponent(caPubs);
      
      response = new SequenceOf("response");
      // The element type is set before the list joins the sequence, so each response entry is
      // handled as a CertResponse.
      response.setComponentType(CertResponse.class);
      addComponent(response);
   }

   /** Constructor
    *
    * @param name the component name */
   public CertRepMessage(String name)
   {
      this();
      setValueFromString(name);
   }

   public SequenceOf getCaPubs()
   {
      return caPubs;
   }

   public SequenceOf getResponse()
   {
      return response;
   }   
}
