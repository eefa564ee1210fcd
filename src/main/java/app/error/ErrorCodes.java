/*
 * Defines the application's numeric error codes as negative int constants, grouped by magnitude
 * range, and a table from each code to a localized message. The static initializer fills
 * errorMessages once, when the class initializes. It keys each entry by the code's decimal string
 * and stores the text that MessageHelper.translate returns for a dotted key. getErrorMessage reads
 * the table back, and CodedException(int) uses it to build its message. A new code therefore needs
 * both a constant and a put in the static block, or it gets the generic fallback text.
 */
package app.error;

import messages.MessageHelper;

import java.util.Properties;

/**
 * 错误码类，保存错误码及其对应的错误信息
 */
public class ErrorCodes {

	/** 操作成功 */
	public static final int SUCCESS = 0;

	/** 未知错误 */
	public static final int UNKNOWN_ERROR = -1;

	/** KMC没有初始化 */
	public static final int KMC_POOL_NOT_INITIALIZED = -40001;

	/** 超时 */
	public static final int KMC_POOL_TIMEOUT = -40002;

	/** KMC中的通信故障 */
	public static final int KMC_COMMUNICATION_ERROR = -40004;

	/** KMC服务响应超时 */
	public static final int KMC_RESPONSE_TIMEOUT = -40003;

	/** KMC消息编码故障 */
	public static final int KMC_ENCODING_ERROR = -40005;

	/** KMC消息解码故障 */
	public static final int KMC_DECODING_ERROR = -40006;

	/** JAVA接口KMC服务返回不支持的数据类型 */
	public static final int KMC_UNSUPPORTED_RESPONSE = -40007;

	/** KMC密钥生成返回未知数据类型 */
	public static final int KMC_INVALID_KEY_SERVICE_RESPONSE = -40008;

	/** KMC密钥托管返回未知数据类型 */
	public static final int KMC_INVALID_KEY_ESCROW_RESPONSE = -40009;

	/** KMC密钥生成返回未知数据类型 */
	public static final int KMC_INVALID_KEY_PAIR_GEN_RESPONSE = -40011;

	/** KMC密钥恢复返回未知数据类型 */
	public static final int KMC_INVALID_KEY_RECOVER_RESPONSE = -40010;

	/** 当线程从KMC队列中获取KMC引擎连接时被中断 */
	public static final int KMC_QUEUE_INTERRUPTED = -40012;

	/** 初始化KMC配置分析配置文件配置错误 */
	public static final int KMC_CONFIG_ERROR = -40013;

	/** 密钥销毁时响应错误 */
	public static final int KMC_WRONG_KEY_DESTRUCTION_RESPONSE = -40014;

	/** 密钥托管时失败 */
	public static final int KMC_KEY_HOSTING_FAILED = -40021;

	/**
	 * Base of the -4000X KMC range, used as that range's catch-all. Its entry is put after -40006
	 * in the static block, which does not matter because lookup goes by key, not by insertion
	 * order.
	 */
	public static final int KMC_UNKNOWN_ERROR = -40000;

	/***************************************************************************
	 * 代表一类错误,初始化失败时使用.
	 **************************************************************************/
	public static final int SYSTEM_INIT_ERROR = -81000; // 系统初始化错误
	public static final int CA_INIT_ERROR = -81001; // CA初始化错误
	public static final int POLICY_LOAD_ERROR = -81002; // Policy 加载错误
	public static final int DB_POOL_INIT_ERROR = -81003; // 数据库连接池初始化错误
	public static final int HISTORY_POOL_INIT_ERROR = -81004; // historyDB
																// 的连接池初始化错误
	public static final int CKS_POOL_INIT_ERROR = -81005; // CKS 的连接池初始化错误,
	public static final int EA_POOL_INIT_ERROR = -81006; // ea数据库连接池初始化错误

	/** ECC曲线OID错误 */
	public static final int ECC_CURVE_OID_ERROR = -30002;

	/** 不支持的密钥类型 */
	public static final int UNSUPPORTED_KEY_TYPE = -30001;

	// ---------- Socket相关错误 ----------
	/** Socket报文不完整 */
	public static final int SOCKET_PACKET_INCOMPLETE = -41001;

	/** Socket通信报文不完整，长度未达到标准头长度 */
	public static final int SOCKET_HEADER_LENGTH_ERROR = -41002;

	/**
	 * Unlike its neighbours, this code's message key is the bare number with no dotted
	 * description, so its text depends entirely on what MessageHelper.translate returns for that
	 * key.
	 */
	public static final int SOCKET_ERROR_41003 = -41003;

	/** Socket通信属性检测错误 */
	public static final int SOCKET_ATTRIBUTE_DETECTION_ERROR = -41005;

	// ---------- 5000X类 插件内部错误 ----------
	/** 找不到与配置对应的数据库驱动 */
	public static final int DB_DRIVER_NOT_FOUND = -50004;

	/** sql异常, 创建连接到数据库时候出现异常 */
	public static final int DB_CONNECTION_SQL_ERROR = -50005;

	/** jdk内部错误 */
	public static final int DB_INTERRUPT_COUNTER_ERROR = -50003;

	/** 未知错误,无法创建与数据库的连接 */
	public static final int DB_CONNECTION_UNKNOWN_ERROR = -50006;

	/** 超过了最大可连接数 */
	public static final int DB_MAX_CONNECTIONS = -50007;

	// ---------- 6000X类 CA的错误 ----------
	// 6000X类1: sql脚本执行错误
	/** sql脚本错误 */
	public static final int SQL_SCRIPT_ERROR = -60000;

	/** (所有)保存证书失败 */
	public static final int CERT_SAVE_ALL_FAILED = -60001;

	/** 保存证书失败 */
	public static final int CERT_SAVE_FAILED = -60002;

	/** 没有找到证书或者业务类型 */
	public static final int NO_CERT_OR_SERVICE_TYPE = -60003;

	/** 没有找到证书签发者 */
	public static final int NO_CERT_ISSUER = -60004;

	/** 已经存在根证书或者同名的CA证书 */
	public static final int ROOT_CA_NAME_EXISTS = -60005;

	/** 已经存在同名的实体证书 */
	public static final int ENTITY_CERT_EXISTS = -60006;

	/** 无效的证书类型 */
	public static final int INVALID_CERT_TYPE = -60007;

	/** 证书没有找到 */
	public static final int CERT_NOT_FOUND = -60008;

	/** Policy 相关 */
	public static final int POLICY_DB_ERROR = -60009;

	/** 存在使用此IP地址的站点证书 */
	public static final int SITE_CERT_USES_IP = -60010;

	/** 吊销证书失败 */
	public static final int CERT_ABOLISH_FAILED = -60011;

	/** 证书签发失败 */
	public static final int CERT_ISSUE_FAILED = -60012;

	/** ldap资源初始化错误 */
	public static final int LDAP_INIT_FAILED = -60032;
	/** 未找到证书类型的CA颁发者名称 */
	public static final int CA_NAME_NOT_FOUND = -60101;

	/**CRL发布点的错误*/
	public static final int CRL_POINT_FAILED=-60102;


	// ---------- 7000X类 外界错误 ----------
	// 7000X类1: 未知业务, 证书类型错误
	/** 未知错误 */
	public static final int CA_SERVICE_TYPE_ERROR = -70000;

	/** 服务或证书类型错误。包括未找到证书类型，服务类型所对应的CA颁发者名称 */
	public static final int UNSUPPORTED_SERVICE_TYPE = -70001;

	/** 未找到证书的颁发者CN */
	public static final int ISSUER_CN_NOT_FOUND = -70002;

	/** 证书服务请求消息体无效 */
	public static final int INVALID_CERT_SERVICE_REQUEST = -70003;

	/** 超过许可证的最大限制 */
	public static final int LICENSE_LIMIT_EXCEEDED = -70004;

	/** 无法创建用户密钥托管记录 */
	public static final int USER_ESCROW_FAILED = -70005;

	/** 数据库中未查到指定的实体证书 */
	public static final int ENTITY_CERT_NOT_IN_DB = -70006;

	/** 签发双证书时，签名证书和加密证书序列号相同 */
	public static final int DOUBLE_CERT_SAME_SN = -70007;

	/** CA证书错误或不完整 */
	public static final int CA_CERT_ERROR = -70008;

	/** 证书的CN项不允许更新 */
	public static final int CN_UPDATE_NOT_ALLOWED = -70009;

	/**
	 * Its message key reports that the CA service manager failed to initialize; the next
	 * constant's key reports that the CA service has stopped.
	 */
	public static final int CA_MANAGER_INIT_FAILED = -70010;

	public static final int CA_SERVICE_STOPPED = -70011;

	/** 更新双证书出错 */
	public static final int DOUBLE_CERT_UPDATE_FAILED = -70012;

	/** 吊销双证书出错 */
	public static final int DOUBLE_CERT_REVOKE_FAILED = -70013;

	// 7..X 类 通用错误
	/** 其他错误 */
	public static final int OTHER_ERROR = -71000;

	// ---------- 7200X 类 证书相关错误 ----------
	/** 上传的证书编码不正确 */
	public static final int INCORRECT_CERT_ENCODING = -72002;

	/** 已经存在根证书或者同名的CA证书 */
	public static final int ROOT_CERT_GENERIC_NAME_EXISTS = -72001;

	/** 证书的类型与所要求的不符 */
	public static final int WRONG_CERT_TYPE = -72003;

	/** 错误的策略编码 */
	public static final int WRONG_POLICY_CODING = -72004;

	/** 存储错误信息. 存放错误号 及其 错误信息的对应. 错误信息暴露在外 */
	public static Properties errorMessages = new Properties();

	static {
		// ----- 正确返回 -----
		errorMessages.put(SUCCESS + "",
				MessageHelper.translate("0.successful.operation"));

		// ----- 非正确返回 -----
		errorMessages.put(UNKNOWN_ERROR + "",
				MessageHelper.translate("1.unknown.error"));
		// Each key begins with the code's absolute value and then a dotted description. For
		// example, -40001 is stored under the string "-40001" but translated from a key that
		// starts with "40001.", so keep the two in step when adding codes.
		errorMessages.put(KMC_POOL_NOT_INITIALIZED + "",
				MessageHelper.translate("40001.the.kmc.connection.pool.was.not.initialized.successfully")); // 40001
		// The key is split over two literals joined with +, which the compiler folds into one
		// constant. The dot at each join is part of the key that gets looked up.
		errorMessages.put(KMC_POOL_TIMEOUT + "",
				MessageHelper.translate("40002.failed.to.obtain.a.valid.connection.from.the."
						+ "kmc.pool.within.set.time.above.current.concurrency.capabilities")); // 40002
		// Entries are put in numeric order, although the constants above declare -40004 before
		// -40003; declaration order has no effect on the table.
		errorMessages.put(KMC_RESPONSE_TIMEOUT + "",
				MessageHelper.translate("40003.failed.to.get.response.from.kmc.server.within.set.time")); // 40003
		errorMessages.put(KMC_COMMUNICATION_ERROR + "",
				MessageHelper.translate("40004.there.was.a.communication.error.with.the.kmc.server")); // 40004
		errorMessages.put(KMC_ENCODING_ERROR + "",
				MessageHelper.translate("40005.coding.error.when.sending.message.to.kmc.server")); // 40005
		errorMessages.put(KMC_DECODING_ERROR + "",
				MessageHelper.translate("40006.decoding.error.while.retrieving.messages."
						+ "from.the.kmc.serve")); // 40006
		errorMessages.put(KMC_UNKNOWN_ERROR + "",
				MessageHelper.translate("40000.an.unknown.error.occurred.when."
						+ "interacting.with.the.kmc.server")); // 40000
		errorMessages.put(KMC_UNSUPPORTED_RESPONSE + "",
				MessageHelper.translate("40007.the.unsupported.kmc.response.is.obtained.from."
						+ "the.kmc.server")); // 40007
		// -40008 to -40011 follow one pattern, each naming the response type the KMC reply was
		// expected to have; -40011 is declared before -40010 above but put after it here.
		errorMessages.put(KMC_INVALID_KEY_SERVICE_RESPONSE + "",
				MessageHelper.translate("40008.invalid.kmc.response.non.klkeyservicerep.type.response")); // 40008
		errorMessages.put(KMC_INVALID_KEY_ESCROW_RESPONSE + "",
				MessageHelper.translate("40009.invalid.kmc.response.non.klkeyescrowrep.type.response")); // 40009
		errorMessages.put(KMC_INVALID_KEY_RECOVER_RESPONSE + "",
				MessageHelper.translate("40010.invalid.kmc.response.non.klkeyrecoverep.type.response")); // 40010
		errorMessages.put(KMC_INVALID_KEY_PAIR_GEN_RESPONSE + "",
				MessageHelper.translate("40011.invalid.kmc.response.non.klkeypairgenrep.type.response")); // 40011
		errorMessages.put(KMC_QUEUE_INTERRUPTED + "",
				MessageHelper.translate("40012.interrupt.in.queue.in.data.pool.to.get.connection"));
		errorMessages.put(KMC_CONFIG_ERROR + "", MessageHelper
				.translate("40013.kmc.initialization.analysis.configuration.file.erro"));
		errorMessages.put(KMC_WRONG_KEY_DESTRUCTION_RESPONSE + "", // 40014
				MessageHelper.translate("40014.wrong.key.destruction.response"));
		// -40021 stands apart from the consecutive -40001 to -40014 block. The gap needs no
		// entries, because a code without an entry falls back in getErrorMessage.
		errorMessages.put(KMC_KEY_HOSTING_FAILED + "",
		// 密钥托管失败
				MessageHelper.translate("40021.key.hosting.failed"));

		// ----- 5000X类 插件内部错误 -----
		errorMessages.put(DB_INTERRUPT_COUNTER_ERROR + "",
				MessageHelper.translate("50003.interrupt.counter.error.jdk.internal.error"));
		// Database plugin codes in the table start at -50003; -50000 to -50002 have no constants
		// or entries and would get the fallback message.
		errorMessages.put(DB_DRIVER_NOT_FOUND + "",
				MessageHelper.translate("50004.no.database.driver.corresponding.to."
						+ "configuration.is.found"));
		errorMessages.put(
				DB_CONNECTION_SQL_ERROR + "", MessageHelper.translate("50005.sql.exception.occurs."
						+ "when.a.connection.to.the.database.is.created"));
		// The split here falls right after the number, so the joined key is "50006." followed by
		// the description.
		errorMessages.put(DB_CONNECTION_UNKNOWN_ERROR + "", MessageHelper.translate("50006."
				+ "unable.to.create.connection.to.database.reason.unknown"));
		errorMessages.put(DB_MAX_CONNECTIONS + "",
				MessageHelper.translate("50007.exceeding.the.maximum.number.of.connections.to.the.database"));

		// ----- 6000X类 CA业务相关错误 -----
		errorMessages.put(SQL_SCRIPT_ERROR + "",
				MessageHelper.translate("60000.sql.script.execution.error"));

		// -60001 and -60002 differ only in whether all certificates or a single one failed to
		// save, and their keys differ accordingly.
		errorMessages.put(CERT_SAVE_ALL_FAILED + "", MessageHelper.translate("60001.failed.to.save.certificates"));
		errorMessages.put(CERT_SAVE_FAILED + "", MessageHelper.translate("60002.failed.to.save.the.certificate"));
		errorMessages.put(NO_CERT_OR_SERVICE_TYPE + "",
				MessageHelper.translate("60003.no.certificate.type.or.service.type.found.i.e.policy.id"));
		errorMessages.put(NO_CERT_ISSUER + "",
				MessageHelper.translate("60004.no.certificate.issuer.has.been.found"));
		// -60005 and -72001 both describe an existing root or CA certificate with the same name.
		// They are separate codes with separate keys, so the caller decides which one to raise.
		errorMessages.put(ROOT_CA_NAME_EXISTS + "",
				MessageHelper.translate("60005.a.root.certificate.or.ca.certificate.with"
						+ ".the.same.name.subject.cn.already.exists"));
		errorMessages.put(ENTITY_CERT_EXISTS + "", MessageHelper
				.translate("60006.there.already.exists.entity.certificate.subject.cn.with.the.same" + ".name"));
		// The key text spells out the numbered certificate types that count as valid.
		errorMessages.put(INVALID_CERT_TYPE + "", MessageHelper
				.translate("60007.invalid.certificate.type.1.certificate.2ca.certificate.3."
						+ "user.certificate"));
		errorMessages.put(CERT_NOT_FOUND + "",
				MessageHelper.translate("60008.no.specified.certificate.found"));
		errorMessages.put(POLICY_DB_ERROR + "", MessageHelper
				.translate("60009.error.while.performing.database.operation.related.to.policy"));
		errorMessages.put(SITE_CERT_USES_IP + "",
				MessageHelper.translate("60010.there.is.a.site.certificate.that.uses."
						+ "this.ip.address"));

		// Keys and values are put as Strings, which getProperty needs: Properties.getProperty
		// returns null for a non-String value, and that would send a registered code to the
		// fallback.
		errorMessages.put(CERT_ABOLISH_FAILED + "",
				MessageHelper.translate("60011.failed.to.abolish.certificates"));

		errorMessages.put(CERT_ISSUE_FAILED + "", MessageHelper.translate("60012.certificate.issue.failed"));

		// -60032, -60101 and -60102 lie outside the consecutive -60000 to -60012 block, and no
		// entries exist for the codes between them.
		errorMessages.put(LDAP_INIT_FAILED + "", MessageHelper.translate("60032.ldap.initialization.failed"));
		errorMessages.put(CA_NAME_NOT_FOUND + "",
				MessageHelper.translate("60101.ca.name.of.specified.certificate.type.cannot.be.found"));
		errorMessages.put(CRL_POINT_FAILED+"",MessageHelper.translate("60102.failed.to.construct.certificate.crl.publishing.point"));

		// ----- 7000X类 外部错误 -----
		errorMessages.put(CA_SERVICE_TYPE_ERROR + "", MessageHelper.translate("70000.unknown.error"));
		// -70000 is put just above with its own unknown-error key, separate from the keys for -1
		// and -40000.
		errorMessages.put(UNSUPPORTED_SERVICE_TYPE + "",
				MessageHelper.translate("70001.unsupported.service.type.or.certificate.type"));
		errorMessages.put(ISSUER_CN_NOT_FOUND + "",
				MessageHelper.translate("70002.certificate.issuer.cn.not.found"));
		errorMessages.put(INVALID_CERT_SERVICE_REQUEST + "",
				MessageHelper.translate("70003.invalid.certificate.service.request.message.body"));
		errorMessages.put(LICENSE_LIMIT_EXCEEDED + "",
				MessageHelper.translate("70004.exceeding.license.s.maximum.limit"));

		errorMessages.put(USER_ESCROW_FAILED + "",
				MessageHelper.translate("70005.unable.to.create.userescrow"));
		errorMessages.put(ENTITY_CERT_NOT_IN_DB + "",
				MessageHelper.translate("70006.the.specified.entity.certificate.cannot.be.found." + "on.the.database"));
		errorMessages.put(DOUBLE_CERT_SAME_SN + "",
				MessageHelper.translate("70007.the.sn.of.the.signature.certificate.and.encryption.certificate."
						+ "in.the.double.certificate.is.the.same"));
		errorMessages.put(CA_CERT_ERROR + "",
				MessageHelper.translate("70008.ca.certificate.error.or.incomplete"));
		errorMessages.put(CN_UPDATE_NOT_ALLOWED + "",
				MessageHelper.translate("70009.the.cn.entry.of.the.certificate.does.not.allow.updates"));
		errorMessages.put(CA_MANAGER_INIT_FAILED + "",
				MessageHelper.translate("70010.ca.service.manager.initialization.failed"));
		errorMessages.put(CA_SERVICE_STOPPED + "", MessageHelper.translate("70011.ca.service.stopped"));
		errorMessages.put(DOUBLE_CERT_UPDATE_FAILED + "",
				MessageHelper.translate("70012.failed.to.update.double.certificate"));
		errorMessages.put(DOUBLE_CERT_REVOKE_FAILED + "",
				MessageHelper.translate("70013.repeal.double.certificate.failed"));

		// ----- 通用错误 -----
		errorMessages.put(OTHER_ERROR + "", MessageHelper.translate("71000.other.mistakes"));

		// ----- 7200X 类 证书相关错误 -----
		errorMessages.put(ROOT_CERT_GENERIC_NAME_EXISTS + "", MessageHelper.translate(
				"72001.root.certificate.or.ca.certificate.with.this.generic.name." + "already.exists"));

		// -72002 is put after -72001, following numeric order rather than the declaration order
		// above.
		errorMessages.put(INCORRECT_CERT_ENCODING + "",
				MessageHelper.translate("72002.incorrect.certificate.encoding"));

		errorMessages.put(WRONG_CERT_TYPE + "", MessageHelper.translate("72003.wrong.certificate.type"));

		errorMessages.put(WRONG_POLICY_CODING + "", MessageHelper.translate("72004.wrong.policy.coding"));

		// ---------- 8100X类 初始化错误 ----------
		errorMessages.put(SYSTEM_INIT_ERROR + "", MessageHelper.translate("81000.system.initialization.error"));
		// The -8100X initialization codes are the furthest from zero of all ranges. Each
		// connection pool has its own code, so the message alone shows which pool failed.
		errorMessages.put(CA_INIT_ERROR + "", MessageHelper.translate("81001.ca.initialization.error"));
		errorMessages.put(POLICY_LOAD_ERROR + "", MessageHelper.translate("81002.policy.loading.erro"));
		errorMessages.put(DB_POOL_INIT_ERROR + "",
				MessageHelper.translate("81003.database.connection.pool.initialization.error"));
		errorMessages.put(HISTORY_POOL_INIT_ERROR + "",
				MessageHelper.translate("81004.connection.pool.initialization.error.for.history.library"));
		errorMessages.put(CKS_POOL_INIT_ERROR + "",
				MessageHelper.translate("81005.cks.connection.pool.initialization.error"));
		errorMessages.put(EA_POOL_INIT_ERROR + "",
				MessageHelper.translate("81006.ea.connection.pool.initialization.error"));

		// ---------- Socket相关错误 ----------
		errorMessages.put(SOCKET_PACKET_INCOMPLETE + "",
				MessageHelper.translate("41001.r.r.socket.packet.is.incomplete"));
		errorMessages.put(SOCKET_HEADER_LENGTH_ERROR + "",
				MessageHelper.translate("41002.socket.communication.packet.is.incomplete.length.does.not."
						+ "reach.standard.header.length"));
		errorMessages.put(SOCKET_ERROR_41003 + "", MessageHelper.translate("41003"));
		// No constant or entry exists for -41004, so that value gets the fallback message in
		// getErrorMessage.
		errorMessages.put(SOCKET_ATTRIBUTE_DETECTION_ERROR + "",
				MessageHelper.translate("41005.socket.communication.attribute.detection.error"));

		// ---------- 密钥类型相关错误 ----------
		errorMessages.put(UNSUPPORTED_KEY_TYPE + "",
				MessageHelper.translate("30001.unsupported.key.types"));
		// These are the last entries put. Once the static block finishes, every int constant
		// declared in this class has an entry in the table.
		errorMessages.put(ECC_CURVE_OID_ERROR + "",
				MessageHelper.translate("30002.ecc.curve.oid"));

	}

	/**
	 * Converts the code to text the same way the keys were built, so the sign matters.
	 * getErrorMessage(-60008) returns the translated 60008 text, while getErrorMessage(60008)
	 * finds no key and gets the generic message; SUCCESS (0) is looked up under "0".
	 */
	public static String getErrorMessage(int errorCode) {
		String errorCodeStr = errorCode + "";

		// 错误信息
		String errMsg = errorMessages.getProperty(errorCodeStr);
		// A code that is not in the table returns the translated generic not-in-list message
		// rather than null.
		if (errMsg == null) {
			errMsg = MessageHelper.translate("error.not.described.in.error.list");
		}
		return errMsg;
	}

}
