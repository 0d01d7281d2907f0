/*
 * Builds QR code bitmaps with ZXing. createQRCode encodes the text into a BitMatrix of the
 * requested size and copies it pixel by pixel into a black-and-white ARGB bitmap.
 * createQRCodeWithLogo draws a logo over the centre of that bitmap. Both return null when the text
 * is empty, the size is not positive or encoding fails.
 */
package com.draririx.k9app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCode {

    /**
     * 生成 size x size 的黑白二维码；内容为空或生成失败时返回 null
     */
    public static Bitmap createQRCode(String text, int size) {
        // Rejecting a size of 0 or less also prevents a zero-length pixel array and an invalid
        // Bitmap.createBitmap call.
        if (text == null || text.length() == 0 || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is the highest ZXing level, so the code can still be read when the centre
            // logo covers some modules; the margin is kept at 1 module.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            // ZXing scales the code to fill the requested width and height, so the matrix is
            // indexed directly with 0..size-1.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major layout: the pixel at column x of row y goes to index y*size+x,
                    // matching the stride of size passed to setPixels.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成中间带 logo（边长为二维码的 1/5）的二维码
     */
    public static Bitmap createQRCodeWithLogo(String text, int size, Bitmap logo) {
        Bitmap qr = createQRCode(text, size);
        if (qr == null || logo == null) {
            return qr;
        }
        // With size 500, logoSize is 100 and left is 200, so the logo is scaled into the square
        // from 200 to 300 on both axes.
        int logoSize = size / 5;
        int left = (size - logoSize) / 2;
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return qr;
    }
}
