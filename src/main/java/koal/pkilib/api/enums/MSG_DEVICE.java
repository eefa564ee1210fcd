/*
 * Maps device and cryptographic-service message names to int codes read through getType. A code
 * equals 0x10 plus the ordinal only up to GETALLCERT (ordinal 24, code 0x28); gaps after that
 * break the pattern. Several values also appear in other message enums, such as 0x20, which is
 * GETCONTAINERTYPE here and REGISTETERMINAL in MSG_CERTQXJ.
 */
package koal.pkilib.api.enums;

/**
 * 设备支持消息类型ID号
 */
public enum MSG_DEVICE {
    //-------U盾基本操作--------------------------------------
    MSG_DEVICE_GETDEVICES(0x10),            /* 获取插入的设备列表            */
    MSG_DEVICE_GETDEVINFO(0x11),            /* 获取设备信息                  */
    MSG_DEVICE_SETDEVLABLE(0x12),           /* 设置设备标签                  */
    MSG_DEVICE_TRANSMITDATA(0x13),          /* 透传命令                      */
    MSG_DEVICE_DEVAUTH(0x14),               /* 设备口令认证                  */
    MSG_DEVICE_CHANGEAUTHKEY(0x15),         /* 修改口令号                    */
    MSG_DEVICE_GETPININFO(0x16),            /* 获取PIN码信息                 */
    MSG_DEVICE_CHANGEPIN(0x17),             /* 修改PIN码                     */
    MSG_DEVICE_VERIFYPIN(0x18),             /* PIN码认证                     */
    MSG_DEVICE_UNLOCKPIN(0x19),             /* 重置PIN码                     */
    /**
     * 0x1A follows 0x19 directly (26 after 25), so the run from GETDEVICES through GETALLCERT has
     * no gap.
     */
    MSG_DEVICE_GETAPPLIST(0x1A),            /* 枚举应用                      */
    MSG_DEVICE_CREATEAPP(0x1B),             /* 创建应用                      */
    MSG_DEVICE_DELAPP(0x1C),                /* 删除应用                      */
    MSG_DEVICE_GETCONTAINERS(0x1D),         /* 枚举容器                      */
    MSG_DEVICE_CREATECONTAINER(0x1E),       /* 创建容器                      */
    MSG_DEVICE_DELCONTAINER(0x1F),          /* 删除容器                      */
    MSG_DEVICE_GETCONTAINERTYPE(0x20),      /* 获取容器类型                  */
    MSG_DEVICE_IMPORTCERTIFICATE(0x21),     /* 导入容器证书                  */
    MSG_DEVICE_EXPORTCERTIFICATE(0x22),     /* 导出容器证书                  */
    MSG_DEVICE_EXPORTPUBLICKEY(0x23),       /* 导出公钥                      */
    MSG_DEVICE_GETPROVIDERS(0x24),          /* 获取提供者列表                */
    MSG_DEVICE_SETPROVIDER(0x25),           /* 设置提供者                    */
    MSG_DEVICE_EXTPUBKEYENCRYPT(0x26),      /* 外来公钥加密                  */
    MSG_DEVICE_EXTPRIKEYDECRYPT(0x27),      /* 外来私钥解密                  */
    MSG_DEVICE_GETALLCERT(0x28),            /* 获取所有证书                  */
    /**
     * Codes 0x29 to 0x2E are skipped, so UNBLOCKFINGER has ordinal 25 but type 0x2F (47), not 0x10
     * plus 25 (41).
     */
    MSG_DEVICE_UNBLOCKFINGER(0x2F),         /* 解锁指纹管理模块 */
    MSG_DEVICE_INITFINGER(0x30),            /* 初始化指纹管理模块 */
    MSG_DEVICE_HASFINGER(0x31),             /* 枚举指纹 */
    MSG_DEVICE_VERIFYFINGER(0x32),          /* 验证指纹 */
    MSG_DEVICE_CANCLEFINGER(0x33),          /* 取消指纹验证 */
    /**
     * 0x34 is skipped between CANCLEFINGER (0x33) and this constant (0x35).
     */
    MSG_DEVICE_CERATEFILE(0x35),            /* 创建文件                     */
    MSG_DEVICE_DELETEFILE(0x36),            /* 删除文件                     */
    MSG_DEVICE_GETFILELIST(0x37),           /* 枚举文件                     */
    MSG_DEVICE_GETFILEINFO(0x38),           /* 获取文件信息                 */
    MSG_DEVICE_READFILE(0x39),              /* 读文件                       */
    MSG_DEVICE_WRITEFILE(0x3A),             /* 写文件                       */
    MSG_DEVICE_CLEARAPPSECSTATE(0x3B),      /* 清空应用安全状态             */
    //-------密码服务操作--------------------------------------
    MSG_DEVICE_RSAVERIFY(0x40),             /* RSA校验                      */
    /**
     * The cryptographic-service group starts at 0x40, leaving 0x3C to 0x3F unused after
     * CLEARAPPSECSTATE.
     */
    MSG_DEVICE_ECCVERIFY(0x41),             /* ECC校验                      */
    MSG_DEVICE_GENRANDOM(0x42);             /* 生成随机                     */
    private int type;

    /**
     * The only place type is set, once per constant.
     */
    MSG_DEVICE(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
