package app.crypto.cert;

/**
 * Debug logger of byte values: writes "name:HEX" lines to the FileLogger log.
 */
public class HexLogger {
    public static void log(String name, byte[] bytes) {
        StringBuilder hex = new StringBuilder(name).append(':');
        for (byte b : bytes) {
            hex.append(ByteUtils.toHex(b));
        }
        FileLogger.getInstance().appendLine(hex.toString());
    }

    public static void dump(String name, byte[] bytes) {
        log(name, bytes);
    }
}
