// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): the library's per-socket extras.
// The stand-in uses the TLS signer; session tickets, SPA, the OPSK, trace and context ids are GM
// gateway extensions that standard TLS (bctls) does not carry, so they are only kept.
package kl.ssl.jsse;

import kl.ssl.gmvpn.TlsSession;
import kl.ssl.gmvpn.crypto.TlsSigner;

public class BCSSLParameters
{
    private TlsSession session;
    private String clientId;
    private TlsSigner tlsSigner;
    private boolean spa;
    private byte[] opsk;
    private String traceId;
    private String sslContextId;

    public void setSession(TlsSession session)
    {
        this.session = session;
    }

    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    public void setTlsSigner(TlsSigner tlsSigner)
    {
        this.tlsSigner = tlsSigner;
    }

    public TlsSigner getTlsSigner()
    {
        return tlsSigner;
    }

    public void setSpa(boolean spa)
    {
        this.spa = spa;
    }

    public void setOpsk(byte[] opsk)
    {
        this.opsk = opsk;
    }

    public void setTraceId(String traceId)
    {
        this.traceId = traceId;
    }

    public void setSslContextId(String sslContextId)
    {
        this.sslContextId = sslContextId;
    }
}
