/*
 * Wraps a CertRequest with a proof of possession and a regInfo list of AttributeTypeAndValue
 * entries, and lets callers attach name/value attributes to that list. addControl calls
 * findCertificate to look for a utf8Pairs entry whose value is free text. If one exists, the
 * attributes are added to it; otherwise a new entry is created and appended. Repeated calls
 * therefore reuse a single entry.
 */
package cert.crmf;

import app.asn.pki.AttributeTypeAndValue;
import app.asn1.Asn1Sequence;
import app.asn1.FreeTextString;
import app.asn1.SequenceOf;

public class CertRequestMessage
	extends Asn1Sequence
{
	public CertRequest certReqField;
	public SequenceOf regInfoField;
	public ProofOfPossession popField;
	
	public CertRequestMessage()
	{
		super();

		certReqField = new CertRequest("certReq");
		addComponent(certReqField);
		popField = new ProofOfPossession("pop");
        popField.setValueFromBoolean(true);
		addComponent(popField);
		regInfoField = new SequenceOf("regInfo");
		regInfoField.setComponentClass(AttributeTypeAndValue.class);
		// regInfo is declared with a minimum count of one entry.
		regInfoField.setMinCount(1);
		regInfoField.setValueFromBoolean(true);
		addComponent(regInfoField);
	}
	public CertRequestMessage(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}

	public void addControl(AttributeMap attributes)
	{    	
		if(findCertificate()==null)   
		{		
			 AttributeTypeAndValue atr = new AttributeTypeAndValue("utf8Pairs");
			 atr.getType().copyFrom(PkiOids.utf8Pairs);
			 // The value is switched to its free-text alternative before attributes go in, which
			 // is the shape findCertificate matches on later.
			 atr.getValue6().setActual2(atr.getValue6().getFreeText());
			 atr.getValue6().getFreeText().addAttributes(attributes);		
			 regInfoField.addComponent(atr);
		}
		else
		{
			findCertificate().addAttributes(attributes);
		}
	}
	
	/**
	 * 用途：从证书请求（CertRequest）对象中返回一个数值
	 * @return CertRequest对象
	 */
	public CertRequest getCertReq()
	{
		return certReqField;
	}
	/**
	 * 用途：从SequenceOf中返回一个数值
	 * @return CertRequestMessage中的regInfoField
	 */
	public SequenceOf getRegInfo()
	{
		return regInfoField;
	}
	/**
	 * 用途：返回ProofOfPossession对象
	 * @return ProofOfPossession对象
	 */
	public ProofOfPossession getPop() 
	{
		return popField;
	}
	/**
	 * 用途：查找regInfo中类型为utf8Pairs且值为自由文本的项
	 * @return 自由文本对象，没有则返回null
	 */
	public FreeTextString findCertificate()
	{
		AttributeTypeAndValue atr;
		for(int index=0; index<regInfoField.getComponentCount(); index++)
		{
			atr = (AttributeTypeAndValue) regInfoField.getComponent(index);
            // init has an empty body, so this call only makes sure PkiOids' static block has run.
            PkiOids.init();
            // The value type is compared by reference with the free-text alternative, and the
            // first matching entry is returned.
            if(atr.getType().equals(PkiOids.utf8Pairs)&&atr.getValue6().getValueType() == atr.getValue6().getFreeText() )
            {
            	return atr.getValue6().getFreeText();
            }		
		}
		return null;
	}
}
