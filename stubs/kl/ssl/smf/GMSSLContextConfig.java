// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): the options of a GM context built
// for an SMF certificate. Defaults: no SNI, no session ticket, no SPA, chain not re-validated.
package kl.ssl.smf;

public class GMSSLContextConfig
{
    private String traceId;
    private String sniUrl;
    private boolean sessionTicket;
    private String spaSecret;
    private boolean spa;
    private boolean tcpNoDelay;
    private boolean validateCertChain;

    public String getTraceId()
    {
        return traceId;
    }

    public String getSniUrl()
    {
        return sniUrl;
    }

    public boolean isSessionTicket()
    {
        return sessionTicket;
    }

    public String getSpaSecret()
    {
        return spaSecret;
    }

    public boolean isSpa()
    {
        return spa;
    }

    public boolean isTcpNoDelay()
    {
        return tcpNoDelay;
    }

    public boolean isValidateCertChain()
    {
        return validateCertChain;
    }
}
