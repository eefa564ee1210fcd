// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): bctls' socket factory that
// configures each socket its delegate creates.
package kl.ssl.jsse.util;

import javax.net.ssl.SSLSocketFactory;

public class CustomSSLSocketFactory extends org.bouncycastle.jsse.util.CustomSSLSocketFactory
{
    public CustomSSLSocketFactory(SSLSocketFactory delegate)
    {
        super(delegate);
    }
}
