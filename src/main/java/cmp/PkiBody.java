/*
 * Models the message body as a choice among request, response, announcement, confirmation, polling
 * and error contents, each alternative under its own context-specific tag. The constructor builds
 * one object for every alternative and registers it with its tag. Each getter returns that
 * prebuilt object without checking which alternative is selected.
 */
package cmp;

import app.asn1.ChoiceBase;
import cert.crmf.RegInfo;
import pkcs10.CertificationRequestInfo;
import message.request.CertReqMessages;

public class PkiBody
       extends ChoiceBase // PkiBody ::= CHOICE {       -- message-specific body elements
{
   /**
    * Several request alternatives share the RegInfo type and several response alternatives share
    * CertRepMessage; the tag and name set in the constructor are what tell them apart.
    */
   public RegInfo initReq;                  //       ir       [0] CertReqMessages,        --Initialization Req
   public CertRepMessage initResp;          //       ip       [1] CertRepMessage,
   public RegInfo certReq;                  //       cr       [2] CertReqMessages,        --Certification Req
   public CertRepMessage certResp;          //       cp       [3] CertRepMessage,
   public CertificationRequestInfo p10CertReq; //    p10cr    [4] CertificationRequest,
   public RegInfo keyUpdateReq;             //       kur      [7] CertReqMessages,        --Key Update Request
   public CertRepMessage keyUpdateResp;     //       kup      [8] CertRepMessage,
   public RegInfo keyRecReq;                //       krr      [9] CertReqMessages,        --Key Recovery Req
   public KeyRecRepContent keyRecRep;       //       krp      [10] KeyRecRepContent,
   public CrlEntrySequence revReq;          //       rr       [11] RevReqContent,
   public RevRepContent revRep;             //       rp       [12] RevRepContent,
   public RegInfo caCertReq;                //       ccr      [13] CertReqMessages,       --Cross Cert. Req
   public CertRepMessage caCertResp;        //       ccp      [14] CertRepMessage,
   public CaCertRequest caKeyUpdateAnn;     //       ckuann   [19]
   public InfoSequence genMsg;              //       genm     [21] GenMsgContent,
   /**
    * genRep uses GenPBody, a sequence of InfoTypeAndValue, while genMsg uses InfoSequence.
    */
   public GenPBody genRep;                  //       genp     [22] GenRepContent,
   public ErrorMsg error;                   //       error    [23] ErrorMsgContent,
   public OptionalValidities certConf;      //       certConf [24] CertConfirmContent,
   public CertReqIdSequence pollReq;        //       pollReq  [25] PollReqContent,
   public RevDetailsSequence pollRep;       //       pollRep  [26] PollRepContent
   /**
    * The acr and acp alternatives use message.request.CertReqMessages and response2.CertRepMessage
    * rather than the RegInfo and CertRepMessage types used by the other request and response
    * alternatives.
    */
   public CertReqMessages certAnnounce;     //       acr      [41] CertReqMessages,
   public response2.CertRepMessage certAnnounceResp; // acp    [42] CertRepMessage
   
   public PkiBody()
   {
      (initReq = new RegInfo("ir")).encodeHeader(0x80, 0x00, 0x02, false);
      addComponent(initReq);
      (initResp = new CertRepMessage("ip")).encodeHeader(0x80, 0x01, 0x02, false);
      addComponent(initResp);
      (certReq = new RegInfo("cr")).encodeHeader(0x80, 0x02, 0x02, false);
      addComponent(certReq);
      (certResp = new CertRepMessage("cp")).encodeHeader(0x80, 0x03, 0x02, false);
      addComponent(certResp);
      (p10CertReq = new CertificationRequestInfo("p10cr")).encodeHeader(0x80, 0x04, 0x02, false);
      addComponent(p10CertReq);
      
      (keyUpdateReq = new RegInfo("kur")).encodeHeader(0x80, 7, 0x02, false);
      addComponent(keyUpdateReq);
      (keyUpdateResp = new CertRepMessage("kup")).encodeHeader(0x80, 8, 0x02, false);
      addComponent(keyUpdateResp);

      // Key recovery Req
      (keyRecReq = new RegInfo("krr")).encodeHeader(0x80, 0x09, 0x02, false);
      addComponent(keyRecReq);
      (keyRecRep = new KeyRecRepContent("krp")).encodeHeader(0x80, 0x0a, 0x02, false);
      addComponent(keyRecRep);
      
      // Revocation Req
      (revReq = new CrlEntrySequence("rr")).encodeHeader(0x80, 11, 0x02, false);
      addComponent(revReq);
      (revRep = new RevRepContent("rp")).encodeHeader(0x80, 12, 0x02, false);
      addComponent(revRep);
      // Cross certification Req
      (caCertReq = new RegInfo("ccr")).encodeHeader(0x80, 13, 0x02, false);
      addComponent(caCertReq);
      (caCertResp = new CertRepMessage("ccp")).encodeHeader(0x80, 14, 0x02, false);
      addComponent(caCertResp);
      (caKeyUpdateAnn = new CaCertRequest()).encodeHeader(0x80, 19, 0x02, false);
      addComponent(caKeyUpdateAnn);
      
      (genMsg = new InfoSequence("genm")).encodeHeader(0x80, 21, 0x02, false);
      addComponent(genMsg);
      (genRep = new GenPBody("genp")).encodeHeader(0x80, 22, 0x02, false);
      addComponent(genRep);
      (error = new ErrorMsg("error")).encodeHeader(0x80, 23, 0x02, false);
      addComponent(error);
      (certConf = new OptionalValidities("m_certConf")).encodeHeader(0x80, 24, 0x02, false);
      addComponent(certConf);
      (pollReq = new CertReqIdSequence("m_pollReq")).encodeHeader(0x80, 25, 0x02, false);
      addComponent(pollReq);
      (pollRep = new RevDetailsSequence("m_pollRep")).encodeHeader(0x80, 26, 0x02, false);
      addComponent(pollRep);

      (certAnnounce = new CertReqMessages("acr")).encodeHeader(0x80, 41, 0x02, false);
      addComponent(certAnnounce);
      (certAnnounceResp = new response2.CertRepMessage("acp")).encodeHeader(0x80, 42, 0x02, false);
      addComponent(certAnnounceResp);
   }
   
   /**
    * Sets the choice's name after the default constructor has registered all alternatives.
    */
   public PkiBody(String name)
   {
      this();
      setValueFromString(name);
   }

   /**
    * The getters hand back the alternative objects themselves, so writes through them change this
    * body.
    */
   public CertReqMessages getCertAnnounce()
   {
    return certAnnounce;
   }

   public response2.CertRepMessage getCertAnnounceResp()
   {
      return certAnnounceResp;
   }
   
   public CertRepMessage getCaCertResp()
   {
    return caCertResp;
   }

   public OptionalValidities getCertConf()
   {
    return certConf;
   }

   public RegInfo getCaCertReq()
   {
    return caCertReq;
   }

   public CaCertRequest getCaKeyUpdateAnn()
   {
    return caKeyUpdateAnn;
   }

   public CertRepMessage getCertResp()
   {
    return certResp;
   }

   public CertificationRequestInfo getP10CertReq()
   {
    return p10CertReq;
   }

   public GenPBody getGenRep()
   {
    return genRep;
   }

   public RegInfo getCertReq()
   {
    return certReq;
   }

   public ErrorMsg getError()
   {
    return error;
   }

   public InfoSequence getGenMsg()
   {
    return genMsg;
   }

   public CertRepMessage getInitResp()
   {
    return initResp;
   }

   public RegInfo getInitReq()
   {
    return initReq;
   }

   public RegInfo getKeyRecReq()
   {
    return keyRecReq;
   }

   public KeyRecRepContent getKeyRecRep()
   {
    return keyRecRep;
   }

   public CertRepMessage getKeyUpdateResp()
   {
    return keyUpdateResp;
   }

   public RegInfo getKeyUpdateReq()
   {
    return keyUpdateReq;
   }

   public CrlEntrySequence getRevReq()
   {
    return revReq;
   }

   public CertReqIdSequence getPollReq()
   {
    return pollReq;
   }

   public RevDetailsSequence getPollRep()
   {
    return pollRep;
   }

   public RevRepContent getRevRep()
   {
    return revRep;
   }

}
