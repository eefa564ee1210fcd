// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): its sockets, bctls' BCSSLSocket
// that also take this library's extra parameters.
package kl.ssl.jsse;

public interface BCSSLSocket extends org.bouncycastle.jsse.BCSSLSocket
{
    void setParameters(BCSSLParameters parameters);
}
