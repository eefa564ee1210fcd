package app.asn.pki;

import app.asn1.Asn1Element;
import app.asn1.Asn1Exception;
import app.asn1.Asn1Sequence;
import app.asn1.Choice;
import app.asn1.ObjectIdentifier;
import asn1.curves.CnOidRegistry;
import asn1.curves.GmjAlgorithmOids;
import asn1.ec.EcDomainParameters;
import asn1.ec.EcParameters;
import ec.keydecode.EcKeyDecoder;
import garnovex.EcOids;
import messages.MessageHelper;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * A SEQUENCE of an algorithm identifier and the key bits, which are held in a Choice. EC and SM2
 * keys get their parameters rebuilt in setKeyInfo; all other keys are copied whole.
 */
public class SubjectPublicKeyInfo extends Asn1Sequence
{

	public SubjectPublicKeyInfo()
	{
		addComponent(algorithm = new EcAlgorithmIdentifier("algorithm"));
		addComponent(subjectPublicKey = new Choice("subjectPublicKey"));
	}

	public SubjectPublicKeyInfo(String name)
	{
		this();
		setValueFromString(name);
	}

	public void setAlgorithm(ObjectIdentifier algo, Asn1Element pars)
	{
		algorithm.getAlgorithm().copyFrom(algo);
		algorithm.getParameters().setActual(pars);
	}

	public void setPublicKey(PublicKey subpubkey)
	{
		// A key that is neither EC nor named "RSA" is read as a plain SubjectPublicKeyInfo, whose
		// parameters are kept as read. EC and RSA keys are first parsed as a complete
		// SubjectPublicKeyInfo, so the algorithm and parameters come from that encoding.
		if (!(subpubkey instanceof ECPublicKey) && !subpubkey.getAlgorithm().equals("RSA"))
		{
			Asn1Sequence spi = new Asn1Sequence("pubkeyinfo");
			spi.addComponent(new AlgorithmIdentifier("algorithm"));
			spi.addComponent(new Choice("subjectPublicKey"));
			try
			{
				spi.setEncoded(subpubkey.getEncoded());
				algorithm.getParameters().setActual(null);
				super.copyFrom(spi);
			}
			catch (Asn1Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				SubjectPublicKeyInfo spi = new SubjectPublicKeyInfo("pubkeyinfo");
				spi.setEncoded(subpubkey.getEncoded());
				setKeyInfo(spi);
			}
			catch (Asn1Exception e)
			{
				// If parsing fails, the exception is only printed and this object keeps its
				// previous contents.
				e.printStackTrace();
			}
		}
	}

	public void setKeyInfo(SubjectPublicKeyInfo keyinfo)
	{
		// The EC OID and the SM2 OIDs from both registries take the parameter-aware path. Any
		// other algorithm is copied as a whole sequence.
		if (keyinfo.getAlgorithm().getAlgorithm().equals(EcOids.ecPublicKey) || 
		keyinfo.getAlgorithm().getAlgorithm().equals(CnOidRegistry.algoSm2Oid) ||
		keyinfo.getAlgorithm().getAlgorithm().equals(GmjAlgorithmOids.algoSm2Oid) || 
		keyinfo.getAlgorithm().getAlgorithm().equals(CnOidRegistry.algoSm2SignOid)||
		keyinfo.getAlgorithm().getAlgorithm().equals(GmjAlgorithmOids.algoSm2SignOid) ||
		keyinfo.getAlgorithm().getAlgorithm().equals(CnOidRegistry.algoSm2EncOid) ||
		keyinfo.getAlgorithm().getAlgorithm().equals(GmjAlgorithmOids.algoSm2EncOid))
		{
			algorithm.getAlgorithm().copyFrom(keyinfo.getAlgorithm().getAlgorithm());
			if (keyinfo.getAlgorithm().getParameters().getActual() instanceof EcParameters)
			{
				algorithm.getParameters().setActual(keyinfo.getAlgorithm().getParameters().getActual());
			}
			else if (keyinfo.getAlgorithm().getParameters().getActual() instanceof ObjectIdentifier)
			{
				// A bare curve OID is copied into the curve-OID alternative of a fresh
				// EcParameters, and that alternative becomes the parameters.
				EcParameters pars = new EcParameters();
				pars.setActual(pars.getCurveOid());
				pars.getCurveOid().copyFrom(keyinfo.getAlgorithm().getParameters().getActual());
				algorithm.getParameters().setActual(pars.getCurveOid());				
			}
			else if (keyinfo.getAlgorithm().getParameters().getActual() instanceof EcDomainParameters)
			{
				EcParameters pars = new EcParameters();
				pars.setActual(pars.getDomainParams());
				pars.getDomainParams().copyFrom(keyinfo.getAlgorithm().getParameters().getActual());
				algorithm.getParameters().setActual(pars.getSpecifiedCurve());
			}
			else
			{
				// Any other parameter form returns here with the key bits unchanged, although the
				// algorithm OID has already been copied.
				return;
			}
			subjectPublicKey.copyFrom(keyinfo.subjectPublicKey);
		}
		else
		{
			algorithm.getParameters().setActual(null);
			super.copyFrom(keyinfo);
		}
	}

	public void setSubjectPublicKey(byte[] subjectpublickey)
	{
		subjectPublicKey.setValue(subjectpublickey);
	}

	public AlgorithmIdentifier getAlgorithm()
	{
		return this.algorithm;
	}

	public Object getSubjectPublicKeyValue()
	{
		return subjectPublicKey.getValue();
	}

	/**
	 * Returns the public key.
	 */

	public PublicKey getPublicKey()
	{
		PublicKey key = null;
		// Builds a fresh info from only the algorithm and the key bits: where this one is IMPLICIT
		// tagged (a CRMF CertTemplate's publicKey [6]), its own encoding carries that tag. The
		// cast requires the key bits to be a byte[].
		SubjectPublicKeyInfo pubkeyinfo = new SubjectPublicKeyInfo();
		pubkeyinfo.getAlgorithm().copyFrom(algorithm);
		pubkeyinfo.setSubjectPublicKey((byte [])subjectPublicKey.getValue());
		
		// This list also accepts CnOidRegistry.bwipsCryptoEccOid, which the list in setKeyInfo does not.
		if (algorithm.getAlgorithm().equals(EcOids.ecPublicKey)||algorithm.getAlgorithm().equals(CnOidRegistry.algoSm2Oid)||algorithm.getAlgorithm().equals(GmjAlgorithmOids.algoSm2Oid)||algorithm.getAlgorithm().equals(CnOidRegistry.algoSm2SignOid)||algorithm.getAlgorithm().equals(GmjAlgorithmOids.algoSm2SignOid)||algorithm.getAlgorithm().equals(CnOidRegistry.bwipsCryptoEccOid)||algorithm.getAlgorithm().equals(CnOidRegistry.algoSm2EncOid)||algorithm.getAlgorithm().equals(GmjAlgorithmOids.algoSm2EncOid))
		{
			try {
				key = EcKeyDecoder.decodePublicKey(pubkeyinfo.getEncoded());
			} catch (Exception e) {
				// Every decode failure surfaces as IllegalArgumentException, carrying the
				// translated message followed by the cause's message.
				throw new IllegalArgumentException(MessageHelper.translate("key.format.error") + e.getMessage(), e);
			} 
		}
		else
		{
			try
			{
				// Every other algorithm is decoded as RSA, so a non-RSA key fails here.
				X509EncodedKeySpec pkspec = new X509EncodedKeySpec(pubkeyinfo.getEncoded());
				KeyFactory kf = KeyFactory.getInstance("RSA");
				key = kf.generatePublic(pkspec);
			} catch (Exception e) {
				throw new IllegalArgumentException(MessageHelper.translate("key.format.error") + e.getMessage(), e);
			} 
		}
		return key;
	}

	// property fields
	public EcAlgorithmIdentifier algorithm; 
	public Choice subjectPublicKey;
}
