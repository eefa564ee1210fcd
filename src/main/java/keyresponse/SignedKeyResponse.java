/*
 * Wraps a key response in the signed envelope, mirroring the request side. The constructor
 * installs a TbsKeyResponse as the signed content, and each outer getter casts it back and reads
 * one field through a static accessor. The five fields are version, entity name, response list,
 * response time and task number, registered in that order.
 */
package keyresponse;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

import ca.renvatec.RespondTime;

import dortevel.GmTagBase;
import dortevel.OtherCertId;

import app.asn.pki.CertVersion;

import signed.SignedPayload;

public class SignedKeyResponse extends SignedPayload {

	/**
	 * 构造函数。
	 */
	public SignedKeyResponse() {
		super();
		//下面构造外签名包结构的组件。
		setSignatureValue(new TbsKeyResponse("tbs"));
	}
	/**
	 * 构造函数。
	 */
	public SignedKeyResponse(String s) {
		this();
		// The signed content was installed by this(), so it is in place before the string is
		// parsed.
		setValueFromString(s);
	}

  public OtherCertId getEntName()
  {
    // If setSignatureValue has since been given another type, this cast throws ClassCastException;
    // a null content makes the static accessor throw NullPointerException.
    return TbsKeyResponse.getEntName( (TbsKeyResponse) this.getSignatureValue());
  }

  public RespondTime getRespondTime()
  {
    return TbsKeyResponse.getRespondTime( (TbsKeyResponse) this.getSignatureValue());
  }

  public KeyResponseList getRespondList()
  {
    return TbsKeyResponse.getRespondList( (TbsKeyResponse) this.getSignatureValue());
  }

  public Asn1Integer getTaskNo()
  {
    return TbsKeyResponse.getTaskNo( (TbsKeyResponse) this.getSignatureValue());
  }

  public CertVersion getVersion()
  {
    return TbsKeyResponse.getVersion( (TbsKeyResponse) this.getSignatureValue());
  }

  /**
   * This is a non-static inner class, so it must be created from an enclosing SignedKeyResponse,
   * as the outer constructor does.
   */
  public class TbsKeyResponse extends Asn1Sequence {
    public CertVersion version;
    public OtherCertId entName;
    public KeyResponseList respondList;
    public RespondTime respondTime;
    public Asn1Integer taskNo;

    /**
     * 构造函数。
     */
    public TbsKeyResponse() {
        super();
        //下面构造该结构的组件。
        //1．version。
        version = new CertVersion("version");
        // Registration order fixes the order of fields in the sequence, so keep these calls in
        // this order.
        addComponent(version);
        //2．entName。
        entName = new OtherCertId("entName");
        addComponent(entName);
        //3．respondList。
        respondList = new KeyResponseList("respondlist");
        addComponent(respondList);
        //4. respondTime
        respondTime = new RespondTime("respondTime");
        addComponent(respondTime);
        //5．taskNo。
        taskNo = new GmTagBase("taskNO");
        addComponent(taskNo);
    }

    /**
     * 构造函数。
     */
    public TbsKeyResponse(String s) {
        this();
        setValueFromString(s);
    }

    public static CertVersion getVersion(TbsKeyResponse tbs) {
        return tbs.version;
    }

    public static OtherCertId getEntName(TbsKeyResponse tbs) {
        return tbs.entName;
    }

    public static Asn1Integer getTaskNo(TbsKeyResponse tbs) {
        return tbs.taskNo;
    }

    public static KeyResponseList getRespondList(TbsKeyResponse tbs) {
        return tbs.respondList;
    }

    public static RespondTime getRespondTime(TbsKeyResponse tbs) {
        return tbs.respondTime;
    }
  }
}
