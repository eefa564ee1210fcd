// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): a fatal alert the peer sent.
package kl.ssl.gmvpn;

public class TlsFatalAlertReceived extends TlsException
{
    public TlsFatalAlertReceived(String message, Throwable cause)
    {
        super(message, cause);
    }
}
