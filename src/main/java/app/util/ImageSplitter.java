package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorrato.android.entity.ImagePiece;

import java.util.HashMap;

public class ImageSplitter {

    /**
     * Cuts bitmap into rows x cols equal pieces, row by row. Piece n (from 0) has index n and key
     * "e" + n in three digits ("e000", "e001", …), the key the emoji tags "<eN>" use.
     */
    public static HashMap<String, ImagePiece> splitBitmap(Context context, Bitmap bitmap, int rows, int cols) {
        HashMap<String, ImagePiece> pieces = new HashMap<>();
        int w = bitmap.getWidth() / cols;
        int h = bitmap.getHeight() / rows;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                ImagePiece piece = new ImagePiece();
                piece.index = r * cols + c;
                piece.bitmap = Bitmap.createBitmap(bitmap, c * w, r * h, w, h);
                pieces.put("e" + String.format("%03d", piece.index), piece);
            }
        }
        return pieces;
    }
}
