/*
 * Maps each certificate-service message name to an int code, kept in type and read through
 * getType.
 */
package koal.pkilib.api.enums;

/***
 * 证书服务消息ID号
 *
 */
public enum MSG_CERTQXJ {
    MSG_CERTQXJ_REGISTETERMINAL(0x20), /* 注册终端 */
    MSG_CERTQXJ_REGISTEDEVICE(0x21), /* 注册终端设备 */
    MSG_CERTQXJ_DOWNLOADCOMMPOLICY(0x22), /* 下载通用策略 */
    MSG_CERTQXJ_DOWNLOADPRIVACYPOLICY(0x23), /* 下载隐私策略 */
    MSG_CERTQXJ_GETSMSCODE(0x24), /* 获取短信验证码 */
    MSG_CERTQXJ_GETPICTURECODE(0x25), /* 获取图形验证码 */
    MSG_CERTQXJ_USERPWDLOGIN(0x26), /* 用户密码登录 */
    MSG_CERTQXJ_USERSMSLOGIN(0x27), /* 用户验证码登录 */
    MSG_CERTQXJ_USERVIRTUALORFORMALLOGIN(0x28), /* 用户虚/实证登录 */
    MSG_CERTQXJ_ISSURECERT(0x29), /* 申请证书 */
    /**
     * The codes jump from 0x29 to 0x30 here, so from this constant on type is not 0x20 plus the
     * ordinal: INVOKECERT has ordinal 10 but type 0x30 (48), and UPDATECERT has ordinal 11 but
     * type 0x31. Use getType, not ordinal().
     */
    MSG_CERTQXJ_INVOKECERT(0x30),
    MSG_CERTQXJ_UPDATECERT(0x31), /* 证书更新 */
    MSG_CERTQXJ_DELAYCERT(0x32), /* 证书延期 */
    MSG_CERTQXJ_UPDATETERMINALSTATUS(0x33), /* 更新终端状态 */
    MSG_CERTQXJ_QUERYTERMINALSTATUS(0x34), /* 查询终端状态 */
    MSG_CERTQXJ_QUERYCERTSTATUS(0x35), /* 查询证书状态 */
    MSG_CERTQXJ_GETALLCERT(0x36), /* 获取所有证书 */
    MSG_CERTQXJ_REPAIRENVIROMENT(0x37), /* 修复环境 */
    MSG_CERTQXJ_CLEARSSLSESSION(0x38), /* 清空SSLSESSION */
    MSG_CERTQXJ_REPORTLOGFILE(0x39), /* 日志上传 */
    MSG_CERTQXJ_APPUPDATEINFO(0x40), /* app更新信息 */
    MSG_CERTQXJ_POPDEVNOTIFY(0x41), /* 弹设备通知 */
    MSG_CERTQXJ_QUERYPINSTATUS(0x42), /* 查询pin状态 */
    MSG_CERTQXJ_SETPININFO(0x43);/* 设置pin信息 */
    /**
     * Assigned only by the constructor, from the value given with each constant.
     */
    private int type;
    MSG_CERTQXJ(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
