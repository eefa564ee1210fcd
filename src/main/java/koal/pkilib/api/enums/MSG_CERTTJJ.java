/*
 * Maps a second set of certificate-service message names to int codes read through getType. Codes
 * 0x20 to 0x32 overlap MSG_CERTQXJ with different meanings: 0x24 is DOWNLOADSSLPOLICY here but
 * GETSMSCODE there.
 */
package koal.pkilib.api.enums;

/**
 *证书服务消息ID号
 */
public enum MSG_CERTTJJ {
    MSG_CERTTJJ_REGISTETERMINAL(0x20),             /* 注册终端 */
    MSG_CERTTJJ_REGISTEDEVICE(0x21),               /* 注册终端设备 */
    MSG_CERTTJJ_DOWNLOADTERMINALPOLICY(0x22),      /* 下载终端策略 */
    MSG_CERTTJJ_DOWNLOADPRIVACYPOLICY(0x23),       /* 下载隐私策略 */
    MSG_CERTTJJ_DOWNLOADSSLPOLICY(0x24),           /* 获取SSL策略 */
    MSG_CERTTJJ_DOWNLOADSSLEXTPOLICY(0x25),        /* 获取SSL拓展策略 */
    MSG_CERTTJJ_GETPICTURECODE(0x26),              /* 获取图片验证码 */
    MSG_CERTTJJ_USERPWDLOGIN(0x27),                /* 用户名密码登录*/
    MSG_CERTTJJ_CERTLOGIN(0x28),                   /* 证书登录 */
    MSG_CERTTJJ_ISSUECERT(0x29),                   /* 证书申请 */
    /**
     * Same jump from 0x29 to 0x30 as in MSG_CERTQXJ: REVOKECERT has ordinal 10 and type 0x30.
     */
    MSG_CERTTJJ_REVOKECERT(0x30),                  /* 证书吊销 */
    MSG_CERTTJJ_REPORTLOGFILE(0x31),               /* 日志上传 */
    MSG_CERTTJJ_GETUPDATEINFO(0x32);             /* 获取更新信息 */
    private int type;
    MSG_CERTTJJ(int type){
        this.type = type;
    }
    public int getType() {
        return type;
    }
}
