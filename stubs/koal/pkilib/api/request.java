// Stand-in for the native PKI library's request structure (koal.pkilib.api.request, not served).
package koal.pkilib.api;

/**
 * Holds one request's id, type, version, extend value and JSON body.
 */
public class request {
    protected int reqid;
    protected int msgType;
    protected int version;
    protected long extend;
    protected String jsonBody;

    public void setReqid(int reqid) {
        this.reqid = reqid;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setExtend(long extend) {
        this.extend = extend;
    }

    public void setJsonBody(String jsonBody) {
        this.jsonBody = jsonBody;
    }
}
