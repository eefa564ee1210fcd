// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): the steps of building a GM context
// that can fail, each turning its cause into an unchecked error.
package kl.ssl.exception;

public enum GMSSLErrorCode
{
    GET_MD5_DIGEST,
    CREATE_SSL_CONTEXT,
    CLIENT_CREATE_KEYSTORE,
    CLIENT_CREATE_CERT_CHAIN;

    public RuntimeException toException(Throwable cause)
    {
        return new IllegalStateException(name() + ": " + cause.getMessage(), cause);
    }
}
