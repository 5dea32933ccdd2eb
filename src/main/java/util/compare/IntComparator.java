package util.compare;

/**
 * Three-way comparison of two ints.
 */
public final class IntComparator {

    private IntComparator() {
    }

    public static int compareValues(int a, int b) {
        return Integer.compare(a, b);
    }
}
