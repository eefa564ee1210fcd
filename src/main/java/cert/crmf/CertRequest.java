/*
 * Builds a certificate request sequence from an integer request id, a CertTemplate and a
 * ControlList of typed control values. Its getters return the live component objects, so callers
 * fill the request in place.
 */
package cert.crmf;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

public class CertRequest
	extends Asn1Sequence
{
	public Asn1Integer certReqIdField;
	public CertTemplate certTemplateField;
	public ControlList controlsField;
	
	public CertRequest()
	{
		super();

		certReqIdField = new Asn1Integer("certReqId");
		addComponent(certReqIdField);
		certTemplateField = new CertTemplate("certTemplate");
		addComponent(certTemplateField);
		controlsField = new ControlList("controls");
		// The controls list gets setValueFromBoolean(true) before it is added, the same call
		// CertRequestMessage makes on pop and regInfo.
		controlsField.setValueFromBoolean(true);
		addComponent(controlsField);
	}
	public CertRequest(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
	
	/**
	 * 用途：从证书化请求（CertRequest）中获得一个数值
	 * @return Asn1Integer对象
	 */
	public Asn1Integer getCertReqId()
	{
		return certReqIdField;
	}
	/**
	 * 用途：从证书化请求（CertRequest）返回一个控制列表controlsField（ControlList）对象
	 * @return CertRequest中的controlsField
	 */
	public ControlList getControls()
	{
		return controlsField;
	}
	/**
	 * 用途：从证书化请求（CertRequest）返回一个证书化模板（CertTemplate）对象
	 * @return CertRequest中的certTemplateField
	 */
	public CertTemplate getCertTemplate()
	{
		return certTemplateField;
	}
}
