/*
 * Maps authentication-service message names to int codes read through getType. The five codes are
 * 0x00 to 0x04, so each code equals the constant's ordinal; for example, CANCELAUTH is 4.
 */
package koal.pkilib.api.enums;

/**
 * 认证服务消息ID号
 */
public enum MSG_UNIONAUTH {
    MSG_UNIONAUTH_GETMODULE(0x00),        /* 获取认证方式          */
    MSG_UNIONAUTH_INITAUTH(0x01),         /* 初始化认证业务        */
    MSG_UNIONAUTH_STARAUTH(0x02),         /* 开始认证             */
    MSG_UNIONAUTH_VERIFYAUTH(0x03),       /* 验证认证             */
    MSG_UNIONAUTH_CANCELAUTH(0x04);       /* 取消认证             */
    private int type;

    MSG_UNIONAUTH(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
