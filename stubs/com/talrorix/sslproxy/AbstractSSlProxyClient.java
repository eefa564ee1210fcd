// Stand-in for the vendor's SSL proxy SDK base (com.talrorix.sslproxy, native, not served). The
// SKF device behind it is the SMF soft certificate store (SmfApi stand-in): configCert lists its
// certificates for the selector and opens the chosen one with the PIN; configPolicy reads the
// gateway services from the client policy ({"services": [{"host", "port", "ca"}]}, ca the Base64
// certificate that signs the gateway's); startProxy listens on one local port per service and
// forwards each connection to its service over TLS with the client certificate, then reports
// START (or ERROR with an ErrorMsgBean). The GM (SM2) TLS suites are not rebuilt: both kinds of
// certificate use standard TLS.
package com.talrorix.sslproxy;

import android.content.Context;

import com.drabevel.uikit.util.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentafen.smf.api.SmfApi;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public abstract class AbstractSSlProxyClient {

    public interface CertSelector {
        /** The key of the certificate to use, or -1 for none. */
        int select(Map<Integer, JsonHelper.CertInfo> certs);
    }

    private Event.EventStatusCallback callback;
    private final SmfApi skf = new SmfApi();
    private KeyStore clientKey;
    private char[] clientPin;
    private JsonArray services;
    private SSLContext tls;
    private final List<ServerSocket> listeners = new ArrayList<>();

    protected AbstractSSlProxyClient() {
    }

    protected abstract void extInit(Context context);

    protected abstract String getClientPolicy();

    public void setEventStatusCallBack(Event.EventStatusCallback callback) {
        this.callback = callback;
    }

    /** Loads the SKF provider library (here the SMF soft store under the app's files). */
    public void init(Context context, String providerLib) {
        skf.initClient(new File(context.getFilesDir(), "smf").getPath());
        extInit(context);
    }

    /** Offers the device's signing certificates to the selector and opens the chosen one with pin. */
    public boolean configCert(Context context, String pin, CertSelector selector) {
        JsonArray certs = JsonParser.parseString(skf.certQueryAllLocal(null, null).getCertList()).getAsJsonObject().getAsJsonArray("certs");
        Map<Integer, JsonHelper.CertInfo> offered = new LinkedHashMap<>();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement cert : certs) {
            if (!cert.getAsJsonObject().get("sign_cert_cid").getAsString().isEmpty()) {
                offered.put(entries.size(), new JsonHelper.CertInfo(cert.getAsJsonObject().get("subjet_cn").getAsString()));
                entries.add(cert.getAsJsonObject());
            }
        }
        int chosen = selector.select(offered);
        if (chosen < 0 || chosen >= entries.size()) {
            return false;
        }
        JsonObject entry = entries.get(chosen);
        try {
            clientKey = skf.skfKeyStore(entry.get("app_name").getAsString(), entry.get("con_name").getAsString(), pin);
        } catch (Exception e) {
            clientKey = null;
        }
        clientPin = pin.toCharArray();
        return clientKey != null;
    }

    /** Reads the gateway services of the client policy; sm2 asks for GM TLS. */
    public boolean configPolicy(boolean sm2) {
        try {
            services = JsonParser.parseString(getClientPolicy()).getAsJsonObject().getAsJsonArray("services");
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(clientKey, clientPin);
            KeyStore trusted = null;
            for (JsonElement service : services) {
                JsonElement ca = service.getAsJsonObject().get("ca");
                if (ca != null) {
                    if (trusted == null) {
                        trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                        trusted.load(null, null);
                    }
                    trusted.setCertificateEntry("ca" + trusted.size(), CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(ca.getAsString()))));
                }
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return services.size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void startProxy() {
        try {
            for (JsonElement element : services) {
                JsonObject service = element.getAsJsonObject();
                ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                listeners.add(listener);
                String host = service.get("host").getAsString();
                int port = service.get("port").getAsInt();
                daemon(() -> accept(listener, host, port));
            }
            report(Event.EventType.START, "{}");
        } catch (Exception e) {
            stopProxy();
            report(Event.EventType.ERROR, new Gson().toJson(new ErrorMsgBean(-1, "代理启动失败 " + e.getMessage())));
        }
    }

    private void accept(ServerSocket listener, String host, int port) {
        while (!listener.isClosed()) {
            try {
                Socket local = listener.accept();
                Socket remote = tls.getSocketFactory().createSocket(host, port);
                daemon(() -> pipe(local, remote));
                daemon(() -> pipe(remote, local));
            } catch (IOException e) {
                // listener closed, or the gateway refused this connection
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side closed
        } finally {
            try {
                to.close();
                from.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "sslproxy");
        thread.setDaemon(true);
        thread.start();
    }

    private void report(Event.EventType type, String json) {
        if (callback != null) {
            callback.onEvent(type, json);
        }
    }

    public void stopProxy() {
        for (ServerSocket listener : listeners) {
            try {
                listener.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        listeners.clear();
    }

    public List<ServiceBean> getLocalListenPort() {
        List<ServiceBean> ports = new ArrayList<>();
        for (ServerSocket listener : listeners) {
            ports.add(new ServiceBean(listener.getLocalPort()));
        }
        return ports;
    }

    public void release() {
        stopProxy();
        clientKey = null;
        callback = null;
    }
}
