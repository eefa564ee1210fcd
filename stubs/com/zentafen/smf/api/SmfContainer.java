// Stand-in for the native SMF library (not served), part of SmfApi: one certificate container of
// the soft store ("KOAL File Store"), a directory under the app's files holding a PKCS#12 key
// store with the signing and encryption key pairs and a state file with the salted PIN and SO PIN
// hashes, the PIN retry count and the revocation mark.
package com.zentafen.smf.api;

import org.bouncycastle.util.encoders.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Properties;

final class SmfContainer {
    static final int MAX_RETRY = 6;

    final File dir;
    final String app;
    final String con;
    private final Properties state = new Properties();
    private final KeyStore keys;

    private SmfContainer(File dir, String app, String con) throws GeneralSecurityException, IOException {
        this.dir = dir;
        this.app = app;
        this.con = con;
        keys = KeyStore.getInstance("PKCS12", SmfApi.BC);
        File stateFile = new File(dir, "state.properties");
        if (stateFile.exists()) {
            try (InputStream in = new FileInputStream(stateFile)) {
                state.load(in);
            }
            try (InputStream in = new FileInputStream(new File(dir, "keys.p12"))) {
                keys.load(in, storePassword());
            }
        } else {
            keys.load(null, null);
        }
    }

    /** The container app/con under root, or null when it has not been made. */
    static SmfContainer open(File root, String app, String con) throws GeneralSecurityException, IOException {
        File dir = new File(new File(root, app), con);
        return new File(dir, "state.properties").exists() ? new SmfContainer(dir, app, con) : null;
    }

    /** A new empty container with its PINs; saved by the first put. */
    static SmfContainer create(File root, String app, String con, String pin, String soPin) throws GeneralSecurityException, IOException {
        SmfContainer container = new SmfContainer(new File(new File(root, app), con), app, con);
        byte[] storeKey = new byte[16];
        new SecureRandom().nextBytes(storeKey);
        container.state.setProperty("storeKey", Hex.toHexString(storeKey));
        container.setPin(pin);
        container.state.setProperty("soPin", container.hash(soPin));
        return container;
    }

    private char[] storePassword() {
        return state.getProperty("storeKey").toCharArray();
    }

    private String hash(String pin) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(state.getProperty("storeKey").getBytes());
            return Hex.toHexString(digest.digest(pin.getBytes()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    void setPin(String pin) {
        state.setProperty("pin", hash(pin));
        state.setProperty("retry", String.valueOf(MAX_RETRY));
    }

    int retry() {
        return Integer.parseInt(state.getProperty("retry"));
    }

    /** Checks the PIN, counting a wrong one; a container with no retry left refuses any PIN. */
    boolean checkPin(String pin) throws IOException {
        if (retry() <= 0) {
            return false;
        }
        boolean ok = pin != null && hash(pin).equals(state.getProperty("pin"));
        state.setProperty("retry", String.valueOf(ok ? MAX_RETRY : retry() - 1));
        save();
        return ok;
    }

    boolean checkSoPin(String soPin) {
        return soPin != null && hash(soPin).equals(state.getProperty("soPin"));
    }

    X509Certificate cert(boolean sign) throws GeneralSecurityException {
        return (X509Certificate) keys.getCertificate(sign ? "sign" : "enc");
    }

    PrivateKey key(boolean sign) throws GeneralSecurityException {
        return (PrivateKey) keys.getKey(sign ? "sign" : "enc", storePassword());
    }

    void put(boolean sign, PrivateKey key, Certificate[] chain) throws GeneralSecurityException, IOException {
        keys.setKeyEntry(sign ? "sign" : "enc", key, storePassword(), chain);
        if (sign) {
            state.remove("revoked");
        }
        save();
    }

    /** The certificate id: the signing certificate's serial number in hex. */
    String cid() throws GeneralSecurityException {
        X509Certificate cert = cert(true);
        return cert == null ? null : cert.getSerialNumber().toString(16);
    }

    boolean revoked() {
        return state.containsKey("revoked");
    }

    void markRevoked() throws IOException {
        state.setProperty("revoked", "1");
        save();
    }

    void save() throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "keys.p12"))) {
            keys.store(out, storePassword());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        try (OutputStream out = new FileOutputStream(new File(dir, "state.properties"))) {
            state.store(out, null);
        }
    }

    void delete() {
        for (String name : new String[]{"keys.p12", "state.properties"}) {
            new File(dir, name).delete();
        }
        dir.delete();
    }
}
