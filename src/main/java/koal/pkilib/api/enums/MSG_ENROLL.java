/*
 * Maps certificate-enrollment message names to int codes read through getType. The eight codes run
 * from 0x20 to 0x27 with no gaps, so each code is 0x20 plus the ordinal; for example, GETCERT at
 * ordinal 5 has code 0x25.
 */
package koal.pkilib.api.enums;

/**
 * 请求证书消息ID号
 */
public enum MSG_ENROLL {
    MSG_ENROLL_MKP10(0x20),             /* 本地生成P10          */
    MSG_ENROLL_KEYPAIR(0x21),           /* 生成密钥对           */
    MSG_ENROLL_IMPORTKEYPAIR(0x22),     /* 导入密钥对           */
    MSG_ENROLL_IMPORTX509(0x23),        /* 导入x509证书         */
    MSG_ENROLL_IMPORTPFX(0x24),         /* 导入pfx              */
    MSG_ENROLL_GETCERT(0x25),           /* 获取证书             */
    MSG_ENROLL_IMPORTPFX2SKFILE(0x26),  /* 导入pfx到设备文件系统 */
    MSG_ENROLL_ISSUECERT(0x27);         /* 签发证书             */;

    private int type;
    MSG_ENROLL(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
}
