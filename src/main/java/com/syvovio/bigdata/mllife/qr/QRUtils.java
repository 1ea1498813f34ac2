package com.syvovio.bigdata.mllife.qr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片(虚拟订单的兑换码)
 */
public class QRUtils {

    /** 二维码边长(px) */
    private static final int QR_SIZE = 500;

    /** 黑色二维码 */
    public static Bitmap createQRImage(String content) {
        return createQRImage(content, Color.BLACK);
    }

    /**
     * 用 color 画二维码(如半透明表示已使用/已过期), 中间叠加 logo(标记图),
     * logo 宽度为二维码宽度的 scale 倍
     */
    public static Bitmap addLogo(String content, int color, Bitmap logo, float scale) {
        Bitmap qr = createQRImage(content, color);
        if (qr == null || logo == null || logo.getWidth() <= 0 || logo.getHeight() <= 0) {
            return qr;
        }
        int w = qr.getWidth();
        int h = qr.getHeight();
        int logoW = (int) (w * scale);
        int logoH = logoW * logo.getHeight() / logo.getWidth();
        int left = (w - logoW) / 2;
        int top = (h - logoH) / 2;
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        return qr;
    }

    private static Bitmap createQRImage(String content, int color) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
