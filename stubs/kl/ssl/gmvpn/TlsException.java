// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): the base of its TLS errors.
package kl.ssl.gmvpn;

import java.io.IOException;

public class TlsException extends IOException
{
    public TlsException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
