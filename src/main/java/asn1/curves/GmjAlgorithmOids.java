package asn1.curves;

import app.asn1.ObjectIdentifier;

/**
 * 国密局算法 OID 注册表。
 *
 * 说明：
 * - gmj 主 OID 为 1.2.156.197
 * - 算法分支为 1
 *
 * 使用方式：
 * - OID 树在类的静态初始化中注册；调用 {@link #initialize()} 可触发类加载
 */
public class GmjAlgorithmOids {
	// 根节点
	public static final ObjectIdentifier gmjOid = new ObjectIdentifier("id_cn_gmj");
	// 密码算法基节点 1
	public static final ObjectIdentifier algoOid = new ObjectIdentifier("id_cn_gmj_algo");
	// pm 分支
	public static final ObjectIdentifier pmOid  = new ObjectIdentifier("id_cn_gmj_pm");

	// 分组密码/对称
	public static final ObjectIdentifier algoFzOid = new ObjectIdentifier("id_cn_gmj_algo_fz");        // 1.2.156.197.1.100
	public static final ObjectIdentifier algoSm6Oid = new ObjectIdentifier("id_cn_gmj_algo_sm6");       // ...101
	public static final ObjectIdentifier algoSm1Oid = new ObjectIdentifier("id_cn_gmj_algo_sm1");       // ...102
	public static final ObjectIdentifier algoSsf33Oid= new ObjectIdentifier("id_cn_gmj_algo_ssf33");    // ...103
	public static final ObjectIdentifier algoSm4Oid = new ObjectIdentifier("id_cn_gmj_algo_sm4");       // ...104
	public static final ObjectIdentifier algoSm7Oid = new ObjectIdentifier("id_cn_gmj_algo_sm7");       // ...105
	public static final ObjectIdentifier algoSm8Oid = new ObjectIdentifier("id_cn_gmj_algo_sm8");       // ...106
	public static final ObjectIdentifier algoXlOid  = new ObjectIdentifier("id_cn_gmj_algo_xl");       // ...200
	public static final ObjectIdentifier algoSm5Oid = new ObjectIdentifier("id_cn_gmj_algo_sm5");       // ...201

	// 公钥/非对称
	public static final ObjectIdentifier algoPubkeyOid = new ObjectIdentifier("id_cn_gmj_algo_pubkey"); // 1.2.156.197.1.300
	public static final ObjectIdentifier algoSm2Oid    = new ObjectIdentifier("id_cn_gmj_algo_sm2");    // ...301
	/**
	 * This node is assigned under algoOid, not algoSm2Oid, giving 1.2.156.197.1.370.
	 */
	public static final ObjectIdentifier algoSm2TestOid = new ObjectIdentifier("id_cn_gmj_algo_sm2_test");    // ...370
	/**
	 * The "...1" to "...3" suffixes here and in the SM9 group are arcs under the parent node, for
	 * example 1.2.156.197.1.301.1 for signing.
	 */
	public static final ObjectIdentifier algoSm2SignOid= new ObjectIdentifier("id_cn_gmj_algo_sm2_sign"); // ...1
	public static final ObjectIdentifier algoSm2DhOid  = new ObjectIdentifier("id_cn_gmj_algo_sm2_dh");   // ...2
	public static final ObjectIdentifier algoSm2EncOid = new ObjectIdentifier("id_cn_gmj_algo_sm2_enc");  // ...3

	public static final ObjectIdentifier algoSm9Oid    = new ObjectIdentifier("id_cn_gmj_algo_sm9");    // ...302
	public static final ObjectIdentifier algoSm9SignOid= new ObjectIdentifier("id_cn_gmj_algo_sm9_sign"); // ...1
	public static final ObjectIdentifier algoSm9DhOid  = new ObjectIdentifier("id_cn_gmj_algo_sm9_dh");   // ...2
	public static final ObjectIdentifier algoSm9EncOid = new ObjectIdentifier("id_cn_gmj_algo_sm9_enc");  // ...3
	public static final ObjectIdentifier algoRsaOid    = new ObjectIdentifier("id_cn_gmj_algo_rsa");    // ...310

	/**
	 * This is the node CnOidRegistry links to its own pmEccOid. Here it resolves to
	 * 1.2.156.197.1.1000.8, because pmOid sits under algoOid.
	 */
	public static final ObjectIdentifier pmEccOid  = new ObjectIdentifier("id_cn_gmj_pm_ecc"); // 1.2.156.197.1.1000.8

	// 摘要
	public static final ObjectIdentifier algoMdOid = new ObjectIdentifier("id_cn_gmj_algo_md"); // 1.2.156.197.1.400
	public static final ObjectIdentifier algoSm3Oid = new ObjectIdentifier("id_cn_gmj_algo_sm3");        // ...401
	public static final ObjectIdentifier algoSm3NoKeyOid = new ObjectIdentifier("id_cn_gmj_algo_sm3_no_key");        // ...1
	public static final ObjectIdentifier algoSm3KeyOid = new ObjectIdentifier("id_cn_gmj_algo_sm3_key");        // ...2
	public static final ObjectIdentifier algoSha1Oid= new ObjectIdentifier("id_cn_gmj_algo_sha1");      // ...410
	public static final ObjectIdentifier algoSha1NoKeyOid= new ObjectIdentifier("id_cn_gmj_algo_sha1_no_key");      // ...1
	public static final ObjectIdentifier algoSha1KeyOid= new ObjectIdentifier("id_cn_gmj_algo_sha1_key");      // ...2
	public static final ObjectIdentifier algoSha256Oid= new ObjectIdentifier("id_cn_gmj_algo_sha256");  // ...411
	public static final ObjectIdentifier algoSha256NoKeyOid= new ObjectIdentifier("id_cn_gmj_algo_sha256_no_key");  // ...1
	public static final ObjectIdentifier algoSha256KeyOid= new ObjectIdentifier("id_cn_gmj_algo_sha256_key");  // ...2
	public static final ObjectIdentifier pmMdOid = new ObjectIdentifier("id_cn_gmj_pm_md");   // 1.2.156.197.1.1000.7

	// 组合/混合
	public static final ObjectIdentifier algoZhyxOid = new ObjectIdentifier("id_cn_gmj_algo_zhyx"); // 1.2.156.197.1.500
	public static final ObjectIdentifier algoSm2Sm3Oid  = new ObjectIdentifier("id_cn_gmj_algo_sm2_sm3");    // ...501
	public static final ObjectIdentifier algoSm2Sha1Oid = new ObjectIdentifier("id_cn_gmj_algo_sm2_sha1");   // ...502
	public static final ObjectIdentifier algoSm2Sha256Oid=new ObjectIdentifier("id_cn_gmj_algo_sm2_sha256"); // ...503
	public static final ObjectIdentifier algoRsaSm3Oid  = new ObjectIdentifier("id_cn_gmj_algo_rsa_sm3");    // ...504
	public static final ObjectIdentifier algoRsaSha1Oid = new ObjectIdentifier("id_cn_gmj_algo_rsa_sha1");   // ...505
	public static final ObjectIdentifier algoRsaSha256Oid=new ObjectIdentifier("id_cn_gmj_algo_rsa_sha256"); // ...506
	public static final ObjectIdentifier pmEccMdOid = new ObjectIdentifier("id_cn_gmj_pm_ecc_md");   // 1.2.156.197.1.1000.11

	public static final ObjectIdentifier caCodeOid  = new ObjectIdentifier("id_cn_gmj_ca_code");    // ...4.3

	// 注册算法 OID 树
	static {
		// Every other node derives from this absolute root. Changing this string therefore moves
		// the whole tree; algoSm3Oid, for instance, is always this root plus .1.401.
		gmjOid.assignValue("1.2.156.197");
		algoOid.assignUnder(gmjOid, "1");
		// Attaching pm to algoOid rather than gmjOid gives 1.2.156.197.1.1000. As a result,
		// pmEccOid becomes .1000.8, pmMdOid becomes .1000.7 and pmEccMdOid becomes .1000.11, as
		// the field comments state.
		pmOid.assignUnder(algoOid, "1000");

		// 分组密码
		algoFzOid.assignUnder(algoOid, "100");
		algoSm6Oid.assignUnder(algoOid, "101");
		algoSm1Oid.assignUnder(algoOid, "102");
		algoSsf33Oid.assignUnder(algoOid, "103");
		algoSm4Oid.assignUnder(algoOid, "104");
		algoSm7Oid.assignUnder(algoOid, "105");
		algoSm8Oid.assignUnder(algoOid, "106");
		algoXlOid.assignUnder(algoOid, "200");
		algoSm5Oid.assignUnder(algoOid, "201");

		// 非对称/公钥
		algoPubkeyOid.assignUnder(algoOid, "300");
		algoSm2Oid.assignUnder(algoOid, "301");
		// Arc 370 is a sibling of the SM2 node at 301, not one of its children.
		algoSm2TestOid.assignUnder(algoOid, "370");
		algoSm2SignOid.assignUnder(algoSm2Oid, "1");
		algoSm2DhOid.assignUnder(algoSm2Oid, "2");
		algoSm2EncOid.assignUnder(algoSm2Oid, "3");
		algoSm9Oid.assignUnder(algoOid, "302");
		algoSm9SignOid.assignUnder(algoSm9Oid, "1");
		algoSm9DhOid.assignUnder(algoSm9Oid, "2");
		algoSm9EncOid.assignUnder(algoSm9Oid, "3");
		algoRsaOid.assignUnder(algoOid, "310");

		// This runs during this class's initialization, so the value is already set by the time
		// CnOidRegistry reads this field to add it as an alias.
		pmEccOid.assignUnder(pmOid, "8");

		// 摘要
		algoMdOid.assignUnder(algoOid, "400");
		// Each digest gets no-key and key children at arcs 1 and 2, for example
		// 1.2.156.197.1.411.2 for keyed SHA-256.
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
		// The combined-algorithm nodes are flat siblings of algoZhyxOid under algoOid, for example
		// 1.2.156.197.1.501 for SM2 with SM3.
		algoSm2Sm3Oid.assignUnder(algoOid, "501");
		algoSm2Sha1Oid.assignUnder(algoOid, "502");
		algoSm2Sha256Oid.assignUnder(algoOid, "503");
		algoRsaSm3Oid.assignUnder(algoOid, "504");
		algoRsaSha1Oid.assignUnder(algoOid, "505");
		algoRsaSha256Oid.assignUnder(algoOid, "506");

		// This node is assigned under pmOid, so it becomes 1.2.156.197.1.1000.11.
		pmEccMdOid.assignUnder(pmOid, "11");
	
		// Appending the two-arc suffix to gmjOid gives 1.2.156.197.4.3, outside the algorithm
		// branch.
		caCodeOid.assignUnder(gmjOid, "4.3");

	}

	/**
	 * 触发类加载，使静态初始化完成 OID 注册。
	 */
	public static void initialize() {
	}
}
