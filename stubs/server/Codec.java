package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.function.IntFunction;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encodings of the app's wire protocol, server side:
 * AES (base_json / operation_json / NetWork replies: AES/ECB/PKCS5Padding, 16-byte key, Base64),
 * TEA (the super-app login's json field: 32 rounds, big-endian blocks, PKCS#5 padding, Base64),
 * Blowfish (the super-app password: Blowfish/ECB/PKCS5Padding, lower-case hex),
 * MD5 (sign = md5(imei + "_" + timestamp)), and a PNG writer for the images (solid colour, or a QR code).
 */
final class Codec {

    static final String AES_KEY = "AES_KEY_16_BYTES";
    static final String TEA_KEY = "TEA_KEY_16_BYTES";
    static final String BLOWFISH_KEY = "BLOWFISH_KEY";
    private static final int TEA_DELTA = 0x9E3779B9;

    private Codec() {
    }

    static String aesEncrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16(AES_KEY), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts an AES/Base64 text; null when it is not valid. */
    static String aesDecrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16(AES_KEY), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reverses the client's TEA encryption; null when the text is not valid. */
    static String teaDecrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] buf = Base64.getMimeDecoder().decode(base64.trim());
            if (buf.length == 0 || buf.length % 8 != 0) {
                return null;
            }
            ByteBuffer kb = ByteBuffer.wrap(key16(TEA_KEY));
            int[] k = {kb.getInt(), kb.getInt(), kb.getInt(), kb.getInt()};
            ByteBuffer bb = ByteBuffer.wrap(buf);
            for (int off = 0; off < buf.length; off += 8) {
                int v0 = bb.getInt(off);
                int v1 = bb.getInt(off + 4);
                int sum = TEA_DELTA * 32;
                for (int i = 0; i < 32; i++) {
                    v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
                    v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                    sum -= TEA_DELTA;
                }
                bb.putInt(off, v0);
                bb.putInt(off + 4, v1);
            }
            int pad = buf[buf.length - 1] & 0xff;
            if (pad < 1 || pad > 8) {
                return null;
            }
            return new String(buf, 0, buf.length - pad, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Decrypts the client's Blowfish hex text; null when it is not valid. */
    static String blowfishDecrypt(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher c = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(BLOWFISH_KEY.getBytes(StandardCharsets.UTF_8), "Blowfish"));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] key16(String key) {
        byte[] raw = new byte[16];
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(k, 0, raw, 0, Math.min(k.length, 16));
        return raw;
    }

    /** A width x height PNG (8-bit RGB) filled with one colour, given as "rrggbb". */
    static byte[] solidPng(int width, int height, String rrggbb) {
        int rgb = Integer.parseInt(rrggbb, 16);
        byte[] row = new byte[1 + width * 3]; // filter byte 0, then the pixels
        for (int x = 0; x < width; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        return png(width, height, 2, y -> row);
    }

    /** A size x size PNG of a QR code (zxing core) of the text, black on white. */
    static byte[] qrPng(String text, int size) {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalArgumentException("cannot encode " + text, e);
        }
        return png(m.getWidth(), m.getHeight(), 0, y -> {
            byte[] row = new byte[1 + m.getWidth()];
            for (int x = 0; x < m.getWidth(); x++) {
                row[1 + x] = m.get(x, y) ? 0 : (byte) 0xff;
            }
            return row;
        });
    }

    /** A PNG of 8-bit samples, colour type 0 (grey) or 2 (RGB); each row starts with its filter byte 0. */
    private static byte[] png(int width, int height, int colorType, IntFunction<byte[]> rows) {
        Deflater deflater = new Deflater();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int y = 0; y < height; y++) {
            deflater.setInput(rows.apply(y));
            while (!deflater.needsInput()) {
                idat.write(chunk, 0, deflater.deflate(chunk));
            }
        }
        deflater.finish();
        while (!deflater.finished()) {
            idat.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();

        ByteBuffer ihdr = ByteBuffer.allocate(13);
        ihdr.putInt(width).putInt(height).put((byte) 8).put((byte) colorType).put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        pngChunk(png, "IHDR", ihdr.array());
        pngChunk(png, "IDAT", idat.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }
}
