/*
 * Turns text into a QR BitMatrix with zxing's QRCodeWriter and copies it into an ARGB bitmap, one
 * pixel per matrix element. The bitmap therefore takes the matrix's size.
 */
package im.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/**
 * Draws text as a QR code bitmap with zxing core.
 */
public class QrCodeEncoder {

    /**
     * Black modules on white, at least width x height pixels (zxing enlarges a size too small for
     * the code). hints go to zxing as they are; null keeps its defaults.
     */
    public static Bitmap encode(String content, int width, int height, Map<EncodeHintType, ?> hints)
            throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // The matrix size, not the requested size, sets the bitmap's size.
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                // The array is row-major: element (x 2, y 1) of a matrix 3 wide goes to index
                // 1*3+2 = 5.
                pixels[y * matrixWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // The stride equals the matrix width, since the array was filled row by row with no
        // padding.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }
}
