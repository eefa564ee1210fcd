package com.zentafen.nsagsdk.exception

/**
 * Codes are grouped by their thousands digit: 1xxx common, 2xxx initialisation, 3xxx
 * authentication, 5xxx VPN. Each const marks the base of its band, and the errMsg values below it
 * carry codes above that base.
 */
object NSAG_ERROR {
    const val COMMON = 1000 //基础错误

    /** 网络错误 */
    val COMMON_NET = errMsg(1001, "网络错误")

    /** SSL 出错 */
    val COMMON_SSL = errMsg(1003, "SSL 出错")

    /** 服务器返回数据解析失败 */
    val COMMON_PARSE = errMsg(1005, "服务器数据解析失败")

    /** 尚未登录 */
    val COMMON_UN_LOGIN = errMsg(1006, "尚未登录")

    /** 未知错误 */
    val COMMON_UNKNOWN = errMsg(1999, "未知错误")

    const val INIT = 2000 //初始化错误

    /** 尚未初始化 */
    val NO_INIT = errMsg(2001, "尚未完成初始化")

    /** 证书链不能为空 */
    val INIT_SERVICE_NO_CHAIN = errMsg(2002, "证书链不能为空")

    /** 系统证书链仅支持 TLS */
    val INIT_SERVICE_TYPE_ERROR = errMsg(2003, "系统证书链仅支持 TLS")

    /** 证书链构建出错 */
    val INIT_SERVICE_SSLCONTEXT = errMsg(2004, "证书链构建出错")

    const val AUTH = 3000 //认证错误

    /** 暂不支持该登录方式 */
    val AUTH_ERROR = errMsg(3001, "暂不支持该登录方式")
    /**
     * Reports that a login is already in progress, as distinct from the unsupported-login case at
     * 3001.
     */
    val AUTH_ERROR_LOGGING = errMsg(3010, "登录中")

    /** 需要先设置 HOST */
    val AUTH_ERROR_INIT = errMsg(3030, "请先设置 HOST")

    /**
     * Authentication splits into sub-bands by login type: password 3100, certificate 3150, P12
     * 3200, PKI 3300 and SMF 3400.
     */
    const val AUTH_CERT = 3150 //证书认证登录错误

    /** 未输入 PIN 码 */
    val AUTH_CERT_NO_PIN = errMsg(3151, "请输入 PIN 码")

    const val AUTH_P12 = 3200 //P12 登录错误

    /** KeyStore 密码错误 */
    val AUTH_P12_INIT = errMsg(3201, "KeyStore 密码错误")

    /** pfx 为空 */
    val AUTH_P12_ALIAS = errMsg(3202, "pfx 为空")

    /** 密钥库密码有误 */
    val AUTH_P12_CERT_STORE_PSW = errMsg(3203, "密钥库密码有误")

    /** PIN 码有误 */
    val AUTH_P12_CERT_PIN = errMsg(3204, "PIN 码有误")

    /** 证书导出错误 */
    val AUTH_P12_EXPORT_CERT = errMsg(3205, "证书导出错误")

    /** 初始化签名错误 */
    val AUTH_P12_SIGN_INIT = errMsg(3206, "初始化签名错误")

    /** 签名错误 */
    val AUTH_P12_SIGN_ERROR = errMsg(3207, "签名错误")

    /** 修改 PIN 失败 */
    val AUTH_P12_SET_PIN = errMsg(3208, "修改 PIN 失败")

    /** 证书文件不支持延期 */
    val AUTH_P12_SET_DELAY = errMsg(3209, "证书文件不支持延期")

    /**
     * Password logins take the 3100 band, below the certificate band at 3150 declared above. No
     * codes in this band are declared here.
     */
    const val AUTH_PASSWD = 3100 //用户名密码登录错误

    const val AUTH_PKI = 3300 //PKI 登录错误

    /** PKI 初始化错误 */
    val AUTH_PKI_INIT = errMsg(3301, "PKI 初始化错误")

    /** 驱动错误 */
    val AUTH_PKI_DRIVER = errMsg(3302, "驱动错误")

    /** 校验 PIN 失败, 剩余次数 */
    val AUTH_PKI_PIN = errMsg(3304, "校验 PIN 失败, 剩余次数")

    /** PKI 签名出错 */
    val AUTH_PKI_SIGN = errMsg(3305, "PKI 签名出错")

    /** 导出数字证书失败 */
    val AUTH_PKI_CERT = errMsg(3306, "导出证书失败")

    /** 修改 PIN 失败 */
    val AUTH_PKI_SET_PIN = errMsg(3307, "修改 PIN 失败")

    const val AUTH_SMF = 3400 //SMF 登录错误

    /** SMF 初始化错误 */
    val AUTH_SMF_INIT = errMsg(3401, "SMF 初始化错误")

    /** 校验 PIN 失败， */
    val AUTH_SMF_PIN = errMsg(3404, "校验 PIN 失败, ")

    /** SMF 签名出错 */
    val AUTH_SMF_SIGN = errMsg(3405, "SMF 签名出错, ")

    /** 导出证书失败 */
    val AUTH_SMF_CERT = errMsg(3406, "导出证书失败")

    /** 修改 PIN 失败 */
    val AUTH_SMF_SET_PIN = errMsg(3407, "修改 PIN 失败")

    /** 吊销证书失败 */
    val AUTH_SMF_REVOKE = errMsg(3408, "吊销证书失败")

    /** 延期证书失败 */
    val AUTH_SMF_DELAY = errMsg(3409, "延期证书失败")

    /** SSL 双向认证暂不支持非国密协议 */
    val AUTH_CAS_SSL_PROTOCOL = errMsg(3880, "SSL 双向认证暂不支持非国密协议")

    /** SSL 双向认证失败 */
    val AUTH_CAS_SSL = errMsg(3888, "SSL 双向认证失败")

    /**
     * The message repeats COMMON_UN_LOGIN, but the code is 5001, not 1006, so callers must tell
     * the two apart by code.
     */
    const val VPN = 5000 //VPN 用户请求错误

    /** 尚未登录 */
    val VPN_UN_LOGIN = errMsg(5001, "尚未登录")
}
