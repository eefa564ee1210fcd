// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): the trust manager of its contexts,
// wrapping bctls' one. validateCertChain = false lets any server chain through, for every context
// in the process. The delegate always checks the whole chain, so validateFullCertChain needs no
// branch of its own.
package kl.ssl.jsse.provider;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public class ProvX509TrustManager extends X509ExtendedTrustManager
{
    public static boolean validateCertChain = true;
    public static boolean validateFullCertChain = false;

    private final X509TrustManager delegate;

    ProvX509TrustManager(X509TrustManager delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException
    {
        // The socket is dropped here, so the checks that X509ExtendedTrustManager ties to it, such
        // as algorithm constraints, do not run for client chains.
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException
    {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if (validateCertChain) {
            delegate.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException
    {
        if (!validateCertChain) {
            return;
        }
        if (delegate instanceof X509ExtendedTrustManager) {
            ((X509ExtendedTrustManager) delegate).checkServerTrusted(chain, authType, socket);
        } else {
            delegate.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException
    {
        if (!validateCertChain) {
            return;
        }
        if (delegate instanceof X509ExtendedTrustManager) {
            ((X509ExtendedTrustManager) delegate).checkServerTrusted(chain, authType, engine);
        } else {
            delegate.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return delegate.getAcceptedIssuers();
    }

    static TrustManager[] wrap(TrustManager[] managers)
    {
        TrustManager[] wrapped = managers.clone();
        for (int i = 0; i < wrapped.length; i++) {
            if (wrapped[i] instanceof X509TrustManager && !(wrapped[i] instanceof ProvX509TrustManager)) {
                wrapped[i] = new ProvX509TrustManager((X509TrustManager) wrapped[i]);
            }
        }
        return wrapped;
    }
}
