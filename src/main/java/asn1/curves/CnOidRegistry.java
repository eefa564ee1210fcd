/*
 * Builds a tree of ObjectIdentifier constants for the 1.2.156 namespace: algorithm nodes under
 * 1.2.156.10197.1, a pm branch, a CA-code node, a bwips branch under 1.2.156.11235 and a chain of
 * message-type nodes. Each constant is first created with only a symbolic name while the fields
 * initialize. The static block then gives each one a numeric value: the root gets an absolute
 * value, and every other node appends one or more arcs to its parent's value. The full dotted
 * values exist only after class initialization finishes, which initialize() or any read of a field
 * triggers. The pm ECC node is also linked to the node of the same name in GmjAlgorithmOids, so
 * loading this class initializes that one too.
 */
package asn1.curves;

import app.asn1.ObjectIdentifier;

/**
 * 国密相关 OID 注册表（中文扩展）。
 *
 * 说明：
 * - 统一按注册层级维护国密相关 OID 树，包括对称/非对称/摘要/组合算法及标准消息类型等。
 * - 常量命名遵循业务分组，便于在解析或生成证书/签名时复用。
 * - OID 树在类的静态初始化中注册；调用 {@link #initialize()} 可触发类加载。
 */
public class CnOidRegistry {
    // 基础命名空间
    public static final ObjectIdentifier orgOid         = new ObjectIdentifier("id_org");                  // 1.2
    public static final ObjectIdentifier cnOid          = new ObjectIdentifier("id_cn");                   // 1.2.156
    public static final ObjectIdentifier gmjOid         = new ObjectIdentifier("id_cn_gmj");               // 1.2.156.10197

    // 算法分支（国密局）
    public static final ObjectIdentifier algoOid        = new ObjectIdentifier("id_cn_gmj_algo");          // 1.2.156.10197.1
    public static final ObjectIdentifier pmOid          = new ObjectIdentifier("id_cn_gmj_pm");            // 1.2.156.10197.1000

    // 分组密码/对称 计算
    public static final ObjectIdentifier algoFzOid      = new ObjectIdentifier("id_cn_gmj_algo_fz");       // ... .100
    /**
     * This is the same object as algoFzOid, not a second node. It gets no assignment of its own,
     * and anything done to the node through either name shows under both.
     */
    public static final ObjectIdentifier algoFzAliasOid = algoFzOid;         // ... .100（别名）
    public static final ObjectIdentifier algoSm6Oid     = new ObjectIdentifier("id_cn_gmj_algo_sm6");      // ... .101
    public static final ObjectIdentifier algoSm1Oid     = new ObjectIdentifier("id_cn_gmj_algo_sm1");      // ... .102
    public static final ObjectIdentifier algoSsf33Oid   = new ObjectIdentifier("id_cn_gmj_algo_ssf33");    // ... .103
    public static final ObjectIdentifier algoSm4Oid     = new ObjectIdentifier("id_cn_gmj_algo_sm4");      // ... .104
    /**
     * The static block places the ECB node under algoSm4Oid with arc 1, giving
     * 1.2.156.10197.1.104.1; the CBC node on the next line takes arc 2, giving .104.2.
     */
    public static final ObjectIdentifier algoSm4EcbOid  = new ObjectIdentifier("id_cn_gmj_algo_sm4_ecb");      
    public static final ObjectIdentifier algoSm4CbcOid  = new ObjectIdentifier("id_cn_gmj_algo_sm4_cbc");      

    public static final ObjectIdentifier algoSm7Oid     = new ObjectIdentifier("id_cn_gmj_algo_sm7");      // ... .105
    public static final ObjectIdentifier algoSm8Oid     = new ObjectIdentifier("id_cn_gmj_algo_sm8");      // ... .106
    public static final ObjectIdentifier algoXlOid      = new ObjectIdentifier("id_cn_gmj_algo_xl");       // ... .200
    public static final ObjectIdentifier algoSm5Oid     = new ObjectIdentifier("id_cn_gmj_algo_sm5");      // ... .201

    // 公钥/非对称 计算
    public static final ObjectIdentifier algoPubkeyOid   = new ObjectIdentifier("id_cn_gmj_algo_pubkey");  // ... .300（公钥总类）

    public static final ObjectIdentifier algoSm2Oid       = new ObjectIdentifier("id_cn_gmj_algo_sm2");     // ... .301
    /**
     * Although it is listed with the SM2 nodes, this node is assigned directly under algoOid with
     * arc 370. That makes it a sibling of algoSm2Oid (1.2.156.10197.1.370), not a child.
     */
    public static final ObjectIdentifier algoSm2TestOid   = new ObjectIdentifier("id_cn_gmj_algo_sm2_test");     // ... .370
    /**
     * The sign, dh and enc nodes take arcs 1, 2 and 3 under algoSm2Oid. For example, the signing
     * node becomes 1.2.156.10197.1.301.1; the SM9 trio repeats this pattern under .302.
     */
    public static final ObjectIdentifier algoSm2SignOid   = new ObjectIdentifier("id_cn_gmj_algo_sm2_sign");// ... .301.1
    public static final ObjectIdentifier algoSm2DhOid     = new ObjectIdentifier("id_cn_gmj_algo_sm2_dh");  // ... .301.2
    public static final ObjectIdentifier algoSm2EncOid    = new ObjectIdentifier("id_cn_gmj_algo_sm2_enc"); // ... .301.3

    public static final ObjectIdentifier algoSm9Oid       = new ObjectIdentifier("id_cn_gmj_algo_sm9");     // ... .302
    public static final ObjectIdentifier algoSm9SignOid   = new ObjectIdentifier("id_cn_gmj_algo_sm9_sign");// ... .302.1
    public static final ObjectIdentifier algoSm9DhOid     = new ObjectIdentifier("id_cn_gmj_algo_sm9_dh");  // ... .302.2
    public static final ObjectIdentifier algoSm9EncOid    = new ObjectIdentifier("id_cn_gmj_algo_sm9_enc"); // ... .302.3
    public static final ObjectIdentifier algoRsaOid       = new ObjectIdentifier("id_cn_gmj_algo_rsa");     // ... .310

    // pm 分支
    public static final ObjectIdentifier pmEccOid        = new ObjectIdentifier("id_cn_gmj_pm_ecc");        // ... .8 

    // 摘要
    public static final ObjectIdentifier algoMdOid       = new ObjectIdentifier("id_cn_gmj_algo_md");   // ... .400
    public static final ObjectIdentifier algoSm3Oid       = new ObjectIdentifier("id_cn_gmj_algo_sm3"); // ... .401
    public static final ObjectIdentifier algoSm3NoKeyOid  = new ObjectIdentifier("id_cn_gmj_algo_sm3_no_key"); // ... .401.1
    public static final ObjectIdentifier algoSm3KeyOid    = new ObjectIdentifier("id_cn_gmj_algo_sm3_key"); // ... .401.2
    public static final ObjectIdentifier algoSha1Oid      = new ObjectIdentifier("id_cn_gmj_algo_sha1");   // ... .410
    public static final ObjectIdentifier algoSha1NoKeyOid = new ObjectIdentifier("id_cn_gmj_algo_sha1_no_key");   // ... .410.1
    public static final ObjectIdentifier algoSha1KeyOid   = new ObjectIdentifier("id_cn_gmj_algo_sha1_key");   // ... .410.2
    public static final ObjectIdentifier algoSha256Oid    = new ObjectIdentifier("id_cn_gmj_algo_sha256");   // ... .411
    public static final ObjectIdentifier algoSha256NoKeyOid= new ObjectIdentifier("id_cn_gmj_algo_sha256_no_key");   // ... .411.1
    public static final ObjectIdentifier algoSha256KeyOid = new ObjectIdentifier("id_cn_gmj_algo_sha256_key");   // ... .411.2
    /**
     * This node is declared among the digests but hangs under pmOid, not algoOid. Its full value
     * is therefore 1.2.156.10197.1000.7, outside the algorithm branch.
     */
    public static final ObjectIdentifier pmMdOid         = new ObjectIdentifier("id_cn_gmj_pm_md"); // ... .7 

    // 组合/混合
    public static final ObjectIdentifier algoZhyxOid      = new ObjectIdentifier("id_cn_gmj_algo_zhyx");    // ... .500
    /**
     * The combined-algorithm nodes are flat siblings of algoZhyxOid under algoOid, not children of
     * its .500 arc.
     */
    public static final ObjectIdentifier algoSm2Sm3Oid    = new ObjectIdentifier("id_cn_gmj_algo_sm2_sm3");    // 1.2.156.10197.1.501
    public static final ObjectIdentifier algoSm2Sha1Oid   = new ObjectIdentifier("id_cn_gmj_algo_sm2_sha1");   // 1.2.156.10197.1.502
    public static final ObjectIdentifier algoSm2Sha256Oid = new ObjectIdentifier("id_cn_gmj_algo_sm2_sha256"); // 1.2.156.10197.1.503
    public static final ObjectIdentifier algoRsaSm3Oid    = new ObjectIdentifier("id_cn_gmj_algo_rsa_sm3");    // 1.2.156.10197.1.504
    public static final ObjectIdentifier algoRsaSha1Oid   = new ObjectIdentifier("id_cn_gmj_algo_rsa_sha1");   // 1.2.156.10197.1.505
    public static final ObjectIdentifier algoRsaSha256Oid = new ObjectIdentifier("id_cn_gmj_algo_rsa_sha256"); // 1.2.156.10197.1.506
	/**
	 * This node is assigned under pmOid with arc 11, giving 1.2.156.10197.1000.11.
	 */
	public static final ObjectIdentifier pmEccMdOid       = new ObjectIdentifier("id_cn_gmj_pm_ecc_md");        // ... .11 

    /**
     * The static block appends the two-arc suffix "4.3" to gmjOid in one call, giving
     * 1.2.156.10197.4.3. No node exists for the intermediate 1.2.156.10197.4.
     */
    public static final ObjectIdentifier caCodeOid        = new ObjectIdentifier("id_cn_gmj_ca_code");       // ... .4.3

	// bwips: 1.2.156.11235.1.1.x
    public static final ObjectIdentifier bwipsOid         = new ObjectIdentifier("id_bwips");        // 11235
    /**
     * The bwips branch starts from cnOid rather than gmjOid: bwipsOid is 1.2.156.11235, this node
     * is 1.2.156.11235.1, and the ECC node below it is 1.2.156.11235.1.1.
     */
    public static final ObjectIdentifier bwipsCryptoOid   = new ObjectIdentifier("id_bwips_crypto"); 
    public static final ObjectIdentifier bwipsCryptoEccOid= new ObjectIdentifier("id_bwips_crypto_ecc");   
	/**
	 * Both this node and the curve node sit under the ECC node, with arcs 1 and 2:
	 * 1.2.156.11235.1.1.1 and 1.2.156.11235.1.1.2. The curve-curve node adds arc 1 beneath the
	 * curve node, giving 1.2.156.11235.1.1.2.1.
	 */
	public static final ObjectIdentifier bwipsCryptoEccSha256WithEcdsaOid  = new ObjectIdentifier("id_bwips_crypto_ecc_sha256WithEcdsa"); 
	public static final ObjectIdentifier bwipsCryptoCurveOid      = new ObjectIdentifier("id_bwips_crypto_curve"); 
	public static final ObjectIdentifier bwipsCryptoCurveCurveOid = new ObjectIdentifier("id_bwips_crypto_curve_curve"); 
	
	// 标准消息类型, cn.gmj: 1.2.156.10197.6.1.4.2.x
    public static final ObjectIdentifier gmjStdOid                    = new ObjectIdentifier("id_cn_gmj_std");   
    /**
     * The chain std, base, security and msg adds arcs 6, 1, 4 and 2 to gmjOid, giving
     * 1.2.156.10197.6.1.4.2. The six message types take arcs 1 to 6 under it, so signedDataOid
     * becomes 1.2.156.10197.6.1.4.2.2.
     */
    public static final ObjectIdentifier gmjStdBaseOid                = new ObjectIdentifier("id_cn_gmj_std_base");   
    public static final ObjectIdentifier gmjStdBaseSecurityOid        = new ObjectIdentifier("id_cn_gmj_std_base_security");   
    public static final ObjectIdentifier gmjStdBaseSecurityMsgOid     = new ObjectIdentifier("id_cn_gmj_std_base_security_msg");   
    public static final ObjectIdentifier dataOid                      = new ObjectIdentifier("id_cn_gmj_std_base_security_msg_data");   
    public static final ObjectIdentifier signedDataOid                = new ObjectIdentifier("id_cn_gmj_std_base_security_msg_signedData");   
    public static final ObjectIdentifier envelopedDataOid             = new ObjectIdentifier("id_cn_gmj_std_base_security_msg_envelopedData");   
    public static final ObjectIdentifier signedAndEnvelopedDataOid    = new ObjectIdentifier("id_cn_gmj_std_base_security_msg_signedAndEnvelopedData");   
    public static final ObjectIdentifier encryptedDataOid             = new ObjectIdentifier("id_cn_gmj_std_base_security_msg_encryptedData");   
    public static final ObjectIdentifier keyAgreementInfoOid          = new ObjectIdentifier("id_cn_gmj_std_base_security_msg_keyAgreementInfo");   


    // 注册完整 OID 链
    static {
		// 基本
        orgOid.assignValue("1.2");
        // Every assignUnder call in this block comes after the call that gives its parent a value,
        // starting from the absolute root set just above. For example, 1.2 plus 156 gives 1.2.156,
        // then 10197 is appended to that.
        cnOid.assignUnder(orgOid, "156");
        gmjOid.assignUnder(cnOid, "10197");
        algoOid.assignUnder(gmjOid, "1");
        // Here pmOid hangs directly under gmjOid as a sibling of algoOid, giving
        // 1.2.156.10197.1000. Every pm node in this class derives from that value.
        pmOid.assignUnder(gmjOid, "1000");

        // 分组密码
        algoFzOid.assignUnder(algoOid, "100");
        algoSm6Oid.assignUnder(algoOid, "101");
        algoSm1Oid.assignUnder(algoOid, "102");
        algoSsf33Oid.assignUnder(algoOid, "103");
        algoSm4Oid.assignUnder(algoOid, "104");
        // The SM4 mode nodes need algoSm4Oid to be assigned first, which the line above does.
        algoSm4EcbOid.assignUnder(algoSm4Oid, "1");
        algoSm4CbcOid.assignUnder(algoSm4Oid, "2");

        algoSm7Oid.assignUnder(algoOid, "105");
        algoSm8Oid.assignUnder(algoOid, "106");
        algoXlOid.assignUnder(algoOid, "200");
        algoSm5Oid.assignUnder(algoOid, "201");

        // 非对称/公钥
        algoPubkeyOid.assignUnder(algoOid, "300");
        algoSm2Oid.assignUnder(algoOid, "301");
        // Arc 370 goes under algoOid, not under algoSm2Oid, even though the three SM2 child nodes
        // follow it.
        algoSm2TestOid.assignUnder(algoOid, "370");
        algoSm2SignOid.assignUnder(algoSm2Oid, "1");
        algoSm2DhOid.assignUnder(algoSm2Oid, "2");
        algoSm2EncOid.assignUnder(algoSm2Oid, "3");
        algoSm9Oid.assignUnder(algoOid, "302");
        algoSm9SignOid.assignUnder(algoSm9Oid, "1");
        algoSm9DhOid.assignUnder(algoSm9Oid, "2");
        algoSm9EncOid.assignUnder(algoSm9Oid, "3");
        algoRsaOid.assignUnder(algoOid, "310");

        // The next call reads GmjAlgorithmOids.pmEccOid. That read runs GmjAlgorithmOids' static
        // block first, so the linked node already carries 1.2.156.197.1.1000.8 from its own tree,
        // while this node is 1.2.156.10197.1000.8.
        pmEccOid.assignUnder(pmOid, "8");
        // 与 GmjAlgorithmOids 中的同名节点关联
        pmEccOid.addAlias(GmjAlgorithmOids.pmEccOid);

        // 摘要
        algoMdOid.assignUnder(algoOid, "400");
        // Each digest gets a no-key child at arc 1 and a key child at arc 2, for example
        // 1.2.156.10197.1.401.1 and .401.2 for SM3. SHA-1 at .410 and SHA-256 at .411 follow the
        // same pattern.
        algoSm3Oid.assignUnder(algoOid, "401");
        algoSm3NoKeyOid.assignUnder(algoSm3Oid, "1");
        algoSm3KeyOid.assignUnder(algoSm3Oid, "2");
        algoSha1Oid.assignUnder(algoOid, "410");
        algoSha1NoKeyOid.assignUnder(algoSha1Oid, "1");
        algoSha1KeyOid.assignUnder(algoSha1Oid, "2");
        algoSha256Oid.assignUnder(algoOid, "411");
        algoSha256NoKeyOid.assignUnder(algoSha256Oid, "1");
        algoSha256KeyOid.assignUnder(algoSha256Oid, "2");
        pmMdOid.assignUnder(pmOid, "7");

        // 混合
        algoZhyxOid.assignUnder(algoOid, "500");
        // Arcs 501 to 506 are each appended to algoOid, not to algoZhyxOid. For example,
        // algoRsaSha256Oid becomes 1.2.156.10197.1.506.
        algoSm2Sm3Oid.assignUnder(algoOid, "501");
        algoSm2Sha1Oid.assignUnder(algoOid, "502");
        algoSm2Sha256Oid.assignUnder(algoOid, "503");
        algoRsaSm3Oid.assignUnder(algoOid, "504");
        algoRsaSha1Oid.assignUnder(algoOid, "505");
        algoRsaSha256Oid.assignUnder(algoOid, "506");
		
        pmEccMdOid.assignUnder(pmOid, "11");
	
		// A suffix with more than one arc is passed as a single string, so one call adds both 4
		// and 3.
		caCodeOid.assignUnder(gmjOid, "4.3");
	
		// bwips
        bwipsOid.assignUnder(cnOid, "11235");
        // Each bwips node appends one arc to the node assigned just before it, except the curve
        // node, which goes back to the ECC node with arc 2.
        bwipsCryptoOid.assignUnder(bwipsOid, "1");
        bwipsCryptoEccOid.assignUnder(bwipsCryptoOid, "1");	
        bwipsCryptoEccSha256WithEcdsaOid.assignUnder(bwipsCryptoEccOid, "1");	
        bwipsCryptoCurveOid.assignUnder(bwipsCryptoEccOid, "2");	
        bwipsCryptoCurveCurveOid.assignUnder(bwipsCryptoCurveOid, "1");	
	
		// 标准消息类型
        gmjStdOid.assignUnder(gmjOid, "6");	
        gmjStdBaseOid.assignUnder(gmjStdOid, "1");	
        gmjStdBaseSecurityOid.assignUnder(gmjStdBaseOid, "4");	
        gmjStdBaseSecurityMsgOid.assignUnder(gmjStdBaseSecurityOid, "2");
        // Message-type arcs 1 to 6 are consecutive under the same msg node; envelopedDataOid, for
        // example, becomes 1.2.156.10197.6.1.4.2.3.
        dataOid.assignUnder(gmjStdBaseSecurityMsgOid, "1");	
        signedDataOid.assignUnder(gmjStdBaseSecurityMsgOid, "2");	
        envelopedDataOid.assignUnder(gmjStdBaseSecurityMsgOid, "3");	
        signedAndEnvelopedDataOid.assignUnder(gmjStdBaseSecurityMsgOid, "4");	
        encryptedDataOid.assignUnder(gmjStdBaseSecurityMsgOid, "5");	
        keyAgreementInfoOid.assignUnder(gmjStdBaseSecurityMsgOid, "6");	
    }

    /**
     * 触发类加载，使静态初始化完成 OID 树构建。
     */
    public static void initialize() {
    }
}
