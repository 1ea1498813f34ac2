package com.syvovio.bigdata.mllife.wz.utils.encypt;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * TEA 加密（32 轮，128 位密钥）：明文 UTF-8 字节按 PKCS#5 方式补齐到 8 字节的倍数，
 * 逐块（大端）加密，结果用 Base64（NO_WRAP）表示
 */
public class TEATool {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int DELTA = 0x9E3779B9;
    /** 默认密钥（16 字节） */
    public static final String DEFAULT_KEY = "TEA_KEY_16_BYTES";

    public static String encrypt(String content) {
        return encrypt(content, DEFAULT_KEY);
    }

    public static String encrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        byte[] data = content.getBytes(UTF8);
        int pad = 8 - data.length % 8;
        byte[] buf = new byte[data.length + pad];
        System.arraycopy(data, 0, buf, 0, data.length);
        for (int i = data.length; i < buf.length; i++) {
            buf[i] = (byte) pad;
        }
        int[] k = keyWords(key == null ? DEFAULT_KEY : key);
        for (int off = 0; off < buf.length; off += 8) {
            int v0 = readInt(buf, off);
            int v1 = readInt(buf, off + 4);
            int sum = 0;
            for (int i = 0; i < 32; i++) {
                sum += DELTA;
                v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
            }
            writeInt(buf, off, v0);
            writeInt(buf, off + 4, v1);
        }
        return Base64.encodeToString(buf, Base64.NO_WRAP);
    }

    private static int[] keyWords(String key) {
        byte[] raw = new byte[16];
        byte[] k = key.getBytes(UTF8);
        System.arraycopy(k, 0, raw, 0, Math.min(k.length, raw.length));
        return new int[]{readInt(raw, 0), readInt(raw, 4), readInt(raw, 8), readInt(raw, 12)};
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
