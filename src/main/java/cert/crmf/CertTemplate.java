/*
 * Models a certificate template as an ASN.1 sequence of ten components, each with its own
 * context-specific tag. It offers helpers that look up, add, replace and refill extensions by OID.
 * getExtension does a linear scan that replaceExtension builds on. setExtensionValue and
 * getUnsetExtensions walk the same list, matching by the OID's string form or by an empty value.
 * Getters hand back the live component objects, so changes made through them land directly in the
 * template.
 */
package cert.crmf;

import app.asn.pki.AlgorithmIdentifier;
import app.asn.pki.AlgorithmIdentifierNode;
import app.asn.pki.CertVersion;
import app.asn.pki.DisplayText;
import app.asn.pki.Extension;
import app.asn.pki.Extensions;
import app.asn.pki.SimpleStringWrapper;
import app.asn.pki.SubjectPublicKeyInfo;
import app.asn1.Asn1Element;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.ObjectIdentifier;
import app.x500.X500NameAttributes;

public class CertTemplate
	extends Asn1Sequence
{
	public CertVersion versionField; //证书版本
	public Asn1Integer serialNumberField; //证书序列号
	public AlgorithmIdentifierNode signingAlgField; //签名算法标识
	public SimpleStringWrapper issuerField; //颁发者
	public OptionalValidity validityField; 
	public SimpleStringWrapper subjectField; //主题
	public SubjectPublicKeyInfo publicKeyField; //公钥
	public DisplayText issuerUidField; 
	public DisplayText subjectUidField;
	public Extensions extensionsField; //扩展
	
	public CertTemplate()
	{
		super();
		versionField = new CertVersion("version");
		// 128 is the context-specific class bits (0x80); the tag numbers run 0 to 9 in component
		// order and must stay distinct within this sequence. RFC 4211 tags IMPLICIT (1), except
		// issuer and subject: a Name is a CHOICE, so their tags are EXPLICIT (2).
		versionField.encodeHeader(128, 0, 1, true);
		addComponent(versionField);
		serialNumberField = new Asn1Integer("serialNumber");
		serialNumberField.encodeHeader(128, 1, 1, true);
		addComponent(serialNumberField);
		signingAlgField = new AlgorithmIdentifierNode("signingAlg");
		signingAlgField.encodeHeader(128, 2, 1, true);
		addComponent(signingAlgField);
		issuerField = new SimpleStringWrapper("issuer");
		issuerField.encodeHeader(128, 3, 2, true);
		addComponent(issuerField);
		validityField = new OptionalValidity("validity");
		validityField.encodeHeader(128, 4, 1, true);
		addComponent(validityField);
		subjectField = new SimpleStringWrapper("subject");
		subjectField.encodeHeader(128, 5, 2, true);
		addComponent(subjectField);
		publicKeyField = new SubjectPublicKeyInfo("publicKey");
		publicKeyField.encodeHeader(128, 6, 1, true);
		addComponent(publicKeyField);
		issuerUidField = new DisplayText("issuerUID");
		issuerUidField.encodeHeader(128, 7, 1, true);
		addComponent(issuerUidField);
		subjectUidField = new DisplayText("subjectUID");
		subjectUidField.encodeHeader(128, 8, 1, true);
		addComponent(subjectUidField);
		extensionsField = new Extensions("extensions");
		extensionsField.encodeHeader(128, 9, 1, true);
		addComponent(extensionsField);
	}
	
	public CertTemplate(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
	
	public Extension getExtension(ObjectIdentifier idObj)
	{
		for(int index = 0; index < extensionsField.getComponentCount(); ++index)
		{
			Extension entry = (Extension)extensionsField.getComponent(index);
			// Returns the first extension whose id equals idObj, so a duplicate id later in the
			// list is never reached. Returns null when nothing matches or the list is empty.
			if(entry.getExtnId().equals(idObj))
				return entry;
		}
		return null;	
	}
	
	public void setSigningAlg(ObjectIdentifier signAlgorithm, Asn1Element params)
	{
		// Copies the algorithm OID into the existing identifier and passes params to the
		// parameters field through setActual2. Both component objects stay in place.
		signingAlgField.getAlgorithm().copyFrom(signAlgorithm);
		signingAlgField.getParameters().setActual2(params);
	}
	/**
	 * Any RuntimeException while building the extension is printed and rethrown, and nothing is
	 * added.
	 */
	public void addExtension(String oid, boolean critical, byte[] extnvalue)
	{
		try
		{
			Extension newExtension = new Extension("Extension");
			newExtension.getExtnId().setDotted(oid);
			newExtension.getCritical().setValue(Boolean.valueOf(critical));
			newExtension.setExtnValue(extnvalue);
			extensionsField.addComponent(newExtension);
		}
		catch(RuntimeException e)
		{
			System.out.println("An Error occur when loading extention.");
			System.out.println("extention's oid is " + oid);
			System.out.println("extention's oid critical " + critical);
			System.out.println("extention's oid value " + extnvalue);
			System.out.println("Error's err desc as below:");
			e.printStackTrace();
			// Rethrowing the same exception gives the caller its original type and stack trace
			// after the log lines.
			throw e;
		}
	}

	public boolean replaceExtension(ObjectIdentifier idObj, Extension replacement)
	{
		Extension old = getExtension(idObj);
		if(old!=null)
		{
			// Only the extnValue of the existing entry is overwritten. Its id and critical flag
			// stay as they were, and the other fields of replacement are ignored.
			old.getExtnValue().copyFrom(replacement.getExtnValue());
			return true;
		}
		// When no extension has that id, nothing changes and the caller gets false.
		return false;
	}
	
	public boolean setExtensionValue(String oid, byte[] value, boolean isNeedFill){
		for(int index = 0; index < extensionsField.getComponentCount(); ++index)
		{
			Extension entry = (Extension)extensionsField.getComponent(index);
			// The id is matched case-insensitively against its string form. An entry is filled
			// only when isNeedFill is true and it already has a non-empty value. For example,
			// isNeedFill false returns false for any oid without touching the list.
			if(oid.equalsIgnoreCase(entry.getExtnId().toString()) && isNeedFill && entry.getExtnValueBytes().length>0)
			{
				// The new bytes are stored as an Object through setValue. The method returns at
				// the first match, so later entries with the same id keep their values.
				entry.getExtnValue().setValue((Object) value);
				return true;
			}
		}
		return false;
	}
	
	//getter methods
	/** 用途：从证书模板中获得扩展字段的对象
	 * @return 扩展字段的对象
	 */
	public Extensions getExtensions()
	{
		return extensionsField;
	}
	/** 用途：从证书模板对象中获得颁发者文本对象
	 * @return 颁发者文本对象
	 */
	public DisplayText getIssuerUid()
	{
		return issuerUidField;
	}
	/**
	 * 用途：从证书模板中获得发行者信息
	 * @return SimpleStringWrapper对象
	 */
	public SimpleStringWrapper getIssuer()
	{
		return issuerField;
	}
	/** 用途：从证书模板中获得公钥编码信息对象
	 * @return 公钥编码信息对象
	 */
	public SubjectPublicKeyInfo getPublicKey()
	{
		return publicKeyField;
	}
	/**
	 * 用途：从证书模板中获得算法标识符对象
	 * @return 算法标识符对象
	 */
	public AlgorithmIdentifier getSigningAlg()
	{
		return signingAlgField;
	}
	/**
	 * 用途：从证书模板中获得证书序列号
	 * @return 证书序列号
	 */
	public Asn1Integer getSerialNumber()
	{
		return serialNumberField;
	}
	/** 用途：从证书模板中获得证书主题（subject）
	 * @return 证书主题（subject）
	 */
	public SimpleStringWrapper getSubject()
	{
		return subjectField;
	}
	/**
	 * 用途：从证书模板中获得主题普通的名字
	 * @return 主题普通的名字
	 */
	public String getSubjectCommonName()
	{
		X500NameAttributes.init();
		return subjectField.getAttributeValue(X500NameAttributes.CommonName);
	}	
	/**
	 * 用途：获得没有设置（为null或为空）的证书模板扩展字段信息
	 * @return Extensions对象
	 */
	public Extensions getUnsetExtensions()
	{
		Extensions unsetExts = new Extensions();
		for(int index = 0; index < extensionsField.getComponentCount(); ++index)
		{
			Extension entry = (Extension)extensionsField.getComponent(index);
			// The cast runs before the null test: a null value casts to null, and the
			// short-circuiting || then keeps entryvalue.length from being read.
			byte[] entryvalue =  (byte[]) entry.getExtnValue().getValue();
			if(entry.getExtnValue().getValue()==null || entryvalue.length==0)
				unsetExts.addComponent(entry);
		}
		return unsetExts;
	}
	/**
	 * 用途：从证书模板中获得主题文本的对象
	 * @return 主题文本的对象
	 */
	public DisplayText getSubjectUid()
	{
		return subjectUidField;
	}
	/**
	 * 用途：获得证书模板的有效期信息
	 * @return OptionalValidity对象
	 */
	public OptionalValidity getValidity()
	{
		return validityField;
	}
	/**
	 * 用途：get证书模板中的证书版本
	 * @return 证书版本
	 */
	public CertVersion getVersion()
	{
		return versionField;
	}
}
