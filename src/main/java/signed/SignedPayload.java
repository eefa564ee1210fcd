package signed;

import app.asn1.Asn1Element;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;
import app.asn1.ObjectIdentifier;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.AlgorithmIdentifierNode;

/**
* 带有自己签名的报文结构。
*/
public class SignedPayload extends Asn1Sequence {
	public AlgorithmIdentifierNode algorithmIdentifier;
	public DataValue signature;
 //此域用于将签名
 //的内容插入到结构中。
	public Asn1Element signatureValue = null;	
  //提供数据结构的ASN.1签名。

	/**
	 * 构造函数。
	 */
	public SignedPayload() {
		// Components are added in a fixed order: slot 0 holds the signed content, then the
		// algorithm, then the signature. Slot 0 stays null until setSignatureValue fills it.
		super();
		//下面构造该结构的组件。
		//1．tbsXXXXXX。
		//埋入签名成分。
		addComponent((Asn1Element)null);
		//2．algorithmIdentifier。
		algorithmIdentifier = new AlgorithmIdentifierNode("algorithmIdentifier");
		addComponent(algorithmIdentifier);
		//3．signature。
		signature = new DataValue("signature");
		addComponent(signature);
	}
	/**
	 * 构造函数。
	 * @param o Asn1Element 签名成分。
	 */
	public SignedPayload (Asn1Element o) {
		this();
		// The content goes in before any string parse runs, so the string in the two-argument
		// constructor can populate it.
		setSignatureValue(o);

	}
	/**
	 * 构造函数。
	 * @param o Asn1Element 签名成分。
	 */
	public SignedPayload (Asn1Element o, String s) {
		this(o);
		setValueFromString(s);
	}


	public SignedPayload(String s) {
		this();
		setValueFromString(s);
	}
	/**
	 * 设定签名算法。
	 * @param oid ObjectIdentifier 签名算法标识符。
	 * @param parm Asn1Element 签名算法参数。
	 */
	public void setAlgorithm(ObjectIdentifier oid, Asn1Element parm) {
		algorithmIdentifier.getAlgorithm().setAlgorithm((Asn1Element) oid);
		algorithmIdentifier.getParameters().setParameters(parm);
	}
	/**
	 * 接口函数。
	 * 通过此函数可插入签名成分。
	 * @param o Asn1Element 签名成分。
	 */
	public void setSignatureValue(Asn1Element o) {
		signatureValue = o;
		// This replaces by index, so the content stays ahead of algorithmIdentifier and signature,
		// and the field and slot 0 always match.
		setComponent(signatureValue,0);
	}



	public AlgorithmIdentifier getAlgorithmIdentifier()
	{
		return algorithmIdentifier;
	}

	public Asn1Element getSignatureValue()
	{
		return signatureValue;
	}

	public DataValue getSignature()
	{
		return signature;
	}
}
