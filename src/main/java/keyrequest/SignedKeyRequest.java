/*
 * Wraps a key request in the signed envelope. The constructor installs a TbsKeyRequest as the
 * signed content, and each outer getter casts that content back and reads one field through a
 * static accessor. The five fields are version, CA name, request list, request time and task
 * number.
 */
package keyrequest;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

import app.certreq.TimeItem;

import app.asn.pki.CertVersion;

import dortevel.GmTagBase;
import dortevel.OtherCertId;

import signed.SignedPayload;

public class SignedKeyRequest extends SignedPayload {

	/**
	 * 构造函数。
	 */
	public SignedKeyRequest() {
		super();
		//下面构造外签名包结构的组件。
		setSignatureValue(new TbsKeyRequest("tbs"));
	}
	/**
	 * 构造函数。
	 */
	public SignedKeyRequest(String s) {
		this();
		// The signed content is already installed by this(), so it is in place before the string
		// is parsed.
		setValueFromString(s);
	}

  public OtherCertId getCaName()
  {
    // If setSignatureValue has since been given anything other than a TbsKeyRequest, this cast
    // throws ClassCastException; a null content makes the accessor throw NullPointerException.
    return TbsKeyRequest.getCaName( (TbsKeyRequest) this.getSignatureValue());
  }

  public TimeItem getRequestTime()
  {
    return TbsKeyRequest.getRequestTime( (TbsKeyRequest) this.getSignatureValue());
  }

  public KeyRequestList getRequestList()
  {
    return TbsKeyRequest.getRequestList( (TbsKeyRequest) this.getSignatureValue());
  }

  public Asn1Integer getTaskNo()
  {
    return TbsKeyRequest.getTaskNo( (TbsKeyRequest) this.getSignatureValue());
  }

  public CertVersion getVersion()
  {
    return TbsKeyRequest.getVersion( (TbsKeyRequest) this.getSignatureValue());
  }

  /**
   * This is a non-static inner class, so it needs an enclosing SignedKeyRequest, which the outer
   * constructor supplies when it calls new TbsKeyRequest("tbs").
   */
  public class TbsKeyRequest extends Asn1Sequence {
    public CertVersion version;
    public OtherCertId caName;
    public KeyRequestList requestList;
    public TimeItem requestTime;
    public Asn1Integer taskNo;

    /**
     * 构造函数。
     */
    public TbsKeyRequest() {
      super();
      //下面构造该结构的组件。
      //1．version。
      version = new CertVersion("version");
      // Components are registered in the sequence's field order, from version first to task number
      // last, so reordering these calls reorders the sequence.
      addComponent(version);
      //2．caName。
      caName = new OtherCertId("caName");
      addComponent(caName);
      //3．requestList。
      requestList = new KeyRequestList("requestList");
      addComponent(requestList);
      //4．requestTime。
      requestTime = new TimeItem("requestTime");
      addComponent(requestTime);
      //5．taskNo。
      taskNo = new GmTagBase("taskNO");
      addComponent(taskNo);
    }

    /**
     * 构造函数。
     */
    public TbsKeyRequest(String s) {
      this();
      setValueFromString(s);
    }

    /**
     * These accessors are static and take the instance explicitly, which lets the outer getters
     * pass in the cast signed content.
     */
    public static CertVersion getVersion(TbsKeyRequest tbs)
    {
      return tbs.version;
    }

    public static OtherCertId getCaName(TbsKeyRequest tbs)
    {
      return tbs.caName;
    }

    public static KeyRequestList getRequestList(TbsKeyRequest tbs)
    {
      return tbs.requestList;
    }

    public static TimeItem getRequestTime(TbsKeyRequest tbs)
    {
      return tbs.requestTime;
    }

    public static Asn1Integer getTaskNo(TbsKeyRequest tbs)
    {
      return tbs.taskNo;
    }
  }
}
