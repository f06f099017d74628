/*
 * Checks that HistogramBuckets.distribute turns a list of long values into two parallel lists,
 * bucket labels and per-bucket counts. The cases cover logarithmic buckets, linear buckets,
 * negative values and empty input, and each passes its values and expected lists to assertBuckets.
 */
package edu.hm.hafner.echarts;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HistogramBucketsTest {
    @Test
    void shouldDistributeValuesOverLogarithmicBuckets() {
        // Values 2 and 3 share the "2–4" bucket, and 1000 lands in the open-ended top bucket.
        assertBuckets(List.of(1L, 2L, 3L, 1000L),
                List.of("1", "2–4", "5–9", "10–19", "20–49", "50–99", "100–199", "200–499", "500–999", "≥ 1000"),
                List.of(1, 2, 0, 0, 0, 0, 0, 0, 0, 1));
    }

    @Test
    void shouldKeepLinearBucketsWhenLargestCountIsEqual() {
        // Values 3 and 47 give ten linear buckets of width 5 from 0 to 49.
        assertBuckets(List.of(3L, 47L),
                List.of("0–4", "5–9", "10–14", "15–19", "20–24", "25–29", "30–34", "35–39", "40–44", "45–49"),
                List.of(1, 0, 0, 0, 0, 0, 0, 0, 0, 1));
        assertBuckets(List.of(0L, 1_000_000L),
                List.of("0–199999", "200000–399999", "400000–599999", "600000–799999", "800000–999999",
                        "1000000–1199999"),
                List.of(1, 0, 0, 0, 0, 1));
        // Two equal values yield one bucket, labelled by that value, holding both.
        assertBuckets(List.of(5L, 5L), List.of("5"), List.of(2));
    }

    @Test
    void shouldUseLinearBucketsOnlyForNegativeValues() {
        // With a negative value, buckets are linear with width 20 from -100, so 5 and 7 both fall
        // into "0–19".
        assertBuckets(List.of(-100L, 5L, 7L),
                List.of("-100–-81", "-80–-61", "-60–-41", "-40–-21", "-20–-1", "0–19"),
                List.of(1, 0, 0, 0, 0, 2));
    }

    @Test
    void shouldCreateNoBucketsWithoutValues() {
        assertBuckets(List.of(), List.of(), List.of());
    }

    private void assertBuckets(final List<Long> values, final List<String> labels, final List<Integer> counts) {
        var buckets = HistogramBuckets.distribute(values);

        // Lists are compared in order, so bucket order matters as well as the values.
        assertEquals(labels, buckets.getLabels());
        assertEquals(counts, buckets.getCounts());
    }
}
