/*
 * Maps KMAIL message names to int codes read through getType. The six codes run from 0x10 to 0x15,
 * each 0x10 plus the ordinal, so VERIFY at ordinal 5 has code 0x15.
 */
package koal.pkilib.api.enums;

/**
 * 国密电子邮件
 */
public enum MSG_KMAIL {
    MSG_KMAIL_ENCRYPT(0x10),      /* 加密              */
    MSG_KMAIL_DECRYPT(0x11),      /* 解密              */
    MSG_KMAIL_ADDFILE(0x12),      /* package包中添加文件  */
    MSG_KMAIL_SAVEFILE(0x13),     /* 保存文件             */
    MSG_KMAIL_SIGNDATA(0x14),     /* 签名消息            */
    MSG_KMAIL_VERIFY(0x15),       /* 校验               */;
    private int type;
    MSG_KMAIL(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
}
