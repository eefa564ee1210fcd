/*
 * Hands a caller-supplied TlsSigner to BC sockets through fresh BCSSLParameters, and can act as
 * the thread's default factory while one task runs. call() binds this instance in the thread-local
 * that getDefault() reads and removes it in finally. Outside call(), getDefault() returns the
 * platform SSLSocketFactory.
 */
package kl.ssl.jsse.util;

import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import kl.ssl.gmvpn.crypto.TlsSigner;
import kl.ssl.jsse.BCSSLParameters;
import kl.ssl.jsse.BCSSLSocket;

public class TlsSignerSocketFactory extends CustomSSLSocketFactory
{

    protected static final ThreadLocal<TlsSignerSocketFactory> threadLocal = new ThreadLocal<>();
    private static final Logger LOG = Logger.getLogger(TlsSignerSocketFactory.class.getName());
    protected TlsSigner tlsSigner;

    /**
     * 如果这个方法出现在worker里，执行call里的任务时会设置这个thread的threadlocal，
     * 使得这个thread使用TlsSignerSocketFactory来创建socket
     */
    public static SocketFactory getDefault()
    {
        // Returns this factory only on a thread that is currently inside call().
        final SocketFactory tmp = threadLocal.get();
        if (null != tmp) {
            return tmp;
        }
        return SSLSocketFactory.getDefault();
    }

    public TlsSignerSocketFactory(final SSLSocketFactory delegate, final TlsSigner tlsSigner)
    {
        super(delegate);
        this.tlsSigner = tlsSigner;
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
        final BCSSLParameters newParams;
        if (socket instanceof BCSSLSocket) {
            final BCSSLSocket bcsslSocket = (BCSSLSocket) socket;
            newParams = new BCSSLParameters();
            // With a null signer, an empty parameter object is still set on the socket.
            if (tlsSigner != null) {
                newParams.setTlsSigner(tlsSigner);
            }
            bcsslSocket.setParameters(newParams);
        }
        return socket;
    }
}
