// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): the sessions kept per client id.
// The stand-in resumes sessions through bctls' own session cache, so nothing is put here.
package kl.ssl.gmvpn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SecurityParameters
{
    public static final Map<String, TlsSession> TLS_SESSION_MAP = new ConcurrentHashMap<>();
}
