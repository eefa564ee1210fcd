// Stand-in for the native PKI library's response structure (koal.pkilib.api.response, not served),
// filled by NativeAPI.requestSync.
package koal.pkilib.api;

public class response {
    protected int respid;
    protected int msgType;
    protected int version;
    protected int errCode;
    protected long extend;
    protected String jsonBody;

    public String getJsonBody() {
        return jsonBody;
    }
}
