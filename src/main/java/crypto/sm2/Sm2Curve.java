/*
 * Builds one prime-field elliptic curve and a key pair generator from the six fixed hex values in
 * CURVE_HEX_PARAMS. The constructor parses them by index (field prime, a, b, order, base x, base
 * y), creates the curve and base point, bundles them with the order into domain parameters, and
 * seeds the generator with a new SecureRandom. Sm2CipherContext.encapsulate draws its fresh key
 * pairs from that generator.
 */
package crypto.sm2;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

public class Sm2Curve {
	/**
	 * Each entry is parsed as base 16, and the constructor reads them by position, so their order
	 * must not change.
	 */
	public static String[] CURVE_HEX_PARAMS = new String[] {
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF",/** 基域 */
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC",/** 曲线系数a */
			"28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93",/** 曲线系数b */
			"FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123",/** 基点阶 */
			"32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7",/** 基点特定元素x */
			"BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0" };/** 基点特定元素y */
	public final BigInteger curveP;
	public final BigInteger curveA;
	public final BigInteger curveB;
	public final BigInteger curveN;
	public final BigInteger baseX;
	public final BigInteger baseY;
	public final ECFieldElement baseXField;
	public final ECFieldElement baseYField;


	public final ECCurve curve;
	public final ECPoint basePoint;
	public final ECDomainParameters domainParams;
	public final ECKeyPairGenerator keyPairGenerator;


	public Sm2Curve() {
		curveP = new BigInteger(CURVE_HEX_PARAMS[0], 16);
		curveA = new BigInteger(CURVE_HEX_PARAMS[1], 16);
		curveB = new BigInteger(CURVE_HEX_PARAMS[2], 16);
		curveN = new BigInteger(CURVE_HEX_PARAMS[3], 16);
		baseX = new BigInteger(CURVE_HEX_PARAMS[4], 16);
		baseY = new BigInteger(CURVE_HEX_PARAMS[5], 16);
		curve = new ECCurve.Fp(curveP, curveA, curveB);
		baseXField = curve.fromBigInteger(baseX);
		baseYField = curve.fromBigInteger(baseY);
		basePoint = curve.createPoint(baseX, baseY);
		// No cofactor is passed, so ECDomainParameters uses its default.
		domainParams = new ECDomainParameters(curve, basePoint, curveN);
		// Each Sm2Curve gets its own SecureRandom, shared by every key pair its generator makes.
		ECKeyGenerationParameters keyParams = new ECKeyGenerationParameters(domainParams, new SecureRandom());
		keyPairGenerator = new ECKeyPairGenerator();
		keyPairGenerator.init(keyParams);

	}
	public static Sm2Curve create(){
		// A new instance on every call, so neither the curve objects nor the random source are
		// shared between callers.
		return new Sm2Curve();
	}

}
