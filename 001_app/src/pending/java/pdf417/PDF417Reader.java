package pdf417;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sa.j_2;

import barcode.e_2;
import barcode.h_2;
import barcode.m_2;
import barcode.o_2;
import barcode.q_2;
import barcode.r_2;
import barcode.s_2;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 *
 */
public final class PDF417Reader implements o_2 {

    @Override
    public q_2 b(v9.c_2 image) throws m_2, h_2, v9.d_2 {
        return a(image, null);
    }

    @Override
    public q_2 a(v9.c_2 image, Map<e_2,?> hints)
        throws m_2, h_2, v9.d_2 {
        q_2[] barcode = decodeBarcodes(image, hints, false);
        // Only the first decoded barcode is returned. A null or empty result throws what m_2.a()
        // returns instead of returning null.
        if (barcode == null || barcode.length == 0 || barcode[0] == null) {
            throw m_2.a();
        }
        return barcode[0];
    }

    @Override
    public void reset() {
        // nothing needs to be reset
    }

    private static q_2[] decodeBarcodes(v9.c_2 image,
                                        Map<e_2,?> hints,
                                        boolean multiple)
        throws m_2, h_2, v9.d_2 {

        List<q_2> results = new ArrayList<q_2>();
        // Within this class, decodeBarcodes is only ever called with multiple set to false.
        ua.b_2 detectionResult = ua.a_2.c(image, hints, multiple);
        // Each points array needs at least eight entries, and any of them may be null. Entries 4-7
        // go to j_2.i, and the pairs (0,4), (6,2), (1,5) and (7,3) feed the width estimates.
        for (s_2[] points : detectionResult.b()) {
            da.e_2 decoderResult = j_2.i(detectionResult.a(),
                    points[4],
                    points[5],
                    points[6],
                    points[7],
                    getMinWidth(points),
                    getMaxWidth(points));
            q_2 result = new q_2(decoderResult.h(),
                    decoderResult.e(),
                    points, v9.a_2.PDF_417);
            result.h(r_2.ERROR_CORRECTION_LEVEL, decoderResult.b());
            ra.c_2 pdf417ResultMetadata = (ra.c_2) decoderResult.d();
            if (pdf417ResultMetadata != null) {
                result.h(r_2.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }
            results.add(result);
        }
        return results.toArray(new q_2[results.size()]);
    }

    /**
     * Widths from pairs (6,2) and (7,3) are scaled by 17/18 before comparing, so 180 counts as
     * 170. A pair with a null point gives 0, so it never wins the max.
     */
    private static int getMaxWidth(s_2[] points) {
        return Math.max(
                Math.max(getPairWidth(points[0], points[4]),
                        getPairWidth(points[6], points[2]) * 17 / 18),
                Math.max(getPairWidth(points[1], points[5]),
                        getPairWidth(points[7], points[3]) * 17 / 18));
    }

    private static int getPairWidth(s_2 statPoint, s_2 endPoint) {
        if (statPoint == null || endPoint == null) {
            return 0;
        }
        // Only the c() coordinate is compared, and the absolute difference is truncated to int.
        return (int) Math.abs(statPoint.c() - endPoint.c());
    }

    private static int getMinWidth(s_2[] points) {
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
    private static int getPairMinWidth(s_2 statPoint, s_2 endPoint) {
        if (statPoint == null || endPoint == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(statPoint.c() - endPoint.c());
    }

}
