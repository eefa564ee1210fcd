package com.zentafen;

import com.zentafen.common.bean.CertDeviceBean;
import com.zentafen.common.bean.CertInfoBean;
import com.zentafen.common.bean.ResultBean;
import com.zentafen.common.proxy.LogField;

import java.util.List;

/**
 * Certificate device operations; most return a ResultBean, some with a typed payload.
 */
public interface IDeviceMgr {
    /**
     * 获取一个设备
     */

    @LogField("fullName")
    void activeDevice(String fullName);

    /**
     * The LogField list has one entry per parameter, by position; entries need not match parameter
     * names and may be empty, as in importPfxCert and signData.
     */
    @LogField("bean")
    void activeDevice(CertDeviceBean.StrJsonBean strJsonBean);

    /**
     * Unlike the other lifecycle calls, it reports its outcome as a boolean.
     */
    @LogField("")
    boolean deInit();

    /**
     * 初始化证书服务接口
     *
     * @param userId 用户标识
     * @param path   路径
     */
    @LogField({"userId", "path"})
    void init(String userId, String path);

    /**
     * Returned as Object, so this interface fixes no concrete type.
     */
    Object getClient();

    /**
     * 导入pfx/p12格式证书
     *
     * @param pfxPath 路径
     * @param pin     用户口令
     */
    @LogField({"", ""})
    ResultBean importPfxCert(String pfxPath, String pin);

    /**
     * 解锁PIN码
     *
     * @param adminPin SO-PIN
     * @param userPin  USER-PIN
     */
    @LogField({"", "pin"})
    ResultBean unlockPin(String adminPin, String userPin);

    /**
     * 校验USER-PIN码
     *
     * @param pin pin码
     */
    @LogField("pin")
    ResultBean verifyPin(String pin);

    /**
     * Both PINs are plain Strings, like every PIN and password parameter here.
     */
    @LogField({"", ""})
    ResultBean changePin(String oldPin, String newPin);

    /**
     * 生成密钥对，并返回签名公钥
     *
     * @param keyType 密钥类型
     * @param pin     提供一个口令
     * @param alias   密钥别名
     * @return 签名公钥
     */
    @LogField({"keyType", "pin", "alias"})
    ResultBean<byte[]> genKeypair(String keyType, String pin, String alias);

    /**
     * 导出公钥
     *
     * @param flag 公钥类型
     * @return 公钥数据
     */
    @LogField("flagType")
    ResultBean<byte[]> exportPublicKey(int flag);

    /**
     * 生成pkcs10请求
     */
    @LogField("type")
    ResultBean makePkcs10Req(String type);

    /**
     * 导出证书
     *
     * @param flag 证书类型
     */
    @LogField("certType")
    ResultBean<byte[]> exportCert(int flag);

    /**
     * 删除设备中的本地证书
     */
    @LogField({})
    ResultBean delLocalCert();

    /**
     * 为Android设备导入PKI证书
     */
    @LogField({"isOnlineCert", "alias", "cert", "algo", "isSign", "pwd"})
    ResultBean importPfx2SkfFile(boolean isOnlineCert, String alias, String cert, String algo, boolean isSign, String pwd);

    /**
     * 验证签名数据
     */
    @LogField({"b64OriginData", "b64SignData"})
    ResultBean<String> verifyData(String b64OriginData, String b64SignData);

    /**
     * 验证签名消息
     */
    @LogField({"b64OriginData", "b64Pkcs7Message"})
    ResultBean<String> verifyMessage(String b64OriginData, String b64Pkcs7Message);

    /**
     * 签名原文
     */
    @LogField({"random", "signHash", "attached"})
    ResultBean<String> signMessage(String b64Random, String signHashPin, int attached);

    /**
     * 签名原文
     */
    @LogField({"", "type", "mdType"})
    ResultBean<byte[]> signData(byte[] rawData, String hashPin, String attachStr);

    /**
     * 获取证书列表
     */
    @LogField({})
    ResultBean<List<CertInfoBean>> getCertList();
}
