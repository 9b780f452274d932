package pdf417;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.DecoderResult;

import com.google.zxing.pdf417.PDF417ResultMetadata;

import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 *
 */
public final class PDF417Reader implements Reader {

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
        throws NotFoundException, ChecksumException, FormatException {
        Result[] barcode = decodeBarcodes(image, hints, false);
        // Only the first decoded barcode is returned. A null or empty result throws what NotFoundException.getNotFoundInstance()
        // returns instead of returning null.
        if (barcode == null || barcode.length == 0 || barcode[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return barcode[0];
    }

    @Override
    public void reset() {
        // nothing needs to be reset
    }

    private static Result[] decodeBarcodes(BinaryBitmap image,
                                        Map<DecodeHintType,?> hints,
                                        boolean multiple)
        throws NotFoundException, ChecksumException, FormatException {

        List<Result> results = new ArrayList<Result>();
        // Within this class, decodeBarcodes is only ever called with multiple set to false.
        PDF417DetectorResult detectionResult = Detector.detect(image, hints, multiple);
        // Each points array needs at least eight entries, and any of them may be null. Entries 4-7
        // go to PDF417ScanningDecoder.decode, and the pairs (0,4), (6,2), (1,5) and (7,3) feed the width estimates.
        for (ResultPoint[] points : detectionResult.getPoints()) {
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectionResult.getBits(),
                    points[4],
                    points[5],
                    points[6],
                    points[7],
                    getMinWidth(points),
                    getMaxWidth(points));
            Result result = new Result(decoderResult.getText(),
                    decoderResult.getRawBytes(),
                    points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.getOther();
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        return results.toArray(new Result[results.size()]);
    }

    /**
     * Widths from pairs (6,2) and (7,3) are scaled by 17/18 before comparing, so 180 counts as
     * 170. A pair with a null point gives 0, so it never wins the max.
     */
    private static int getMaxWidth(ResultPoint[] points) {
        return Math.max(
                Math.max(getPairWidth(points[0], points[4]),
                        getPairWidth(points[6], points[2]) * 17 / 18),
                Math.max(getPairWidth(points[1], points[5]),
                        getPairWidth(points[7], points[3]) * 17 / 18));
    }

    private static int getPairWidth(ResultPoint statPoint, ResultPoint endPoint) {
        if (statPoint == null || endPoint == null) {
            return 0;
        }
        // Only the getX() coordinate is compared, and the absolute difference is truncated to int.
        return (int) Math.abs(statPoint.getX() - endPoint.getX());
    }

    private static int getMinWidth(ResultPoint[] points) {
        return Math.min(
                Math.min(getPairMinWidth(points[0], points[4]),
                        getPairMinWidth(points[6], points[2]) * 17 / 18),
                Math.min(getPairMinWidth(points[1], points[5]),
                        getPairMinWidth(points[7], points[3]) * 17 / 18));
    }

    /**
     * A pair with a null point gives Integer.MAX_VALUE so that it never wins the min in
     * getMinWidth.
     */
    private static int getPairMinWidth(ResultPoint statPoint, ResultPoint endPoint) {
        if (statPoint == null || endPoint == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(statPoint.getX() - endPoint.getX());
    }

}
