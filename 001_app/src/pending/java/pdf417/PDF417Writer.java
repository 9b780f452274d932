package pdf417;

import java.nio.charset.Charset;
import java.util.Map;

import barcode.a_2;
import barcode.g_2;
import barcode.u_2;
import barcode.v_2;

import va.e_2;

/**
 * This object renders a PDF417 code as a bit matrix.
 *
 */
public final class PDF417Writer implements u_2 {

    @Override
    public da.b_2 a(String contents, a_2 format, int width, int height, Map<g_2,?> hints)
            throws v_2 {

        if (format != a_2.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        e_2 encoder = new e_2();

        // Defaults are error correction level 2 and a margin of 30 cells on every side.
        int errorCorrectionLevel = 2;
        int margin = 30;

        if (hints != null) {
            if (hints.containsKey(g_2.PDF417_COMPACT)) {
                // Hint values are read through toString(), so both typed values and strings work.
                // parseInt, Charset.forName and enum valueOf throw on bad text.
                encoder.h(Boolean.valueOf(hints.get(g_2.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(g_2.PDF417_COMPACTION)) {
                encoder.i(va.c_2.valueOf(hints.get(g_2.PDF417_COMPACTION).toString()));
            }

            if (hints.containsKey(g_2.PDF417_DIMENSIONS)) {
                // Unlike the other hints, this value is cast, so it must be a va.d_2 instance.
                va.d_2 dimensions = (va.d_2)hints.get(g_2.PDF417_DIMENSIONS);
                encoder.j(dimensions.a(),
                        dimensions.c(),
                        dimensions.b(),
                        dimensions.d());
            }


            if (hints.containsKey(g_2.MARGIN)) {
                margin = Integer.parseInt(hints.get(g_2.MARGIN).toString());
            }

            if (hints.containsKey(g_2.ERROR_CORRECTION)) {
                errorCorrectionLevel =
                        Integer.parseInt(hints.get(g_2.ERROR_CORRECTION).toString());
            }

            if (hints.containsKey(g_2.CHARACTER_SET)) {
                encoder.k(Charset.forName(hints.get(g_2.CHARACTER_SET).toString()));
            }
        }

        return encodeLowLevel(encoder, contents, errorCorrectionLevel, width, height, margin);
    }

    private static da.b_2 encodeLowLevel(e_2 encoder,
                                         String contents,
                                         int errorCorrectionLevel,
                                         int width,
                                         int height,
                                         int margin) throws v_2 {
        encoder.e(contents, errorCorrectionLevel);

        //Encode the barcode
        byte[][] originalScale = encoder.f().b(1, 4);

        // Rotate when the requested orientation differs from the barcode's
        boolean rotated = false;
        // The XOR is true when exactly one side is taller than wide, meaning the target is
        // portrait but the matrix is not, or the reverse.
        if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
            originalScale = rotateArray(originalScale);
            rotated = true;
        }
        // Integer division is used, and the smaller factor wins so the symbol fits both sides. A
        // 300x100 target with a 100x20 matrix gives scaleX 3, scaleY 5 and scale 3.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        int scale = scaleX;
        if (scaleX < scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }

        // At scale 1, or 0 when the target is smaller than the matrix, the unscaled matrix is used
        // and the output is not fitted to width and height.
        if (scale > 1) {
            byte[][] scaledMatrix =
                    encoder.f().b(scale,
                            scale << 2);
            if (rotated) {
                // The matrix is rebuilt from the encoder in its unrotated form, so it must be
                // rotated again.
                scaledMatrix = rotateArray(scaledMatrix);
            }
            return bitMatrixFromBitArray(scaledMatrix, margin);
        }
        return bitMatrixFromBitArray(originalScale, margin);
    }

    // The input matrix uses 0 == white, 1 == black.
    private static da.b_2 bitMatrixFromBitArray(byte[][] input, int margin) {

        int whiteSpace = margin * 2;
        da.b_2 output =
                new da.b_2(input[0].length + whiteSpace, input.length + whiteSpace);
        output.b();
        // Rows are written from yOutput downward, starting margin + 1 below output.i(), so input
        // row 0 ends up last and the image is flipped vertically.
        int yOutput = output.i() - margin - 1;
        for (int y = 0; y < input.length; y++) {
            for (int x = 0; x < input[0].length; x++) {
                //Zero is white in the byte matrix
                if (input[y][x] == 1) {
                    output.n(x + margin, yOutput);
                }
            }
            yOutput--;
        }
        return output;
    }

    // Rotates the matrix by 90 degrees.
    private static byte[][] rotateArray(byte[][] bitarray) {
        // The result has swapped dimensions. Row ii becomes column length - ii - 1, so in a 2x3
        // input, row 0 becomes column 1 of a 3x2 output.
        byte[][] temp = new byte[bitarray[0].length][bitarray.length];
        for (int ii = 0; ii < bitarray.length; ii++) {
            int inverseii = bitarray.length - ii - 1;
            for (int jj = 0; jj < bitarray[0].length; jj++) {
                temp[jj][inverseii] = bitarray[ii][jj];
            }
        }
        return temp;
    }

}
