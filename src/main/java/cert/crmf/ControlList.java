/*
 * A sequence-of list whose elements are TypedValue pairs of OID and value. main builds a sample
 * list holding two controls: an entity-type control with an EntityInfo id of 3, and a second
 * control with an empty public-key info. It then prints the list's encoded contents as Base64.
 */
package cert.crmf;

import java.math.BigInteger;

import app.asn.pki.SubjectPublicKeyInfo;
import app.asn1.Asn1EncodeException;
import app.asn1.SequenceOf;
import app.crypto.cert.Base64Codec;
import crypto.cmp.CmpOids;
import crypto.cmp.EntityInfo;

public class ControlList
	extends SequenceOf
{
	public ControlList()
	{
		super();

		setComponentClass(TypedValue.class);
	}
	public ControlList(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}

	public static void main(String[] args)
	{

		ControlList test1 = new ControlList("Test Control");

		TypedValue cryp = new TypedValue("");
		

		cryp.getTypeComponent().copyFrom(CmpOids.regCtrlEntityType);
		EntityInfo crypID = new EntityInfo("CertId");
		
		crypID.getEntityId().setValue(BigInteger.valueOf(3));
		cryp.getValueComponent().setActual2(crypID);

		test1.addComponent(cryp);        
        TypedValue cryp2 = new TypedValue("");
        cryp2.getTypeComponent().copyFrom(CmpOids.regCtrlEntityTypeTwo);
        SubjectPublicKeyInfo sub=new SubjectPublicKeyInfo("test pubkey");
        cryp2.getValueComponent().setActual2(sub);
        test1.addComponent(cryp2);
		try
		{
		    // getContents can throw Asn1EncodeException, which is printed here rather than
		    // propagated.
		    System.out.println(new String(Base64Codec.encode(test1.getContents())));
		}
		catch(Asn1EncodeException ex)
		{
			ex.printStackTrace();
		}		
	}
}
