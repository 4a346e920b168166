/*
 * Signs request data by encrypting its UTF-8 bytes with DES (ECB mode, PKCS5 padding) under the
 * given key, then Base64-encoding the ciphertext.
 */
package com.lordevan.zshysdk.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 接口签名: 以8位密钥DES加密，再Base64编码
 */
public class SignUtils {

    public static String sign(String data, String key) throws Exception {
        // DESKeySpec uses only the first 8 bytes of the key's UTF-8 form and throws
        // InvalidKeyException if there are fewer than 8.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return Base64Encoder.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }
}
