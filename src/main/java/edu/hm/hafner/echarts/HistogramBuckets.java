/*
 * Counts a collection of long values into at most ten histogram buckets and gives a label for
 * each. Two layouts are built from the minimum and maximum value. One is linear, with widths from
 * the 1, 2, 5, 10, 20, 50 sequence. The other is logarithmic, with bounds taken from 0, 1, 2, 5,
 * 10, 20, 50 and so on. A Layout record turns its lower bounds into counts and range labels.
 */
package edu.hm.hafner.echarts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.LongStream;

/**
 * Provides bucket distributions with dynamic intervals for a histogram.
 */
public final class HistogramBuckets {
    /** Maximum number of buckets. */
    public static final int MAX_BUCKETS = 10;

    private static final int[] NICE_FACTORS = {1, 2, 5};
    private static final int DECIMAL = 10;

    /**
     * Distributes the values over all buckets.
     *
     * @param values
     *         the values to distribute
     *
     * @return the buckets
     */
    @SuppressWarnings("PMD.PrematureDeclaration")
    public static HistogramBuckets distribute(final Collection<Long> values) {
        if (values.isEmpty()) {
            return new HistogramBuckets(List.of(), List.of());
        }
        var min = values.stream().mapToLong(Long::longValue).min().orElseThrow();
        var max = values.stream().mapToLong(Long::longValue).max().orElseThrow();

        Layout linear = createLinearLayout(min, max);
        // Logarithmic bounds start at zero, so negative values use the linear layout only.
        if (min < 0) {
            return linear.distribute(values);
        }

        HistogramBuckets linearBuckets = linear.distribute(values);
        HistogramBuckets logarithmicBuckets = createLogarithmicLayout(min, max).distribute(values);
        // The strict comparison keeps the linear layout when both layouts have the same largest
        // count.
        if (logarithmicBuckets.getLargestCount() < linearBuckets.getLargestCount()) {
            return logarithmicBuckets;
        }
        return linearBuckets;
    }

    /**
     * Tries widths in ascending order and keeps the first that needs at most ten buckets; for min
     * 3 and max 47, widths 1 and 2 need 45 and 23 buckets, width 5 starts at 0 and needs exactly
     * 10.
     */
    private static Layout createLinearLayout(final long min, final long max) {
        var step = 1L;
        while (true) {
            for (int factor : NICE_FACTORS) {
                var width = step * factor;
                // floorDiv rounds down to a multiple of width, also for negatives: min -3 with
                // width 5 gives -5.
                var lower = Math.floorDiv(min, width) * width;
                if ((max - lower) / width + 1 <= MAX_BUCKETS) {
                    List<Long> bounds = LongStream.range(0, (max - lower) / width + 1).map(i -> lower + i * width).boxed().toList();
                    return new Layout(bounds, width, false);
                }
            }
            step *= DECIMAL;
        }
    }

    private static Layout createLogarithmicLayout(final long min, final long max) {
        List<Long> niceBounds = createNiceBounds(max);
        // Starts at the largest nice bound not above min; at most ten bounds are kept, so larger
        // values fall into the open last bucket.
        long start = niceBounds.stream().filter(bound -> bound <= min).mapToLong(Long::longValue).max().orElse(0);
        List<Long> bounds = niceBounds.stream().filter(bound -> bound >= start && bound <= max).limit(MAX_BUCKETS).toList();
        return new Layout(bounds, 1, true);
    }

    private static List<Long> createNiceBounds(final long max) {
        var bounds = new ArrayList<Long>();
        bounds.add(0L);
        long step = 1;
        // Stops only after a bound exceeds max, so max 0 yields 0, 1, 2, 5.
        while (bounds.get(bounds.size() - 1) <= max) {
            for (int factor : NICE_FACTORS) {
                bounds.add(step * factor);
            }
            step *= DECIMAL;
        }
        return bounds;
    }

    private HistogramBuckets(final List<String> labels, final List<Integer> counts) {
        this.labels = labels;
        this.counts = counts;
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<Integer> getCounts() {
        return counts;
    }

    private int getLargestCount() {
        return counts.stream().mapToInt(Integer::intValue).max().orElse(0);
    }

    private final List<String> labels;
    private final List<Integer> counts;

    private record Layout(List<Long> lowerBounds, long width, boolean openEnd) {
        HistogramBuckets distribute(final Collection<Long> values) {
            var buckets = new int[lowerBounds.size()];
            values.forEach(value -> buckets[getBucket(value)]++);

            return new HistogramBuckets(createLabels(), Arrays.stream(buckets).boxed().toList());
        }

        private int getBucket(final long value) {
            // Index 0 is never compared, so values below the first bound are counted in bucket 0.
            for (var i = lowerBounds.size() - 1; i > 0; i--) {
                if (value >= lowerBounds.get(i)) {
                    return i;
                }
            }
            return 0;
        }

        private List<String> createLabels() {
            var labels = new ArrayList<String>();
            var last = lowerBounds.size() - 1;
            // Each range ends one below the next bound, so 5 and 10 give 5–9.
            for (var i = 0; i < last; i++) {
                labels.add(createRange(lowerBounds.get(i), lowerBounds.get(i + 1) - 1));
            }
            Long lastBound = lowerBounds.get(last);
            // The logarithmic last bucket has no upper end, while the linear one spans a single
            // width.
            if (openEnd) {
                labels.add("≥ " + lastBound);
            }
            else {
                labels.add(createRange(lastBound, lastBound + width - 1));
            }
            return labels;
        }

        private static String createRange(final long from, final long to) {
            // A bucket holding a single value, as with width 1, is labelled by that number alone.
            if (from == to) {
                return String.valueOf(from);
            }
            return from + "–" + to;
        }
    }
}
