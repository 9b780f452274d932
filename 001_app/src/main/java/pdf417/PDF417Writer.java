package pdf417;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * This object renders a PDF417 code as a bit matrix.
 *
 */
public final class PDF417Writer implements Writer {

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
            throws WriterException {

        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        PDF417 encoder = new PDF417();

        // Defaults are error correction level 2 and a margin of 30 cells on every side.
        int errorCorrectionLevel = 2;
        int margin = 30;

        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                // Hint values are read through toString(), so both typed values and strings work.
                // parseInt, Charset.forName and enum valueOf throw on bad text.
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }

            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // Unlike the other hints, this value is cast, so it must be a Dimensions instance.
                Dimensions dimensions = (Dimensions)hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(),
                        dimensions.getMinCols(),
                        dimensions.getMaxRows(),
                        dimensions.getMinRows());
            }


            if (hints.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }

            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel =
                        Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }

            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
            }
        }

        return encodeLowLevel(encoder, contents, errorCorrectionLevel, width, height, margin);
    }

    private static BitMatrix encodeLowLevel(PDF417 encoder,
                                         String contents,
                                         int errorCorrectionLevel,
                                         int width,
                                         int height,
                                         int margin) throws WriterException {
        encoder.generateBarcodeLogic(contents, errorCorrectionLevel);

        //Encode the barcode
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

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
                    encoder.getBarcodeMatrix().getScaledMatrix(scale,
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
    private static BitMatrix bitMatrixFromBitArray(byte[][] input, int margin) {

        int whiteSpace = margin * 2;
        BitMatrix output =
                new BitMatrix(input[0].length + whiteSpace, input.length + whiteSpace);
        output.clear();
        // Rows are written from yOutput downward, starting margin + 1 below output.getHeight(), so input
        // row 0 ends up last and the image is flipped vertically.
        int yOutput = output.getHeight() - margin - 1;
        for (int y = 0; y < input.length; y++) {
            for (int x = 0; x < input[0].length; x++) {
                //Zero is white in the byte matrix
                if (input[y][x] == 1) {
                    output.set(x + margin, yOutput);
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
