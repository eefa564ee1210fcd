/*
 * Binds a RijndaelEngine to the block cipher adapter, defaulting to ECB.
 */
package app.crypto.cipher;

public class RijndaelCipher extends BlockCipherSpi {
    public RijndaelCipher() {
        super(new RijndaelEngine());
    }
}
