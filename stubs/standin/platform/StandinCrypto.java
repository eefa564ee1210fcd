/*
 * Crypto of the platform stand-in server (stubs/standin/platform): hashes, TOTP, QR images,
 * SM4 and RSA password decryption and signature checks, done with the JDK, Bouncy Castle and zxing.
 */
package standin.platform;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StandinCrypto {
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    static {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static String sha256Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Base64 in any of the forms Android writes (with line breaks, URL-safe or not). */
    public static byte[] b64(String text) {
        return Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'));
    }

    public static String newBase32Secret() {
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            secret.append(BASE32.charAt(PlatformServer.RANDOM.nextInt(32)));
        }
        return secret.toString();
    }

    /** The 6-digit TOTP (RFC 6238: HMAC-SHA1, 30 s steps) of a Base32 secret at a time. */
    public static String totp(String base32Secret, long timeMillis) throws Exception {
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : base32Secret.toUpperCase().toCharArray()) {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                key.write(buffer >> (bits - 8));
                bits -= 8;
            }
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(timeMillis / 30000).array());
        int offset = hash[hash.length - 1] & 0xf;
        int code = (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1000000;
        return String.format("%06d", code);
    }

    /** Accepts the code of the current step or the one before. */
    public static boolean totpMatches(String base32Secret, String code) throws Exception {
        long now = System.currentTimeMillis();
        return base32Secret != null && code != null
                && (code.equals(totp(base32Secret, now)) || code.equals(totp(base32Secret, now - 30000)));
    }

    public static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Decrypts what the SDK's SMEncryptUtil.encryptWithSM4(key, plain) made. */
    public static String sm4Decrypt(String key, String b64) throws Exception {
        byte[] sm3 = MessageDigest.getInstance("SM3", "BC").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("SM4/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(sm3, 16), "SM4"));
        return new String(cipher.doFinal(b64(b64)), StandardCharsets.UTF_8);
    }

    public static String rsaDecrypt(PrivateKey key, String b64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(b64(b64)), StandardCharsets.UTF_8);
    }

    /** A public key from its X.509 encoding, RSA or EC (SM2). */
    public static PublicKey publicKey(byte[] encoded) throws Exception {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            return KeyFactory.getInstance("EC", "BC").generatePublic(new X509EncodedKeySpec(encoded));
        }
    }

    /** Checks a signature: SHA-256 or SHA-1 with RSA keys, SM3withSM2 or SHA256withECDSA with EC keys. */
    public static boolean verify(PublicKey key, byte[] data, byte[] signature) {
        String[] algorithms = "RSA".equals(key.getAlgorithm())
                ? new String[]{"SHA256withRSA", "SHA1withRSA"} : new String[]{"SM3withSM2", "SHA256withECDSA"};
        for (String algorithm : algorithms) {
            try {
                Signature verifier = Signature.getInstance(algorithm, "BC");
                verifier.initVerify(key);
                verifier.update(data);
                if (verifier.verify(signature)) return true;
            } catch (Exception e) {
                // try the next algorithm
            }
        }
        return false;
    }
}
