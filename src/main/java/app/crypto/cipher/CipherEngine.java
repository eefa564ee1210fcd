/*
 * Byte-oriented cipher contract used by StreamCipherSpi; the engine keeps its own JCE operation
 * mode and transforms whole arrays through update.
 */
package app.crypto.cipher;

import java.security.InvalidKeyException;

public interface CipherEngine {
    public byte transformByte(byte c);

    public void reset();

    public void setOpMode(int opMode);

    public void initKey(byte[] key) throws InvalidKeyException;

    public void initKeyIv(byte[] key, byte[] iv) throws InvalidKeyException;

    public int getOpMode();

    public byte[] update(byte[] input);

    public String getAlgorithm();
}
