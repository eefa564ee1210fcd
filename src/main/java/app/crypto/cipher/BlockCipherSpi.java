/*
 * Turns a block cipher engine into a JCE cipher. engineSetMode and engineSetPadding record the
 * mode name and padding. engineInit then checks and loads the key, first deriving key and IV when
 * a PBE generator is present, and builds a BlockMode object for ECB, CBC, CFB or OFB. engineUpdate
 * and engineDoFinal pass input slices to that object. The opMode field keeps the JCE operation
 * mode exactly as given, while the mode object receives only encrypt or decrypt values, so wrap
 * and unwrap briefly switch opMode to pass the state checks in engineDoFinal. Mode and padding
 * must be chosen before engineInit, which reads them once.
 */
package app.crypto.cipher;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.belvano.log.Builders;
import app.belvano.log.Concatenator;

import crypto.padding.NoPadding;
import crypto.padding.PKCS5Padding;
import crypto.padding.Padding;
import pbe.PbeGenerator;

/**
 * Adapts a BlockCipherEngine block cipher to the JCE CipherSpi contract; the mode, padding and PBE settings
 * chosen before init decide which engine init builds.
 */
public abstract class BlockCipherSpi extends CipherSpi {
    /**
     * Padding handed to the ECB and CBC mode objects; it stays null until engineSetPadding, the
     * PBE constructor or engineInit sets it.
     */
    public Padding padding;
    /**
     * Mode object built by engineInit; every update, doFinal, size and IV query goes through it,
     * so those calls need a prior init.
     */
    public BlockMode engine;
    /**
     * Mode name read by engineInit; engineSetMode stores CFB and OFB names as their three-letter
     * prefix, so "CFB8" becomes "CFB".
     */
    public String mode = "ECB";
    /**
     * Operation mode as passed to engineInit, WRAP_MODE and UNWRAP_MODE included; update and
     * doFinal accept only ENCRYPT_MODE or DECRYPT_MODE.
     */
    public int opMode;
    /**
     * Bytes per feedback step for CFB and OFB, parsed from the mode name: "OFB64" gives 8.
     */
    public int blockSize;
    /**
     * When set, engineInit derives key and IV from a PBEParameterSpec, and mode and padding are
     * held to CBC and PKCS5Padding.
     */
    public PbeGenerator pbeGenerator = null;
    public BlockCipherEngine cipher;
    /**
     * Parameters given to the AlgorithmParameters form of engineInit, returned as they are by
     * engineGetParameters.
     */
    public AlgorithmParameters algParams;
    /**
     * Spec passed to the last engineInit, replaced by the IvParameterSpec of a generated IV when
     * one is made.
     */
    public AlgorithmParameterSpec paramSpec;

    public BlockCipherSpi(BlockCipherEngine newCipher) {
        cipher = newCipher;
    }

    /**
     * Sets CBC and PKCS5Padding up front, the only values engineSetMode and engineSetPadding
     * accept once a generator is present.
     */
    public BlockCipherSpi(BlockCipherEngine newCipher, PbeGenerator generator) {
        this(newCipher);
        pbeGenerator = generator;

        mode = "CBC";
        padding = new PKCS5Padding();
    }

    public Key createKey(byte[] keyBytes, String algorithm) {
        return new SecretKeySpec(keyBytes, algorithm);
    }

    /**
     * Converts parameters for the AlgorithmParameters engineInit; returning null here makes that
     * init behave as if no spec were given.
     */
    public AlgorithmParameterSpec toParameterSpec(AlgorithmParameters params) throws InvalidAlgorithmParameterException {
        return null;
    }

    @Override
    public int engineDoFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
            throws ShortBufferException, BadPaddingException, IllegalBlockSizeException {
        // Room is checked against the mode object's final output size for this input before any
        // data is processed.
        if (output.length - outputOffset < engine.getOutputSize(inputLength)) {
            throw new ShortBufferException(Builders.newBuilder("Need ").append(engine.getOutputSize(inputLength)).append(" bytes in the output array, only have ").append(output.length - outputOffset).toString());
        }
        byte[] result = engineDoFinal(input, inputOffset, inputLength);
        System.arraycopy(result, 0, output, outputOffset, result.length);
        return result.length;
    }

    @Override
    public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLength)
            throws BadPaddingException, IllegalBlockSizeException {
        // Also rejects WRAP_MODE and UNWRAP_MODE; engineWrap and engineUnwrap switch opMode before
        // calling here.
        if (opMode != Cipher.ENCRYPT_MODE && opMode != Cipher.DECRYPT_MODE) {
            throw new IllegalStateException("Cipher is not in ENCRYPT_MODE or DECRYPT_MODE");
        }
        // A null input is treated as an empty array.
        if (input == null) {
            input =  new byte[0];
        }
        // The mode object takes a whole array, so a slice is copied out unless it already spans
        // the array: offset 4 and length 8 of a 16-byte array copy 8 bytes.
        if (!(inputOffset == 0 && inputLength == input.length))
        {
            byte[] temp = new byte[inputLength];
            System.arraycopy(input, inputOffset, temp, 0, inputLength);
            input = temp;
        }
        byte[] result = engine.doFinal(input);

        // The mode object is reset after each final call, before its result is returned.
        engine.reset();
        return result;
    }

    @Override
    public int engineGetBlockSize() {
        return engine.getBlockSize();
    }

    @Override
    public byte[] engineGetIV() {
        return engine.getIV();
    }

    @Override
    public int engineGetKeySize(Key key) throws InvalidKeyException {
        // Length in bits of the encoded key: a 16-byte key gives 128.
        return key.getEncoded().length * 8;
    }

    @Override
    public int engineGetOutputSize(int i) {
        return engine.getOutputSize(i);
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        return algParams;
    }

    @Override
    public void engineInit(int n, Key key, AlgorithmParameters params, SecureRandom secureRandom)
            throws InvalidAlgorithmParameterException, InvalidKeyException {
        // Stored before conversion; engineGetParameters returns this object.
        algParams = params;

        AlgorithmParameterSpec parameterSpec = toParameterSpec(params);
        engineInit(n, key, (AlgorithmParameterSpec) parameterSpec, secureRandom);
    }

    @Override
    public void engineInit(int n, Key key, SecureRandom secureRandom) throws InvalidKeyException {
        try {
            // This overload may throw only InvalidKeyException, so a rejected null spec, as for a
            // PBE cipher or for decryption in a chaining mode, is rethrown as one.
            engineInit(n, key, (AlgorithmParameterSpec) null, secureRandom);
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException("InvalidAlgorithmParameterException");
        }
    }

    @Override
    public void engineInit(int n, Key key, AlgorithmParameterSpec algorithmParameterSpec, SecureRandom secureRandom)
            throws InvalidAlgorithmParameterException, InvalidKeyException {
        paramSpec = algorithmParameterSpec;

        if (pbeGenerator != null) {
            // The derived bytes become a key named after the cipher's algorithm, so the algorithm
            // check below passes, and the derived IV becomes an IvParameterSpec for the chaining
            // modes.
            if (algorithmParameterSpec instanceof PBEParameterSpec) {
                PBEParameterSpec pBEParameterSpec = (PBEParameterSpec)algorithmParameterSpec;
                byte[] keyBytes = pbeGenerator.generateKey(key, pBEParameterSpec);
                byte[] iv = pbeGenerator.generateIv(key, pBEParameterSpec);
                key = new SecretKeySpec(keyBytes, cipher.getAlgorithm());
                algorithmParameterSpec = new IvParameterSpec(iv);
            } else {
                throw new InvalidAlgorithmParameterException("Must initialize PBE ciphers with a PBEParameterSpec");
            }
        }
        // Default padding when none was chosen: PKCS5Padding for CBC and ECB, NoPadding otherwise;
        // the CFB and OFB mode objects are built without padding anyway.
        if (padding == null) {
            padding = mode.equals("CBC") || mode.equals("ECB") ? new PKCS5Padding() : new NoPadding();
        }

        // Algorithm names are compared ignoring case, so an "aes" key passes for an "AES" cipher.
        if (!key.getAlgorithm().equalsIgnoreCase(cipher.getAlgorithm())) {
            throw new InvalidKeyException(Builders.newBuilder("Cannot use a ").append(key.getAlgorithm()).append(" key with a ").append(cipher.getAlgorithm()).append(" cipher.").toString());
        }
        // The raw key bytes go into the engine before any mode object is built around it.
        cipher.setKey(key.getEncoded());

        // Stored before the mapping below so engineWrap and engineUnwrap can still recognise the
        // wrap modes.
        opMode = n;

        // Mode objects see only encrypt or decrypt: WRAP_MODE becomes 1 (ENCRYPT_MODE) and
        // UNWRAP_MODE becomes 2 (DECRYPT_MODE).
        if (n == Cipher.WRAP_MODE) {
            n = 1;
        } else if (n == Cipher.UNWRAP_MODE) {
            n = 2;
        }

        if (mode.equals("ECB")) {
            engine = new EcbMode(n, cipher, padding);

        } else {
            byte[] iv;
            // generate an IV if encrypting without a supplied IV
            if (algorithmParameterSpec == null && n == Cipher.ENCRYPT_MODE) {
                // The IV is one cipher block of random bytes. Because the test follows the mapping
                // above, wrapping without a spec also gets one, while decryption without a spec
                // falls through to the error below.
                iv = new byte[cipher.getBlockSize()];
                secureRandom.nextBytes(iv);
                algorithmParameterSpec = new IvParameterSpec(iv);
                paramSpec = algorithmParameterSpec;
            }

            // get an IV
            if (algorithmParameterSpec instanceof IvParameterSpec) {
                iv = ((IvParameterSpec)algorithmParameterSpec).getIV();
            } else if (algorithmParameterSpec instanceof RC2ParameterSpec) {
                iv = ((RC2ParameterSpec)algorithmParameterSpec).getIV();
            } else {
                // Reached when no IV can be found, for example when decrypting in CBC with a null
                // spec or with a spec of another type.
                throw new InvalidAlgorithmParameterException(Builders.newBuilder("Must pass in an AlgorithmParameterSpec for ").append(mode).append(" mode").toString());
            }

            if (mode.equals("CBC")) {
                engine = new CbcMode(n, cipher, padding, iv);

            } else if (mode.startsWith("CFB")) {
                // CFB and OFB take the feedback size parsed by engineSetMode instead of a padding.
                engine = new CfbMode(n, cipher, blockSize, iv);

            } else {
                // Of the mode names engineSetMode accepts, only OFB reaches this branch.
                engine = new OfbMode(n, cipher, blockSize, iv);
            }
        }
    }

    @Override
    public void engineSetMode(String string) throws NoSuchAlgorithmException {
        // Mode names are compared exactly, case included; a PBE cipher accepts only "CBC", and the
        // refusal is an unchecked IllegalArgumentException.
        if (pbeGenerator != null && !string.equals("CBC")) throw new IllegalArgumentException("PBE implies the use of CBC");

        // Stored before validation; CFB and OFB names are then cut to their prefix.
        mode = string;

        if (string.equals("ECB") || string.equals("CBC")) {

        } else if (string.startsWith("CFB") || string.startsWith("OFB")) {

            // Only padding already set is checked; while padding is still null the check passes,
            // and engineInit later picks NoPadding for these modes.
            if (padding instanceof PKCS5Padding) throw new NoSuchAlgorithmException("Can't use PKCS5Padding with CFB or OFB");

            try {
                // For "CFB8", mode becomes "CFB", parseInt is 8 and blockSize is 1. "CFB12" is
                // refused because 12 is not a multiple of 8, "CFB4" because 4/8 is 0, and a bit
                // count above the cipher block size in bits is refused too. "CFB" alone parses an
                // empty string, and the NumberFormatException is reported as an unknown mode.
                mode = string.substring(0, 3);
                int parseInt = Integer.parseInt(string.substring(3));
                blockSize = parseInt / 8;
                if (blockSize >= 1 && blockSize <= cipher.getBlockSize() && parseInt % 8 == 0) {
                } else {
                    throw new NoSuchAlgorithmException(string.substring(3)+" block size must be between 8 and " + (cipher.getBlockSize() * 8));
                }
            } catch(NumberFormatException nfe) {
                throw new NoSuchAlgorithmException(Concatenator.concat("Unknown mode:", string));
            }
        } else {
            throw new NoSuchAlgorithmException(Concatenator.concat("Unknown mode:", string));
        }
    }

    @Override
    public void engineSetPadding(String string) throws NoSuchPaddingException {
        // Padding names are compared exactly; a PBE cipher accepts only PKCS5Padding, refused
        // otherwise with an unchecked exception.
        if (pbeGenerator != null && !string.equals("PKCS5Padding")) throw new IllegalArgumentException("PBE implies the use of PKCS5Padding");

        Padding nopad;
        if (string.equals("NoPadding")) {
            nopad = new NoPadding();
        } else if (string.equals("PKCS5Padding")) {
            nopad = new PKCS5Padding();
        } else {
            throw new NoSuchPaddingException(Concatenator.concat("Unknown padding: ",string));
        }
        // Takes effect at the next engineInit, which hands it to the mode object.
        padding = nopad;
    }

    @Override
    public Key engineUnwrap(byte[] data, String algorithm, int type) throws InvalidKeyException, NoSuchAlgorithmException {
        if (opMode != Cipher.UNWRAP_MODE) {
            throw new IllegalStateException("Cipher is not in UNWRAP_MODE");
        }

        byte[] dataDecrypted;
        try {
            // opMode becomes DECRYPT_MODE only so that engineDoFinal's state check passes. The
            // finally block restores UNWRAP_MODE whether or not decryption succeeds, so the cipher
            // stays ready for another unwrap.
            opMode = Cipher.DECRYPT_MODE;
            dataDecrypted = engineDoFinal(data, 0, data.length);
        } catch (IllegalBlockSizeException e) {
            // Decryption failures surface as InvalidKeyException, which this method's signature
            // allows.
            throw new InvalidKeyException(e.getMessage());
        } catch (BadPaddingException e) {
            throw new InvalidKeyException(e.getMessage());
        } finally {
            opMode = Cipher.UNWRAP_MODE;
        }

        // SECRET_KEY uses the decrypted bytes directly. PUBLIC_KEY reads them as an X.509 encoding
        // and any other type as PKCS#8, both through a KeyFactory for the given algorithm, whose
        // getInstance throws NoSuchAlgorithmException for an unknown name.
        if (type == Cipher.SECRET_KEY) {
            return new SecretKeySpec(dataDecrypted,algorithm);
        } else if (type == Cipher.PUBLIC_KEY) {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(dataDecrypted);
            KeyFactory factory = KeyFactory.getInstance(algorithm);
            try {
                return factory.generatePublic(spec);
            } catch (InvalidKeySpecException e) {
                throw new InvalidKeyException(e.getMessage());
            }
        } else { // Cipher.PRIVATE_KEY
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(dataDecrypted);
            KeyFactory factory = KeyFactory.getInstance(algorithm);
            try {
                return factory.generatePrivate(spec);
            } catch (InvalidKeySpecException e) {
                throw new InvalidKeyException(e.getMessage());
            }
        }
    }

    @Override
    public int engineUpdate(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset) throws ShortBufferException {
        // Room is checked against the mode object's update output size, not the final size used by
        // engineDoFinal.
        if (output.length - outputOffset < engine.getUpdateOutputSize(inputLength)) {
            throw new ShortBufferException(Builders.newBuilder("Need ").append(engine.getUpdateOutputSize(inputLength)).append(" bytes in the output array, only have ").append(output.length - outputOffset).toString());
        }

        byte[] result = engineUpdate(input, inputOffset, inputLength);
        System.arraycopy(result, 0, output, outputOffset, result.length);
        return result.length;
    }

    @Override
    public byte[] engineUpdate(byte[] input, int inputOffset, int inputLength) {
        if (opMode != Cipher.ENCRYPT_MODE && opMode != Cipher.DECRYPT_MODE) {
            throw new IllegalStateException("Cipher is not in ENCRYPT_MODE or DECRYPT_MODE");
        }

        if (!(inputOffset == 0 && inputLength == input.length))
        {
            byte[] temp = new byte[inputLength];
            System.arraycopy(input, inputOffset, temp, 0, inputLength);
            input = temp;
        }
        // Unlike engineDoFinal, the mode object is not reset here.
        return engine.update(input);
    }

    @Override
    public byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        if (opMode != Cipher.WRAP_MODE) {
            throw new IllegalStateException("Cipher is not in WRAP_MODE");
        }

        byte[] data = key.getEncoded();
        byte[] result;

        try {
            // The key's encoding is encrypted in one doFinal; opMode is ENCRYPT_MODE only for the
            // state check and is restored in finally. BadPaddingException becomes
            // IllegalBlockSizeException, which the wrap signature allows.
            opMode = Cipher.ENCRYPT_MODE;
            result = engineDoFinal(data, 0, data.length);
        } catch (BadPaddingException e) {
            throw new IllegalBlockSizeException(e.getMessage());
        } finally {
            opMode = Cipher.WRAP_MODE;
        }

        return result;
    }

}
