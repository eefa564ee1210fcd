/*
 * Decodes one element of the request list as an application, restore or cancel request. When the
 * request type is known through reqTag, the branch is fixed. Otherwise the method peeks at the raw
 * bytes without consuming them, walking the element's length and its first inner element to see
 * whether an integer appears first or second. Any read that would leave the buffer falls back to
 * the application branch.
 */
package app.certreq;

import app.asn1.Asn1Tag;
import app.asn1.Asn1InputStream;
import app.asn1.Asn1Element;
import app.asn1.ChoiceBase;

public class KeyRequest extends ChoiceBase {
    /**
     * -1 means no type was given. RequestList sets this before decoding, and any value other than
     * 11, 21 or 31 falls through to byte inspection.
     */
    public int reqTag = -1;
    public AppKeyInfo applyKeyReq;
    public RestoreKeyReq restoreKeyReq;
    public CancelKeyReq cancelKeyReq;
    //    reqType|                            说明  |               含义
    //    ------------------------------------------------------------------------
    //    11           | 用户在申请数据时，服务器只在这个索引的Choice中取  |
    //    -------------------------------------------------------------------------
    //    21          |            用户请求恢复证书时，选择这个索引的Choice中取 |
    //    -------------------------------------------------------------------------
    //    31          |            用户请求注销证书时，选择这个索引的Choice中取 |
    //    -------------------------------------------------------------------------
    //    其他(如-1)   |             根据原始数据的结构判断是哪一种 |
    public KeyRequest() {
        addComponent(applyKeyReq = new AppKeyInfo("applykeyreq"));
        addComponent(restoreKeyReq = new RestoreKeyReq("restorekeyreq"));
        addComponent(cancelKeyReq = new CancelKeyReq("cancelkeyreq"));
    }
    
    public KeyRequest(String valueName) {
        this();
        setValueFromString(valueName);
    }

    @Override
    public Asn1Element selectComponent(Asn1Tag tag, Asn1InputStream ais) {
        switch(reqTag) {
            case 11:
                return getApplyKeyReq();
            case 21:
                return getRestoreKeyReq();
            case 31:
                return getCancelKeyReq();
            default:
                byte[] buffer = ais.getBuffer();
                // secPos is the element's length byte, assuming a one-byte tag at the current
                // position.
                int secPos = 1 + ais.getPosition();
                if(!isInBuffer(buffer, secPos)) {
                    return getApplyKeyReq();
                }
                byte tmpLen = buffer[secPos];
                // A positive signed byte is a short-form length of 1 to 127, which always selects
                // cancel here; a long-form byte such as 0x82 is negative and, like 0, goes on to
                // the next checks.
                if(tmpLen >0) { //直接就得出长度
                    return getCancelKeyReq();
                }
                // The low five bits give the count of length bytes, so firstPos lands on the first
                // inner tag; for 0x82 it is secPos + 3.
                int firstPos = secPos + (tmpLen & 0x1f) + 1;
                if(!isInBuffer(buffer, firstPos)) {
                    return getApplyKeyReq();
                }
                //如果整数，肯定是注销信息，整数信息只有注销信息具备
                if(buffer[firstPos] == 2) {
                    return getCancelKeyReq();
                }
                int firstLenPos = firstPos + 1;
                if(!isInBuffer(buffer, firstLenPos)) {
                    return getApplyKeyReq();
                }
                byte firstLen = buffer[firstLenPos];
                int readPos;
                if(firstLen > 0) { //长度小于128
                    readPos = firstLenPos + 1 + firstLen;
                } else { //长度大于127
                    int lenPos = firstLenPos + 1;
                    int contentLen;
                    if(!isInBuffer(buffer, lenPos)) {
                        return getApplyKeyReq();
                    }
                    // The long form is handled for one or two length bytes: with 0x81 the single
                    // byte is the length, otherwise two bytes form high*256 + low, so 01 20 gives
                    // 288.
                    if((0x1f & firstLen) == 1) {
                        contentLen = buffer[lenPos] & 0xff;
                    } else {
                        int highPart = (buffer[lenPos] & 0xff) * 256;
                        lenPos++;
                        if(!isInBuffer(buffer, lenPos)) {
                            return getApplyKeyReq();
                        }
                        contentLen = highPart + (buffer[lenPos] & 0xff);
                    }
                    readPos = lenPos + 1 + contentLen;
                }
                if(!isInBuffer(buffer, readPos)) {
                    return getApplyKeyReq();
                }
                //第二个元素为整数时是申请信息，否则是恢复信息
                if(buffer[readPos] != 2) {
                    return getRestoreKeyReq();
                }
                return getApplyKeyReq();
        }
    }

    public void setReqTag(int reqTagVal) {
        this.reqTag = reqTagVal;
    }

    private static boolean isInBuffer(byte[] buffer, int pos) {
        return buffer != null && pos >= 0 && pos < buffer.length;
    }

    public RestoreKeyReq getRestoreKeyReq() {
        return restoreKeyReq;
    }

    public AppKeyInfo getApplyKeyReq() {
        return applyKeyReq;
    }

    public CancelKeyReq getCancelKeyReq() {
        return cancelKeyReq;
    }
}
