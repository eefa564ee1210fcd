// Stand-in for the vendor's GM-TLS JSSE provider (kl.ssl, not served), registered as "KLGMJSSE".
// Its SSLContext "GMVPNv1.1" is bctls' TLS 1.2 under the GM protocol name (the GM/T 0024 cipher
// suites are not rebuilt); KeyManagerFactory and TrustManagerFactory "PKIX" are bctls' ones.
package kl.ssl.jsse.provider;

import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;

import kl.ssl.gmvpn.crypto.impl.jcajce.JcaTlsCryptoProvider;
import kl.ssl.jsse.util.CustomSSLSocketFactory;

import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

public class KlGMJsseProvider extends Provider
{
    public KlGMJsseProvider(JcaTlsCryptoProvider cryptoProvider)
    {
        super("KLGMJSSE", 1.0, "GMVPNv1.1 over BouncyCastle JSSE");
        final Provider bcjsse = new BouncyCastleJsseProvider(false, cryptoProvider);
        putService(new Service(this, "SSLContext", "GMVPNv1.1", GmContext.class.getName(), null, null)
        {
            @Override
            public Object newInstance(Object param) throws NoSuchAlgorithmException
            {
                return new GmContext(bcjsse);
            }
        });
        putService(new Service(this, "KeyManagerFactory", "PKIX", bcjsse.getClass().getName(), null, null)
        {
            @Override
            public Object newInstance(Object param) throws NoSuchAlgorithmException
            {
                return bcjsse.getService("KeyManagerFactory", "PKIX").newInstance(param);
            }
        });
        putService(new Service(this, "TrustManagerFactory", "PKIX", Trust.class.getName(), null, null)
        {
            @Override
            public Object newInstance(Object param) throws NoSuchAlgorithmException
            {
                return new Trust(TrustManagerFactory.getInstance("PKIX", bcjsse));
            }
        });
    }

    private static final class Trust extends TrustManagerFactorySpi
    {
        private final TrustManagerFactory inner;

        Trust(TrustManagerFactory inner)
        {
            this.inner = inner;
        }

        @Override
        protected void engineInit(KeyStore keyStore) throws KeyStoreException
        {
            inner.init(keyStore);
        }

        @Override
        protected void engineInit(ManagerFactoryParameters spec) throws java.security.InvalidAlgorithmParameterException
        {
            inner.init(spec);
        }

        @Override
        protected TrustManager[] engineGetTrustManagers()
        {
            return ProvX509TrustManager.wrap(inner.getTrustManagers());
        }
    }

    private static final class GmContext extends SSLContextSpi
    {
        private final Provider bcjsse;
        private final SSLContext inner;

        GmContext(Provider bcjsse) throws NoSuchAlgorithmException
        {
            this.bcjsse = bcjsse;
            this.inner = SSLContext.getInstance("TLSv1.2", bcjsse);
        }

        @Override
        protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) throws KeyManagementException
        {
            try {
                if (tm == null) {
                    TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX", bcjsse);
                    factory.init((KeyStore) null);
                    tm = factory.getTrustManagers();
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                throw new KeyManagementException(e);
            }
            inner.init(km, ProvX509TrustManager.wrap(tm), random);
        }

        @Override
        protected SSLSocketFactory engineGetSocketFactory()
        {
            return new CustomSSLSocketFactory(inner.getSocketFactory())
            {
                @Override
                protected Socket configureSocket(Socket s)
                {
                    return new ProvSSLSocket((SSLSocket) s);
                }
            };
        }

        @Override
        protected SSLServerSocketFactory engineGetServerSocketFactory()
        {
            return inner.getServerSocketFactory();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine()
        {
            return inner.createSSLEngine();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine(String host, int port)
        {
            return inner.createSSLEngine(host, port);
        }

        @Override
        protected SSLSessionContext engineGetServerSessionContext()
        {
            return inner.getServerSessionContext();
        }

        @Override
        protected SSLSessionContext engineGetClientSessionContext()
        {
            return inner.getClientSessionContext();
        }
    }
}
