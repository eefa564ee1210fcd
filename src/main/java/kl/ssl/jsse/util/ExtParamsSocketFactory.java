/*
 * Attaches per-connection extension settings to BC sockets and lets a task run with this factory
 * as its thread's default. call() places this instance in the shared thread-local for the length
 * of one Callable, so getDefault() on that thread returns it, and removes it afterwards even if
 * the task throws. configureSocket() turns the stored flag, key bytes and identifiers into a fresh
 * BCSSLParameters for BC sockets, and applies the TCP no-delay option to any socket.
 */
package kl.ssl.jsse.util;

import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import kl.ssl.jsse.BCSSLParameters;
import kl.ssl.jsse.BCSSLSocket;

public class ExtParamsSocketFactory extends CustomSSLSocketFactory
{

    /**
     * Static, so all instances share it, but it holds a value only for the current thread while
     * that thread is inside call(). Other threads see null and fall back to the platform default.
     */
    protected static final ThreadLocal<ExtParamsSocketFactory> threadLocal = new ThreadLocal<>();
    private static final Logger LOG = Logger.getLogger(ExtParamsSocketFactory.class.getName());
    protected boolean spa;
    protected byte[] opsk;
    protected String traceId;
    protected String sslContextId;
    /**
     * The five-argument constructor leaves this false, and configureSocket still applies that
     * false value.
     */
    protected boolean tcpNoDelay;

    /**
     * 如果这个方法出现在worker里，执行call里的任务时会设置这个thread的threadlocal，
     * 使得这个thread使用ExtParamsSocketFactory来创建socket
     */
    public static SocketFactory getDefault()
    {
        final SSLSocketFactory factory = threadLocal.get();
        if (factory != null) {
            return factory;
        }
        return SSLSocketFactory.getDefault();
    }

    public ExtParamsSocketFactory(final SSLSocketFactory delegate, final boolean spa, final byte[] opsk, final String traceId, final String sslContextId)
    {
        super(delegate);
        this.spa = spa;
        this.opsk = opsk;
        this.traceId = traceId;
        this.sslContextId = sslContextId;
    }

    public ExtParamsSocketFactory(final SSLSocketFactory delegate, final boolean spa, final byte[] opsk, final String traceId, final String sslContextId, final boolean tcpNoDelay)
    {
        super(delegate);
        this.spa = spa;
        this.opsk = opsk;
        this.traceId = traceId;
        this.sslContextId = sslContextId;
        this.tcpNoDelay = tcpNoDelay;
    }

    public <V> V call(final Callable<V> command) throws Exception
    {
        try {
            threadLocal.set(this);
            return command.call();
        } finally {
            // Removal runs in finally so a task that throws does not leave this factory bound to a
            // reused worker thread.
            threadLocal.remove();
        }
    }

    @Override
    protected Socket configureSocket(final Socket socket)
    {
        final BCSSLParameters newParams;
        // Non-BC sockets get no extension parameters and go straight to the no-delay option.
        if (socket instanceof BCSSLSocket) {
            final BCSSLSocket bcsslSocket = (BCSSLSocket) socket;
            newParams = new BCSSLParameters();
            if (spa) {
                newParams.setSpa(true);
            }
            // Null and zero-length values are treated alike and leave the parameter unset; for
            // example, an empty traceId is not passed on.
            if (opsk != null && opsk.length > 0) {
                newParams.setOpsk(opsk);
            }
            if (traceId != null && traceId.length() > 0) {
                newParams.setTraceId(traceId);
            }
            if (sslContextId != null && sslContextId.length() > 0) {
                newParams.setSslContextId(sslContextId);
            }
            bcsslSocket.setParameters(newParams);
        }

        // A SocketException from setting the option is ignored, so the socket is still returned.
        try {
            socket.setTcpNoDelay(tcpNoDelay);
        } catch (SocketException e) {
        }
        return socket;
    }
}
