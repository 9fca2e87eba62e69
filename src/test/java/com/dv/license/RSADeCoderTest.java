/*
 * Tests RSADeCoder against a freshly generated 1024-bit key pair. One test decrypts several blocks
 * with a key rebuilt from decimal strings; the other checks that a signature accepts the signed
 * bytes and rejects changed ones.
 */
package com.dv.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class RSADeCoderTest {

    private final KeyPair pair = newKeyPair();

    /**
     * Wraps checked exceptions so the generator can be called from a field initializer. JUnit
     * builds a new instance, and so a new key pair, for each test.
     */
    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void decryptsBlockByBlockWithKeyFromDecimalStrings() throws Exception {
        // The 300 bytes cycle from A to Z, which is long enough to need several blocks.
        byte[] text = new byte[300];
        for (int i = 0; i < text.length; i++) {
            text[i] = (byte) ('A' + i % 26);
        }
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        // Encrypting 100 bytes at a time gives three 128-byte blocks for this key, 384 bytes in
        // all, which decryptRSA splits back at 128.
        for (int offset = 0; offset < text.length; offset += 100) {
            encrypted.write(cipher.doFinal(text, offset, Math.min(100, text.length - offset)));
        }

        RSAPublicKey rsaKey = (RSAPublicKey) pair.getPublic();
        // The public key goes through its decimal strings so that getPublicKey is exercised as
        // well.
        PublicKey key = RSADeCoder.getPublicKey(rsaKey.getModulus().toString(), rsaKey.getPublicExponent().toString());
        assertArrayEquals(text, RSADeCoder.decryptRSA(encrypted.toByteArray(), key));
    }

    @Test
    public void verifiesOnlyTheSignedBytes() throws Exception {
        byte[] data = "LICENSETYPE=0".getBytes("UTF-8");
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(data);
        String sign = Base64.encodeBase64String(signature.sign());

        assertTrue(RSADeCoder.verify(data, sign, pair.getPublic()));
        // The same signature is checked against data that differs by one character, and it must
        // fail.
        assertFalse(RSADeCoder.verify("LICENSETYPE=1".getBytes("UTF-8"), sign, pair.getPublic()));
    }
}
