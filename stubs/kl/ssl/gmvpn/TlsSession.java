// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): a session kept for a session ticket.
package kl.ssl.gmvpn;

public interface TlsSession
{
    /** Throws when the session may no longer be resumed. */
    void validate();
}
