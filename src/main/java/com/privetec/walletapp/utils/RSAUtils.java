/*
 * Wraps RSA encryption, decryption and signing around keys passed as Base64 strings. encrypt
 * builds a PublicKey from the X.509 form, while decrypt and sign share getPrivateKey for the
 * PKCS#8 form. Both cipher directions run through doFinalByBlock, which cuts the input into chunks
 * a single RSA operation can take. Every JCA failure reaches the caller as a checked exception.
 */
package com.privetec.walletapp.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密、解密和签名
 * 密钥为Base64编码的X.509公钥和PKCS#8私钥（1024位），RSA/ECB/PKCS1Padding分段加密，
 * 结果为不换行的Base64，签名算法SHA1withRSA
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    // 1024位密钥每段最多加密117字节，解密128字节
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * 117 leaves room for the 11 bytes that PKCS#1 v1.5 padding adds to each 128-byte block.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * 公钥加密
     */
    public static String encrypt(String text, String publicKey) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // 300 UTF-8 bytes go in as chunks of 117, 117 and 66, each giving 128 bytes, so 384 bytes
        // of ciphertext encode to 512 Base64 characters.
        byte[] data = doFinalByBlock(cipher, text.getBytes("UTF-8"), MAX_ENCRYPT_BLOCK);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 私钥解密
     */
    public static String decrypt(String text, String privateKey) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(privateKey));
        // Ciphertext is decrypted 128 bytes at a time, matching the blocks encrypt emits; the
        // plaintext chunks are joined before UTF-8 decoding, so a multibyte character split across
        // chunks still decodes.
        byte[] data = doFinalByBlock(cipher, Base64.decode(text, Base64.DEFAULT), MAX_DECRYPT_BLOCK);
        return new String(data, "UTF-8");
    }

    /**
     * 私钥签名
     */
    public static String sign(String text, String privateKey) throws InvalidKeyException,
            NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeySpecException,
            SignatureException {
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(getPrivateKey(privateKey));
        signature.update(text.getBytes("UTF-8"));
        // The SHA-1 digest is taken over the text's UTF-8 bytes, and the signature is returned as
        // single-line Base64.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private static PrivateKey getPrivateKey(String privateKey) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        return KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
    }

    /**
     * 分段加密或解密
     */
    private static byte[] doFinalByBlock(Cipher cipher, byte[] input, int blockSize)
            throws IllegalBlockSizeException, BadPaddingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // doFinal resets the cipher after each call, so one initialized instance serves every
        // chunk; empty input skips the loop and yields an empty array.
        for (int offset = 0; offset < input.length; offset += blockSize) {
            byte[] block = cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset));
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }
}
