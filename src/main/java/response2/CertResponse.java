/*
 * Single certificate-response entry holding the request id, status info, an attribute certificate
 * and a response-info value, in that sequence order. Only the last two are flagged with
 * setValueFromBoolean(true) before being added.
 */
package response2;

import app.asn1.Asn1Sequence;
import app.asn1.Asn1Integer;
import app.asn1.DataValue;

import cmp.PKIStatusInfo;

import app.asn.pki.AttributeCertificate;

public class CertResponse extends Asn1Sequence
{
   public Asn1Integer certReqId;
   public PKIStatusInfo status;
   public AttributeCertificate attributeCertificate;
   public DataValue rspInfo;

   
   public CertResponse()
   {
      // Assigning inside addComponent keeps each field pointing at the component held in the
      // sequence, so the getters return live parts.
      addComponent(certReqId = new Asn1Integer("certReqId"));
      addComponent(status = new PKIStatusInfo("status"));
      
      attributeCertificate = new AttributeCertificate("AttributeCertificate");
      attributeCertificate.setValueFromBoolean(true);
      addComponent(attributeCertificate);
      
      rspInfo = new DataValue("rspInfo");
      rspInfo.setValueFromBoolean(true);
      addComponent(rspInfo);
   }

   /** Constructor
    *
    * @param name the component name */
   public CertResponse(String name)
   {
      this();
      setValueFromString(name);
   }

   public Asn1Integer getCertReqId()
   {
      return certReqId;
   }
   
   public DataValue getRspInfo()
   {
      return rspInfo;
   }
   
   public AttributeCertificate getAttributeCertificate()
   {
      return attributeCertificate;
   }
   
   public PKIStatusInfo getStatus()
   {
      return status;
   }
}
