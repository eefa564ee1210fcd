// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): bctls' factory that sends the
// URL's host as SNI.
package kl.ssl.jsse.util;

import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

public class SNISocketFactory extends org.bouncycastle.jsse.util.SNISocketFactory
{
    public SNISocketFactory(SSLSocketFactory delegate, URL url)
    {
        super(delegate, url);
    }
}
