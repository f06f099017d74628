import java.util.Arrays;

import edu.hm.hafner.echarts.HistogramBuckets;

/**
 * Counts the long values given as arguments into histogram buckets and prints one line a bucket.
 */
public final class HistogramExample {
    public static void main(final String... args) {
        var buckets = HistogramBuckets.distribute(Arrays.stream(args).map(Long::valueOf).toList());
        for (var i = 0; i < buckets.getLabels().size(); i++) {
            System.out.println(buckets.getLabels().get(i) + ": " + buckets.getCounts().get(i));
        }
    }
}
