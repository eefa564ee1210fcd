// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): bctls' JCA crypto whose raw
// ("NoneWith...") signatures hand the hash to an outside TlsSigner when one is set for the
// handshake's socket or registered for the private key in JcaDefaultTlsCredentialedSigner.
package kl.ssl.gmvpn.crypto.impl.jcajce;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;

import kl.ssl.gmvpn.crypto.TlsSigner;

import org.bouncycastle.jcajce.util.ProviderJcaJceHelper;

public class JcaTlsCrypto extends org.bouncycastle.tls.crypto.impl.jcajce.JcaTlsCrypto
{
    /** The signer of the socket whose handshake runs on this thread (BCSSLParameters.setTlsSigner). */
    public static final ThreadLocal<TlsSigner> SOCKET_SIGNER = new ThreadLocal<>();

    JcaTlsCrypto(Provider provider, SecureRandom keyRandom, SecureRandom nonceRandom)
    {
        super(new ProviderJcaJceHelper(provider)
        {
            @Override
            public Signature createSignature(String algorithm) throws NoSuchAlgorithmException
            {
                Signature signature = super.createSignature(algorithm);
                return algorithm.startsWith("NoneWith") ? new ExternalSignature(signature) : signature;
            }
        }, keyRandom, nonceRandom);
    }

    private static final class ExternalSignature extends Signature
    {
        private final Signature inner;
        private final ByteArrayOutputStream hash = new ByteArrayOutputStream();
        private TlsSigner signer;

        ExternalSignature(Signature inner)
        {
            super(inner.getAlgorithm());
            this.inner = inner;
        }

        private boolean external(PrivateKey key)
        {
            signer = SOCKET_SIGNER.get();
            if (signer == null && key instanceof ECPrivateKey) {
                signer = JcaDefaultTlsCredentialedSigner.SIGNER_MAP.get(((ECPrivateKey) key).getS().toString());
            }
            hash.reset();
            return signer != null;
        }

        @Override
        protected void engineInitSign(PrivateKey key) throws InvalidKeyException
        {
            if (!external(key)) {
                inner.initSign(key);
            }
        }

        @Override
        protected void engineInitSign(PrivateKey key, SecureRandom random) throws InvalidKeyException
        {
            if (!external(key)) {
                inner.initSign(key, random);
            }
        }

        @Override
        protected void engineInitVerify(PublicKey key) throws InvalidKeyException
        {
            signer = null;
            inner.initVerify(key);
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException
        {
            engineUpdate(new byte[]{b}, 0, 1);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException
        {
            if (signer != null) {
                hash.write(b, off, len);
            } else {
                inner.update(b, off, len);
            }
        }

        @Override
        protected byte[] engineSign() throws SignatureException
        {
            if (signer == null) {
                return inner.sign();
            }
            try {
                return signer.generateRawSignature(null, hash.toByteArray());
            } catch (IOException | RuntimeException e) {
                throw new SignatureException(e);
            }
        }

        @Override
        protected boolean engineVerify(byte[] sig) throws SignatureException
        {
            return inner.verify(sig);
        }

        @Override
        @SuppressWarnings("deprecation")
        protected void engineSetParameter(String param, Object value)
        {
            inner.setParameter(param, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        protected Object engineGetParameter(String param)
        {
            return inner.getParameter(param);
        }
    }
}
