/*
 * Part of the stand-in for the merchant server (see MerchantServer): the RSA scheme it shares with
 * the app's RSAUtils. Keys as Base64 X.509 (public) and PKCS#8 (private) of 1024 bits,
 * RSA/ECB/PKCS1Padding in 117-byte blocks (128 to decrypt), Base64 without line breaks,
 * signatures SHA1withRSA.
 */
package com.privetec.walletapp.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA 分段加解密与签名
 */
class Rsa {

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    static String encrypt(String text, PublicKey key) throws Exception {
        return base64(blocks(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8), 117));
    }

    static String decrypt(String text, PrivateKey key) throws Exception {
        return new String(blocks(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(text), 128), StandardCharsets.UTF_8);
    }

    private static byte[] blocks(int mode, java.security.Key key, byte[] input, int size) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += size) {
            out.write(cipher.doFinal(input, offset, Math.min(size, input.length - offset)));
        }
        return out.toByteArray();
    }

    static String sign(String text, PrivateKey key) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return base64(signature.sign());
    }

    static boolean verify(String text, String sign, PublicKey key) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            signature.update(text.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }
}
