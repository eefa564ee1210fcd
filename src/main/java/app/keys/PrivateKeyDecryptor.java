/*
 * Decrypts a PKCS#8 EncryptedPrivateKeyInfo with a password-based cipher and rebuilds a PrivateKey
 * from the result. The algorithm OID string names both the SecretKeyFactory and the Cipher, so the
 * installed JCA provider must recognize that OID. The salt and iteration count come from the
 * parsed PBE parameters. The decrypted bytes are parsed once to read the key algorithm, then
 * passed whole to the matching key factory.
 */
package app.keys;

import ec.gb.keys.Pkcs8EcPrivateKey;

import crypto.rsa.RsaOids;

import pkcs12.PbeParameters;

import asn1.pkcs8.EncryptedPrivateKeyInfo;
import asn1.pkcs8.PrivateKeyInfo;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 私钥解密类
 */
public class PrivateKeyDecryptor
{
    /**
     * 获取PrivateKey实例对象
     * 
     * @param enInfo 经过编码加密的私钥信息
     * @param passwd 口令
     * @return PrivateKey实例对象
     * @throws Exception 抛出异常
     */
    public PrivateKey decryptPrivateKey(EncryptedPrivateKeyInfo enInfo, char[] passwd) throws Exception
    {
        //获取加密算法
        String algorithm = enInfo.getEncryptionAlgorithm().getAlgorithm().toString();
        //对口令进行处理生成密钥
        SecretKey sKey = SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(passwd));
        //获取算法的参数
        PbeParameters pbeParam = (PbeParameters)enInfo.getEncryptionAlgorithm().getParameters()
                .getParsedParameters();
        //生成PBE的参数规范
        PBEParameterSpec pbe = new PBEParameterSpec((byte[])pbeParam.getSalt().getValue(), pbeParam
                .getIterations().intValue());
        //生成密码对象
        Cipher cipher = Cipher.getInstance(algorithm);
        //初始化密码对象
        cipher.init(Cipher.DECRYPT_MODE, sKey, pbe); 

        //解密出明文字节
        byte[] decoded = cipher.doFinal((byte[])enInfo.getEncryptedData().getValue());
        //初始化PrivateKeyInfo对象
        PrivateKeyInfo privateKeyInfo = new PrivateKeyInfo("privateKeyInfo");
        privateKeyInfo.decode(decoded);

        // Only the RSA encryption OID goes to the JCA RSA factory; any other algorithm is treated
        // as an EC key.
        if (privateKeyInfo.getPrivateKeyAlgorithm().getAlgorithm().equals(RsaOids.rsaEncryption))
        {
            //用私钥字节加载密钥对象
            PKCS8EncodedKeySpec peks = new PKCS8EncodedKeySpec(decoded);
            //构造私钥对象
            KeyFactory myRsaKey = KeyFactory.getInstance("RSA");
            // The decrypted DER bytes are reused directly as the PKCS#8 spec, so no re-encoding is
            // needed.
            return myRsaKey.generatePrivate(peks);
        }
        else
        {
            return Pkcs8EcPrivateKey.fromEncoded(decoded);
        }
    }
}
