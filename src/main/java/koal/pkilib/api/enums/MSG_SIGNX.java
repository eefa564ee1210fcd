/*
 * Maps signing, verification, envelope and certificate-parsing message names to int codes read
 * through getType.
 */
package koal.pkilib.api.enums;

/**
 * 签名验签消息ID号
 */
public enum MSG_SIGNX {
    MSG_SIGNX_SIGNDATA(0x10),             /* 摘要签名                */
    MSG_SIGNX_VERIFYSIGN(0x11),           /* 校验签名                */
    MSG_SIGNX_SIGNP7(0x12),               /* P7签名                 */
    MSG_SIGNX_VERIFYSIGNP7(0x13),         /* 验证P7签名              */
    MSG_SIGNX_EXTECCPUBVERIFY(0x14),      /* 外来公钥验签            */
    MSG_SIGNX_EXTECCCERTVERIFY(0x15),     /* 外来证书验签            */
    MSG_SIGNX_MKCERTFROMTEMP(0x16),       /* 从模板生成证书          */
    MSG_SIGNX_PARSECERT(0x17),            /* 解析证书               */
    MSG_SIGNX_ENVELOPEENC(0x18),          /* 数字信封加密            */
    MSG_SIGNX_ENVELOPEDEC(0x19),          /* 数字信封解密            */
    MSG_SIGNX_EXTECCCERTVERIFYP7(0x1A),   /* 外来证书P7验签          */
    /**
     * The twelve codes run from 0x10 to 0x1B with no gap, so each equals 0x10 plus the ordinal:
     * PARSECERT at ordinal 7 is 0x17, and this last constant at ordinal 11 is 0x1B (27). Codes
     * 0x10 to 0x15 also appear in MSG_KMAIL and MSG_DEVICE.
     */
    MSG_SIGNX_GETEXTENSION(0x1B);         /* 获取证书扩展项          */
    private int type;
    MSG_SIGNX(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
}
