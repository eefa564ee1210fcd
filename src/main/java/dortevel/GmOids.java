/*
 * Builds a fixed tree of ObjectIdentifier constants. Each constant is first constructed with only
 * a label. The static block then gives cn an absolute dotted value and places every other constant
 * beneath cn, gmj or gmjAlgo through setChild, using one or more arcs. The constants are public,
 * static and final, so any reader sees the values assigned here once the class is initialized. The
 * arcs under gmjAlgo fall into bands numbered 100s, 200, 300s, 400s and 500s, and the labels are
 * grouped the same way.
 */
package dortevel;

import app.asn1.ObjectIdentifier;

public class GmOids {
    /**
     * cn is the single root here and the only constant given a full dotted value; every other
     * constant reaches it directly or through gmj.
     */
    public static final ObjectIdentifier cn = new ObjectIdentifier("id_cn");
    public static final ObjectIdentifier gmj = new ObjectIdentifier("id_cn_gmj");
    public static final ObjectIdentifier gmjAlgo = new ObjectIdentifier("id_cn_gmj_algo");
    public static final ObjectIdentifier gmjAlgoFz = new ObjectIdentifier("id_cn_gmj_algo_fz");
    /**
     * The static block gives gmjAlgoFzNull the same parent and arc as gmjAlgoFz, so the two labels
     * name one position in the tree.
     */
    public static final ObjectIdentifier gmjAlgoFzNull = new ObjectIdentifier("id_cn_gmj_algo_fz_null");
    public static final ObjectIdentifier gmjAlgoXxScb2 = new ObjectIdentifier("id_cn_gmj_algo_xx_scb2");
    public static final ObjectIdentifier gmjAlgoTyScb2 = new ObjectIdentifier("id_cn_gmj_algo_ty_scb2");
    public static final ObjectIdentifier gmjAlgoSsf33 = new ObjectIdentifier("id_cn_gmj_algo_ssf33");

    public static final ObjectIdentifier gmjAlgoXl = new ObjectIdentifier("id_cn_gmj_algo_xl");

    public static final ObjectIdentifier gmjAlgoPubkey = new ObjectIdentifier("id_cn_gmj_algo_pubkey");
    public static final ObjectIdentifier gmjAlgoEccEnc = new ObjectIdentifier("id_cn_gmj_algo_ecc_enc");
    public static final ObjectIdentifier gmjAlgoEccSig = new ObjectIdentifier("id_cn_gmj_algo_ecc_sig");
    public static final ObjectIdentifier gmjAlgoEccChange = new ObjectIdentifier("id_cn_gmj_algo_ecc_change");
    public static final ObjectIdentifier gmjAlgoRsa1024 = new ObjectIdentifier("id_cn_gmj_algo_rsa1024");
    public static final ObjectIdentifier gmjAlgoRsa2048 = new ObjectIdentifier("id_cn_gmj_algo_rsa2048");

    public static final ObjectIdentifier gmjAlgoSce192 = new ObjectIdentifier("id_cn_gmj_algo_sce_192");
    public static final ObjectIdentifier gmjAlgoSce256 = new ObjectIdentifier("id_cn_gmj_algo_sce_256");
    public static final ObjectIdentifier gmjAlgoWapi = new ObjectIdentifier("id_cn_gmj_algo_wapi");

    public static final ObjectIdentifier gmjAlgoMd = new ObjectIdentifier("id_cn_gmj_algo_md");
    public static final ObjectIdentifier gmjAlgoSchMd = new ObjectIdentifier("id_cn_gmj_algo_sch_md");
    public static final ObjectIdentifier gmjAlgoSchNoKey = new ObjectIdentifier("id_cn_gmj_algo_sch_no_key");
    public static final ObjectIdentifier gmjAlgoSchKey = new ObjectIdentifier("id_cn_gmj_algo_sch_key");
    public static final ObjectIdentifier gmjAlgoSha1 = new ObjectIdentifier("id_cn_gmj_algo_sha1");
    public static final ObjectIdentifier gmjAlgoSha1NoKey = new ObjectIdentifier("id_cn_gmj_algo_sha1_no_key");
    public static final ObjectIdentifier gmjAlgoSha1Key = new ObjectIdentifier("id_cn_gmj_algo_sha1_key");

    public static final ObjectIdentifier gmjAlgoYxjz = new ObjectIdentifier("id_cn_gmj_algo_yxjz");
    public static final ObjectIdentifier gmjAlgoEccSchEncDec = new ObjectIdentifier("id_cn_gmj_algo_ecc_sch_enc_dec");
    public static final ObjectIdentifier gmjAlgoEccSchSigVry = new ObjectIdentifier("id_cn_gmj_algo_ecc_sch_sig_vry");
    public static final ObjectIdentifier gmjAlgoEccSha1EncDec = new ObjectIdentifier("id_cn_gmj_algo_ecc_sha1_enc_dec");
    public static final ObjectIdentifier gmjAlgoEccSha1SigVry = new ObjectIdentifier("id_cn_gmj_algo_ecc_sha1_sig_vry");
    public static final ObjectIdentifier gmjAlgoRsa1024SchEncDec = new ObjectIdentifier("id_cn_gmj_algo_rsa1024_sch_enc_dec");
    public static final ObjectIdentifier gmjAlgoRsa1024SchSigVry = new ObjectIdentifier("id_cn_gmj_algo_rsa1024_sch_sig_vry");
    public static final ObjectIdentifier gmjAlgoRsa1024Sha1EncDec = new ObjectIdentifier("id_cn_gmj_algo_rsa1024_sha1_enc_dec");
    public static final ObjectIdentifier gmjAlgoRsa1024Sha1SigVry = new ObjectIdentifier("id_cn_gmj_algo_rsa1024_sha1_sig_vry");
    public static final ObjectIdentifier gmjAlgoRsa2048SchEncDec = new ObjectIdentifier("id_cn_gmj_algo_rsa2048_sch_enc_dec");
    public static final ObjectIdentifier gmjAlgoRsa2048SchSigVry = new ObjectIdentifier("id_cn_gmj_algo_rsa2048_sch_sig_vry");
    public static final ObjectIdentifier gmjAlgoRsa2048Sha1EncDec = new ObjectIdentifier("id_cn_gmj_algo_rsa2048_sha1_enc_dec");
    public static final ObjectIdentifier gmjAlgoRsa2048Sha1SigVry = new ObjectIdentifier("id_cn_gmj_algo_rsa2048_sha1_sig_vry");

    public static final ObjectIdentifier gmjCaCode = new ObjectIdentifier("id_cn_gmj_ca_code");

    static {
        // Every parent is assigned before any child that names it: cn, then gmj, then gmjAlgo. Put
        // any new entry after the line that sets its parent so this ordering holds.
        cn.setOid("1.2.156");
        gmj.setChild(cn, "197");
        // Arcs stack along the chain: gmjAlgo is reached as 1.2.156, then 197, then 1, and
        // gmjAlgoEccSig, for example, adds 302 below that.
        gmjAlgo.setChild(gmj, "1");

        gmjAlgoFz.setChild(gmjAlgo, "100");
        gmjAlgoFzNull.setChild(gmjAlgo, "100");

        gmjAlgoXxScb2.setChild(gmjAlgo, "101");
        gmjAlgoTyScb2.setChild(gmjAlgo, "102");
        gmjAlgoSsf33.setChild(gmjAlgo, "103");

        gmjAlgoXl.setChild(gmjAlgo, "200");

        gmjAlgoPubkey.setChild(gmjAlgo, "300");
        gmjAlgoEccEnc.setChild(gmjAlgo, "301");
        gmjAlgoEccSig.setChild(gmjAlgo, "302");
        gmjAlgoEccChange.setChild(gmjAlgo, "303");

        // Arcs 307 to 309 are assigned before 304 and 305. Each of these lines names only gmjAlgo
        // as its parent, so the order of the sibling lines need not follow their numbers.
        gmjAlgoSce192.setChild(gmjAlgo, "307");
        gmjAlgoSce256.setChild(gmjAlgo, "308");
        gmjAlgoWapi.setChild(gmjAlgo, "309");

        gmjAlgoRsa1024.setChild(gmjAlgo, "304");
        gmjAlgoRsa2048.setChild(gmjAlgo, "305");

        gmjAlgoMd.setChild(gmjAlgo, "400");
        gmjAlgoSchMd.setChild(gmjAlgo, "401");
        gmjAlgoSchNoKey.setChild(gmjAlgo, "402");
        gmjAlgoSchKey.setChild(gmjAlgo, "403");
        gmjAlgoSha1.setChild(gmjAlgo, "404");
        gmjAlgoSha1NoKey.setChild(gmjAlgo, "405");
        gmjAlgoSha1Key.setChild(gmjAlgo, "406");

        // Arcs 501 to 512 follow a fixed cycle: Ecc, Rsa1024 and Rsa2048 in turn, each with Sch
        // then Sha1, and each of those with EncDec then SigVry. For example, 506 falls in the
        // Rsa1024 block (505 to 508), in its Sch half, as SigVry.
        gmjAlgoYxjz.setChild(gmjAlgo, "500");
        gmjAlgoEccSchEncDec.setChild(gmjAlgo, "501");
        gmjAlgoEccSchSigVry.setChild(gmjAlgo, "502");
        gmjAlgoEccSha1EncDec.setChild(gmjAlgo, "503");
        gmjAlgoEccSha1SigVry.setChild(gmjAlgo, "504");
        gmjAlgoRsa1024SchEncDec.setChild(gmjAlgo, "505");
        gmjAlgoRsa1024SchSigVry.setChild(gmjAlgo, "506");
        gmjAlgoRsa1024Sha1EncDec.setChild(gmjAlgo, "507");
        gmjAlgoRsa1024Sha1SigVry.setChild(gmjAlgo, "508");
        gmjAlgoRsa2048SchEncDec.setChild(gmjAlgo, "509");
        gmjAlgoRsa2048SchSigVry.setChild(gmjAlgo, "510");
        gmjAlgoRsa2048Sha1EncDec.setChild(gmjAlgo, "511");
        gmjAlgoRsa2048Sha1SigVry.setChild(gmjAlgo, "512");

        // gmjCaCode hangs off gmj rather than gmjAlgo and takes two arcs, 4 then 3, in a single
        // string.
        gmjCaCode.setChild(gmj, "4.3");
    }

    /**
     * The body is empty. Calling any static method makes the JVM initialize the class first, so
     * calling init() makes the static block above run at a chosen moment.
     */
    public static void init() {}
}
