/*
 * Extends response with a success flag and a toString that prints the flag first, then the
 * inherited fields, quoting only jsonBody.
 */
package koal.pkilib.api;

public class PkiResponse extends response
{
    /**
     * Stays false until setSuccess is called, and toString prints it in either case.
     */
    private boolean success;

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    @Override
    public String toString()
    {
        return "PkiResponse{" +
                "success=" + success +
                ", respid=" + respid +
                ", msgType=" + msgType +
                ", version=" + version +
                ", errCode=" + errCode +
                ", extend=" + extend +
                ", jsonBody='" + jsonBody + '\'' +
                '}';
    }
}
