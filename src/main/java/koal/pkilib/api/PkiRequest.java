/*
 * Adds to the fields inherited from request a toString that lists reqid, msgType, version, extend
 * and jsonBody, quoting only jsonBody.
 */
package koal.pkilib.api;

public class PkiRequest extends request {
    @Override
    public String toString() {
        return "PkiRequest{" +
                "reqid=" + reqid +
                ", msgType=" + msgType +
                ", version=" + version +
                ", extend=" + extend +
                ", jsonBody='" + jsonBody + '\'' +
                '}';
    }
}
