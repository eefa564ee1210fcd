/*
 * Chooses which key class decodes an encoded EC key, by the curve carried in its algorithm
 * parameters. Each method parses the structure, takes the EcParameters choice, maps a named-curve
 * OID to a NamedCurve through fromOid, and hands the whole parsed structure to the matching class.
 * The routing differs between the methods. The byte-array public-key method sends wapi and
 * explicit domain parameters to EcPublicKeyImpl. When the choice is neither a named curve nor
 * domain parameters, it falls back to GbPublicKey.
 */
package ec.keydecode;

import app.asn.pki.SubjectPublicKeyInfo;
import app.asn1.ObjectIdentifier;

import asn1.curves.CnOidRegistry;
import asn1.curves.GmjAlgorithmOids;
import asn1.ec.EcOids;
import asn1.ec.EcParameters;
import asn1.pkcs8.PrivateKeyInfo;

import ec.gb.keys.EcPublicKeyImpl;
import ec.gb.keys.GbPrivateKey;
import ec.gb.keys.GbPublicKey;
import ec.gb.keys.Pkcs8EcPrivateKey;
import ec.gb.keys.X509EcPublicKey;

import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

public class EcKeyDecoder {

    public static ECPrivateKey decodePrivateKey(byte[] data) throws Exception {
        PrivateKeyInfo pki = new PrivateKeyInfo();
        pki.setEncoded(data);

        // Throws ClassCastException when the parameters are not EcParameters.
        EcParameters privateKeyParameters =
                (EcParameters) pki.getPrivateKeyAlgorithm().getParameters().getActual();

        // without a named curve the key is taken as SM2
        ObjectIdentifier form = CnOidRegistry.algoSm2Oid;
        // This is a reference comparison, true only when the chosen alternative is the curveOid
        // component itself. Explicit domain parameters therefore keep the SM2 default.
        if (privateKeyParameters.getChosen() == privateKeyParameters.getCurveOid())
            form = (ObjectIdentifier) privateKeyParameters.getChosen();

        NamedCurve cv = NamedCurve.fromOid(form);
        // The six standard and SM2 curves go to Pkcs8EcPrivateKey; pm_ecc, wapi and unknown all
        // fall through to GbPrivateKey.
        switch (cv) {

            case secp192r1:
            case secp256r1:
            case secp384r1:
            case secp521r1:
            case cn_gmj_algo_sm2:
            case cn_gmj_algo_sm2_test:
                return Pkcs8EcPrivateKey.fromPrivateKeyInfo(pki);
        }

        return GbPrivateKey.fromPrivateKeyInfo(pki);
    }

    public static ECPublicKey decodePublicKey(SubjectPublicKeyInfo spki) throws Exception {
        EcParameters parameters = (EcParameters) spki.getAlgorithm().getParameters().getActual();

        // without a named curve the key is taken as SM2
        ObjectIdentifier form = CnOidRegistry.algoSm2Oid;
        // Same reference test as in decodePrivateKey, so any alternative other than the OID is
        // treated as SM2 and reaches EcPublicKeyImpl.
        if (parameters.getChosen() == parameters.getCurveOid())
            form = (ObjectIdentifier) parameters.getChosen();

        NamedCurve cv = NamedCurve.fromOid(form);
        // The six standard and SM2 curves go to EcPublicKeyImpl and pm_ecc goes to GbPublicKey.
        // wapi and unknown fall through to X509EcPublicKey, whereas the byte-array overload sends
        // wapi to EcPublicKeyImpl.
        switch (cv) {

            case secp192r1:
            case secp256r1:
            case secp384r1:
            case secp521r1:
            case cn_gmj_algo_sm2:
            case cn_gmj_algo_sm2_test:
                return EcPublicKeyImpl.fromSubjectPublicKeyInfo(spki);

            case cn_gmj_pm_ecc:

                return GbPublicKey.fromSubjectPublicKeyInfo(spki);
        }

        return X509EcPublicKey.fromSubjectPublicKeyInfo(spki);
    }

    /**
     * Parses the bytes itself rather than calling the SubjectPublicKeyInfo overload, so its
     * routing has no SM2 default.
     */
    public static ECPublicKey decodePublicKey(byte[] data) throws Exception {
        SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo();
        spki.setEncoded(data);

        EcParameters parameters = (EcParameters) spki.getAlgorithm().getParameters().getActual();

        // Named curve: the split matches the other overload, except that wapi goes to
        // EcPublicKeyImpl; unmatched OIDs still reach X509EcPublicKey.
        if (parameters.getChosen() == parameters.getCurveOid()) {

            NamedCurve cv = NamedCurve.fromOid(
                    (ObjectIdentifier) parameters.getChosen());

            switch (cv) {

                case secp192r1:
                case secp256r1:
                case secp384r1:
                case secp521r1:
                case cn_gmj_algo_sm2:
                case cn_gmj_algo_sm2_test:
                case wapi:
                    return EcPublicKeyImpl.fromSubjectPublicKeyInfo(spki);

                case cn_gmj_pm_ecc:
                    return GbPublicKey.fromSubjectPublicKeyInfo(spki);
            }

            return X509EcPublicKey.fromSubjectPublicKeyInfo(spki);
        }

        // Reached only when the OID branch above did not return.
        if (parameters.getChosen() == parameters.getDomainParams()) {
            // explicit domain parameters
            return EcPublicKeyImpl.fromSubjectPublicKeyInfo(spki);
        }

        // Any remaining alternative, such as the null value, goes to GbPublicKey.
        return GbPublicKey.fromSubjectPublicKeyInfo(spki);
    }

    /**
     * Tags each supported curve with its OID; unknown has a null OID.
     */
    public enum NamedCurve {
        secp192r1(EcOids.secp192r1Oid),
        secp256r1(EcOids.secp256r1Oid),
        secp384r1(EcOids.secp384r1Oid),
        secp521r1(EcOids.secp521r1Oid),

        cn_gmj_algo_sm2(CnOidRegistry.algoSm2Oid),
        cn_gmj_algo_sm2_test(CnOidRegistry.algoSm2TestOid),
        cn_gmj_pm_ecc(CnOidRegistry.pmEccOid),
        wapi(CnOidRegistry.bwipsCryptoCurveCurveOid),

        unknown(null);

        public final ObjectIdentifier oid;

        NamedCurve(ObjectIdentifier oid) {
            this.oid = oid;
        }

        /**
         * Tests the OIDs one at a time in this order and returns the first match. The Sm2Sign,
         * Sm2Enc and Sm2Dh OIDs from CnOidRegistry and GmjAlgorithmOids all map to
         * cn_gmj_algo_sm2, and anything else gives unknown. A null oid throws NullPointerException
         * on the first equals. The registries are compared directly; the constants' oid fields are
         * never read here.
         */
        public static NamedCurve fromOid(ObjectIdentifier oid) {

            if (oid.equals(EcOids.secp192r1Oid))
                return NamedCurve.secp192r1;

            if (oid.equals(EcOids.secp256r1Oid))
                return NamedCurve.secp256r1;

            if (oid.equals(EcOids.secp384r1Oid))
                return NamedCurve.secp384r1;

            if (oid.equals(EcOids.secp521r1Oid))
                return NamedCurve.secp521r1;

            if (oid.equals(CnOidRegistry.algoSm2Oid))
                return NamedCurve.cn_gmj_algo_sm2;

            if (oid.equals(GmjAlgorithmOids.algoSm2Oid))
                return NamedCurve.cn_gmj_algo_sm2;

            if (oid.equals(CnOidRegistry.algoSm2TestOid))
                return NamedCurve.cn_gmj_algo_sm2_test;

            if (oid.equals(GmjAlgorithmOids.algoSm2TestOid))
                return NamedCurve.cn_gmj_algo_sm2_test;

            if (oid.equals(CnOidRegistry.algoSm2SignOid))
                return NamedCurve.cn_gmj_algo_sm2;

            if (oid.equals(GmjAlgorithmOids.algoSm2SignOid))
                return NamedCurve.cn_gmj_algo_sm2;

            if (oid.equals(CnOidRegistry.algoSm2EncOid))
                return NamedCurve.cn_gmj_algo_sm2;

            if (oid.equals(GmjAlgorithmOids.algoSm2EncOid))
                return NamedCurve.cn_gmj_algo_sm2;

            if (oid.equals(CnOidRegistry.algoSm2DhOid))
                return NamedCurve.cn_gmj_algo_sm2;

            if (oid.equals(CnOidRegistry.pmEccOid))
                return NamedCurve.cn_gmj_pm_ecc;

            if (oid.equals(CnOidRegistry.bwipsCryptoCurveCurveOid))
                return NamedCurve.wapi;

            return NamedCurve.unknown;
        }

        public ObjectIdentifier getOid() {
            return oid;
        }
    }

}
