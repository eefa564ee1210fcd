/*
 * Wraps a certificate request body in SignedObject. The constructor installs a TbsRequestBody as
 * content, and each getter casts that content back and reads its field through the body's static
 * accessor. The body is a sequence of version, CA name, request type, request list, time and two
 * tagged trailing items. Its request type is wired to its request list, so the type that is
 * decoded first decides how every list element is read.
 */
package app.certreq;

import app.asn1.Asn1Sequence;

import dortevel.GmTagBase;
import dortevel.OtherCertId;

import app.asn.pki.SignedObject;
import app.asn.pki.CertVersion;

public class CertRequestTbs extends SignedObject {
    public CertRequestTbs() {
        setContent(new TbsRequestBody("tbs"));
    }
    
    public CertRequestTbs(String valueName) {
        this();
        setValueFromString(valueName);
    }

    public OtherCertId getCaName() {
        // Each getter casts getContent() to TbsRequestBody, so they assume the content set in the
        // constructor has not been replaced; content of another type would throw
        // ClassCastException.
        return TbsRequestBody.getCaName((TbsRequestBody) getContent());
    }
    
    public RequestList getRequestList() {
        return TbsRequestBody.getRequestList((TbsRequestBody) getContent());
    }
    
    public KeyReqType getReqType() {
        return TbsRequestBody.getReqType((TbsRequestBody) getContent());
    }
    
    public RequestProof getRequestProof() {
        return TbsRequestBody.getRequestProof((TbsRequestBody) getContent());
    }
    
    public TimeItem getRequestTime() {
        return TbsRequestBody.getRequestTime((TbsRequestBody) getContent());
    }
    
    public GmTagBase getTaskNo() {
        return TbsRequestBody.getTaskNo((TbsRequestBody) getContent());
    }
    
    public CertVersion getVersion() {
        return TbsRequestBody.getVersion((TbsRequestBody) getContent());
    }
    
    public class TbsRequestBody extends Asn1Sequence {
        public CertVersion version;
        public OtherCertId caName;
        public RequestList requestList;
        public KeyReqType reqType; //请求的类型
        public TimeItem requestTime;
        public RequestProof requestProof;
        public GmTagBase taskNo;

        public TbsRequestBody() {
            addComponent(version = new CertVersion("version"));
            addComponent(caName = new OtherCertId("caName"));
            // reqType is added ahead of requestList, so during decoding it is read first and its
            // listener call sets the list's tagValue before any KeyRequest element is decoded.
            addComponent(reqType = new KeyReqType("reqType"));
            addComponent(requestList = new RequestList("requestList"));
            addComponent(requestTime = new TimeItem("requestTime"));
            requestProof = new RequestProof("requestProof");
            // requestProof and taskNo get headers with tag numbers 0 and 1 through encodeHeader.
            requestProof.encodeHeader(128, 0, 2,true);
            addComponent(requestProof);
            taskNo = new GmTagBase("taskNO");
            taskNo.encodeHeader(128, 1, 2,true);
            addComponent(taskNo);
            // Registers the list as listener, so KeyReqType.selectComponent passes 11, 21 or 31 to
            // RequestList.onValue; without this the list keeps its default of 11 and every element
            // decodes as an application.
            reqType.setTagListener(this.requestList);
        }

        public TbsRequestBody(String valueName) {
            this();
            setValueFromString(valueName);
        }

        public static CertVersion getVersion(TbsRequestBody thisBody) {
            return thisBody.version;
        }

        public static OtherCertId getCaName(TbsRequestBody thisBody) {
            return thisBody.caName;
        }

        public static KeyReqType getReqType(TbsRequestBody thisBody) {
            return thisBody.reqType;
        }

        public static RequestList getRequestList(TbsRequestBody thisBody) {
            return thisBody.requestList;
        }

        public static RequestProof getRequestProof(TbsRequestBody thisBody) {
            return thisBody.requestProof;
        }

        public static TimeItem getRequestTime(TbsRequestBody thisBody) {
            return thisBody.requestTime;
        }

        public static GmTagBase getTaskNo(TbsRequestBody thisBody) {
            return thisBody.taskNo;
        }

    }
    
}
