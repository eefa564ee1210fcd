/*
 * Picks a TLS session for BC sockets to resume, chosen per connection, and can act as the thread's
 * default factory while one task runs. call() binds this instance in the thread-local that
 * getDefault() reads and clears it in finally. configureSocket() prefers a session cached under
 * clientId in the shared TLS_SESSION_MAP over the one given at construction, validates it, and
 * puts it with the clientId into fresh BCSSLParameters.
 */
package kl.ssl.jsse.util;

import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import kl.ssl.gmvpn.SecurityParameters;
import kl.ssl.gmvpn.TlsSession;
import kl.ssl.jsse.BCSSLParameters;
import kl.ssl.jsse.BCSSLSocket;

public class SessionTicketSocketFactory extends CustomSSLSocketFactory
{

    protected static final ThreadLocal<SessionTicketSocketFactory> threadLocal = new ThreadLocal<SessionTicketSocketFactory>();
    private static final Logger LOG = Logger.getLogger(SessionTicketSocketFactory.class.getName());
    protected String clientId;
    /**
     * Fallback session; it is null when the two-argument constructor is used.
     */
    protected TlsSession ticketSession;

    /**
     * 如果这个方法出现在worker里，执行call里的任务时会设置这个thread的threadlocal，
     * 使得这个thread使用SessionTicketSocketFactory来创建socket
     */
    public static SocketFactory getDefault()
    {
        final SocketFactory tmp = threadLocal.get();
        if (null != tmp) {
            return tmp;
        }
        return SSLSocketFactory.getDefault();
    }

    public SessionTicketSocketFactory(final SSLSocketFactory delegate, final String clientId)
    {
        super(delegate);
        this.clientId = clientId;
    }

    public SessionTicketSocketFactory(final SSLSocketFactory delegate, final String clientId, final TlsSession ticketSession)
    {
        super(delegate);
        this.clientId = clientId;
        this.ticketSession = ticketSession;
    }

    public <V> V call(final Callable<V> command) throws Exception
    {
        try {
            threadLocal.set(this);
            return command.call();
        } finally {
            threadLocal.remove();
        }
    }

    @Override
    protected Socket configureSocket(final Socket socket)
    {
        if (socket instanceof BCSSLSocket) {
            final BCSSLSocket bcsslSocket = (BCSSLSocket) socket;
            final BCSSLParameters newParams = new BCSSLParameters();
            // Example: with clientId "a", a cached entry for "a" replaces ticketSession, and with
            // no entry ticketSession is used. With a null clientId the map is not consulted and no
            // client id is set.
            TlsSession tlsSession = ticketSession;
            if (null != clientId) {
                final TlsSession cachedSession = SecurityParameters.TLS_SESSION_MAP.get(clientId);
                if (cachedSession != null) {
                    tlsSession = cachedSession;
                }
                newParams.setClientId(clientId);
            }
            if (tlsSession != null) {
                // 验证ticket是否过期
                tlsSession.validate();
                newParams.setSession(tlsSession);
            }
            bcsslSocket.setParameters(newParams);
        }
        return socket;
    }
}
