// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): a fatal alert this side raised.
package kl.ssl.gmvpn;

public class TlsFatalAlert extends TlsException
{
    public TlsFatalAlert(String message, Throwable cause)
    {
        super(message, cause);
    }
}
