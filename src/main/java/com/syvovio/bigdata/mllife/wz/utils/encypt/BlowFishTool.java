package com.syvovio.bigdata.mllife.wz.utils.encypt;

import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish 加密：Blowfish/ECB/PKCS5Padding，结果为小写十六进制；key 为 null 时用默认密钥
 */
public class BlowFishTool {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /** 默认密钥 */
    public static final String DEFAULT_KEY = "BLOWFISH_KEY";

    /**
     * 加密；出错返回原文
     */
    public static String encryptString(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec((key == null ? DEFAULT_KEY : key).getBytes(UTF8), "Blowfish"));
            return toHex(cipher.doFinal(content.getBytes(UTF8)));
        } catch (Exception e) {
            LogTool.ex(e);
            return content;
        }
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
