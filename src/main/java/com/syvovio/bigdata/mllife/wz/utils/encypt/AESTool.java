package com.syvovio.bigdata.mllife.wz.utils.encypt;

import android.util.Base64;

import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：AES/ECB/PKCS5Padding，密钥为 16 字节 UTF-8 文本，密文用 Base64（NO_WRAP）表示
 */
public class AESTool {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /** 默认密钥 */
    public static final String DEFAULT_KEY = "AES_KEY_16_BYTES";

    public static String encrypt(String content) {
        return encrypt(content, DEFAULT_KEY);
    }

    /**
     * 加密；出错返回 null
     */
    public static String encrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] out = cipher.doFinal(content.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogTool.ex(e);
            return null;
        }
    }

    public static String decrypt(String content) {
        return decrypt(content, DEFAULT_KEY);
    }

    /**
     * 解密；出错返回 null
     */
    public static String decrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            byte[] out = cipher.doFinal(Base64.decode(content.trim(), Base64.DEFAULT));
            return new String(out, UTF8);
        } catch (Exception e) {
            LogTool.ex(e);
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) {
        byte[] raw = new byte[16];
        byte[] k = (key == null ? DEFAULT_KEY : key).getBytes(UTF8);
        System.arraycopy(k, 0, raw, 0, Math.min(k.length, raw.length));
        return new SecretKeySpec(raw, "AES");
    }
}
