// Stand-in for the vendor's GM-TLS JSSE (kl.ssl, not served): its client socket, a bctls socket
// that answers to the protocol name "GMVPNv1.1" (okhttp's ConnectionSpec asks for it) by running
// TLS 1.2, signs the handshake through the TlsSigner of its BCSSLParameters, and reports handshake
// failures as this library's TlsException types.
package kl.ssl.jsse.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import kl.ssl.gmvpn.TlsException;
import kl.ssl.gmvpn.TlsFatalAlert;
import kl.ssl.gmvpn.TlsFatalAlertReceived;
import kl.ssl.gmvpn.crypto.impl.jcajce.JcaTlsCrypto;
import kl.ssl.jsse.BCSSLParameters;
import kl.ssl.jsse.BCSSLSocket;

import org.bouncycastle.jsse.BCApplicationProtocolSelector;
import org.bouncycastle.jsse.BCExtendedSSLSession;
import org.bouncycastle.jsse.BCSSLConnection;

class ProvSSLSocket extends SSLSocket implements BCSSLSocket
{
    static final String GMVPN = "GMVPNv1.1";
    private static final String TLS = "TLSv1.2";

    private final SSLSocket inner;
    private final org.bouncycastle.jsse.BCSSLSocket bc;
    private BCSSLParameters parameters = new BCSSLParameters();

    ProvSSLSocket(SSLSocket inner)
    {
        this.inner = inner;
        this.bc = (org.bouncycastle.jsse.BCSSLSocket) inner;
    }

    @Override
    public void setParameters(BCSSLParameters parameters)
    {
        this.parameters = parameters;
    }

    @Override
    public void startHandshake() throws IOException
    {
        JcaTlsCrypto.SOCKET_SIGNER.set(parameters.getTlsSigner());
        try {
            inner.startHandshake();
        } catch (org.bouncycastle.tls.TlsFatalAlertReceived e) {
            throw new TlsFatalAlertReceived(e.getMessage(), e);
        } catch (org.bouncycastle.tls.TlsFatalAlert e) {
            throw new TlsFatalAlert(e.getMessage(), e);
        } catch (org.bouncycastle.tls.TlsException e) {
            throw new TlsException(e.getMessage(), e);
        } finally {
            JcaTlsCrypto.SOCKET_SIGNER.remove();
        }
    }

    private static String[] withGm(String[] protocols)
    {
        Set<String> all = new LinkedHashSet<>();
        all.add(GMVPN);
        for (String p : protocols) {
            all.add(p);
        }
        return all.toArray(new String[0]);
    }

    @Override
    public String[] getSupportedProtocols()
    {
        return withGm(inner.getSupportedProtocols());
    }

    @Override
    public String[] getEnabledProtocols()
    {
        return withGm(inner.getEnabledProtocols());
    }

    @Override
    public void setEnabledProtocols(String[] protocols)
    {
        Set<String> tls = new LinkedHashSet<>();
        for (String p : protocols) {
            tls.add(GMVPN.equals(p) ? TLS : p);
        }
        inner.setEnabledProtocols(tls.toArray(new String[0]));
    }

    // Everything else is the bctls socket's.

    @Override public String[] getSupportedCipherSuites() { return inner.getSupportedCipherSuites(); }
    @Override public String[] getEnabledCipherSuites() { return inner.getEnabledCipherSuites(); }
    @Override public void setEnabledCipherSuites(String[] suites) { inner.setEnabledCipherSuites(suites); }
    @Override public SSLSession getSession() { return inner.getSession(); }
    @Override public SSLSession getHandshakeSession() { return inner.getHandshakeSession(); }
    @Override public void addHandshakeCompletedListener(HandshakeCompletedListener l) { inner.addHandshakeCompletedListener(l); }
    @Override public void removeHandshakeCompletedListener(HandshakeCompletedListener l) { inner.removeHandshakeCompletedListener(l); }
    @Override public void setUseClientMode(boolean mode) { inner.setUseClientMode(mode); }
    @Override public boolean getUseClientMode() { return inner.getUseClientMode(); }
    @Override public void setNeedClientAuth(boolean need) { inner.setNeedClientAuth(need); }
    @Override public boolean getNeedClientAuth() { return inner.getNeedClientAuth(); }
    @Override public void setWantClientAuth(boolean want) { inner.setWantClientAuth(want); }
    @Override public boolean getWantClientAuth() { return inner.getWantClientAuth(); }
    @Override public void setEnableSessionCreation(boolean flag) { inner.setEnableSessionCreation(flag); }
    @Override public boolean getEnableSessionCreation() { return inner.getEnableSessionCreation(); }
    /**
     * These are bctls' parameters, which list TLSv1.2 where getEnabledProtocols shows GMVPNv1.1,
     * whereas the JDK SSLSocket's own getSSLParameters takes its protocols from
     * getEnabledProtocols.
     */
    @Override public SSLParameters getSSLParameters() { return inner.getSSLParameters(); }
    @Override public void setSSLParameters(SSLParameters params) { inner.setSSLParameters(params); }
    @Override public String getApplicationProtocol() { return inner.getApplicationProtocol(); }
    @Override public String getHandshakeApplicationProtocol() { return inner.getHandshakeApplicationProtocol(); }

    @Override public void connect(String host, int port, int timeout) throws IOException { bc.connect(host, port, timeout); }
    @Override public BCApplicationProtocolSelector<SSLSocket> getBCHandshakeApplicationProtocolSelector() { return bc.getBCHandshakeApplicationProtocolSelector(); }
    @Override public void setBCHandshakeApplicationProtocolSelector(BCApplicationProtocolSelector<SSLSocket> s) { bc.setBCHandshakeApplicationProtocolSelector(s); }
    @Override public void setBCSessionToResume(BCExtendedSSLSession session) { bc.setBCSessionToResume(session); }
    @Override public BCExtendedSSLSession getBCHandshakeSession() { return bc.getBCHandshakeSession(); }
    @Override public BCExtendedSSLSession getBCSession() { return bc.getBCSession(); }
    @Override public BCSSLConnection getConnection() { return bc.getConnection(); }
    @Override public org.bouncycastle.jsse.BCSSLParameters getParameters() { return bc.getParameters(); }
    @Override public void setHost(String host) { bc.setHost(host); }
    @Override public void setParameters(org.bouncycastle.jsse.BCSSLParameters p) { bc.setParameters(p); }

    @Override public void connect(SocketAddress endpoint) throws IOException { inner.connect(endpoint); }
    @Override public void connect(SocketAddress endpoint, int timeout) throws IOException { inner.connect(endpoint, timeout); }
    @Override public void bind(SocketAddress local) throws IOException { inner.bind(local); }
    @Override public InetAddress getInetAddress() { return inner.getInetAddress(); }
    @Override public InetAddress getLocalAddress() { return inner.getLocalAddress(); }
    @Override public int getPort() { return inner.getPort(); }
    @Override public int getLocalPort() { return inner.getLocalPort(); }
    @Override public SocketAddress getRemoteSocketAddress() { return inner.getRemoteSocketAddress(); }
    @Override public SocketAddress getLocalSocketAddress() { return inner.getLocalSocketAddress(); }
    @Override public InputStream getInputStream() throws IOException { return inner.getInputStream(); }
    @Override public OutputStream getOutputStream() throws IOException { return inner.getOutputStream(); }
    @Override public void setTcpNoDelay(boolean on) throws SocketException { inner.setTcpNoDelay(on); }
    @Override public boolean getTcpNoDelay() throws SocketException { return inner.getTcpNoDelay(); }
    @Override public void setSoLinger(boolean on, int linger) throws SocketException { inner.setSoLinger(on, linger); }
    @Override public int getSoLinger() throws SocketException { return inner.getSoLinger(); }
    @Override public void setSoTimeout(int timeout) throws SocketException { inner.setSoTimeout(timeout); }
    @Override public int getSoTimeout() throws SocketException { return inner.getSoTimeout(); }
    @Override public void setSendBufferSize(int size) throws SocketException { inner.setSendBufferSize(size); }
    @Override public int getSendBufferSize() throws SocketException { return inner.getSendBufferSize(); }
    @Override public void setReceiveBufferSize(int size) throws SocketException { inner.setReceiveBufferSize(size); }
    @Override public int getReceiveBufferSize() throws SocketException { return inner.getReceiveBufferSize(); }
    @Override public void setKeepAlive(boolean on) throws SocketException { inner.setKeepAlive(on); }
    @Override public boolean getKeepAlive() throws SocketException { return inner.getKeepAlive(); }
    @Override public void setReuseAddress(boolean on) throws SocketException { inner.setReuseAddress(on); }
    @Override public boolean getReuseAddress() throws SocketException { return inner.getReuseAddress(); }
    @Override public void close() throws IOException { inner.close(); }
    @Override public void shutdownInput() throws IOException { inner.shutdownInput(); }
    @Override public void shutdownOutput() throws IOException { inner.shutdownOutput(); }
    @Override public boolean isConnected() { return inner.isConnected(); }
    @Override public boolean isBound() { return inner.isBound(); }
    @Override public boolean isClosed() { return inner.isClosed(); }
    @Override public boolean isInputShutdown() { return inner.isInputShutdown(); }
    @Override public boolean isOutputShutdown() { return inner.isOutputShutdown(); }
    @Override public String toString() { return "GM" + inner; }
}
