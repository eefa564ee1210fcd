package app.crypto.cipher;

import java.security.InvalidKeyException;

import javax.crypto.IllegalBlockSizeException;

/**
 * A block cipher: one block in, one block out, under the key last set.
 */
public interface BlockCipherEngine {
    int getBlockSize();

    void setKey(byte[] key) throws InvalidKeyException;

    byte[] encryptBlock(byte[] block) throws IllegalBlockSizeException;

    byte[] decryptBlock(byte[] block) throws IllegalBlockSizeException;

    String getAlgorithm();
}
