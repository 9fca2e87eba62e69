/*
 * Rebuilds an RSA public key from decimal modulus and exponent strings. It uses that key to
 * decrypt data encrypted with the matching private key, or to check a Base64 SHA1withRSA
 * signature. decryptRSA casts its key to RSAPublicKey so it can size its blocks.
 */
package com.dv.license;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

public class RSADeCoder {

    /**
     * 由十进制的模与公钥指数生成 RSA 公钥
     */
    public static PublicKey getPublicKey(String modulus, String exponent) throws Exception {
        RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent));
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    /**
     * 用公钥解密私钥加密的数据，按密钥长度分块解密后依次拼接
     */
    public static byte[] decryptRSA(byte[] data, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // There is one ciphertext block per byte of the modulus, rounded up: a 1024-bit modulus
        // gives (1024+7)/8 = 128 bytes.
        int blockSize = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block is decrypted on its own and the plaintexts are joined in order, so the data
        // must be whole blocks laid end to end.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }

    /**
     * 校验 Base64 编码的 SHA1withRSA 签名
     */
    public static boolean verify(byte[] data, String sign, PublicKey key) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(key);
        signature.update(data);
        return signature.verify(Base64.decodeBase64(sign));
    }
}
