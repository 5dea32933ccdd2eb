package app.client.shared.android.core.hotspot.scan.bloom;

/**
 * A Bloom filter of hotspot addresses: bitCount bits, tested by hashCount probes each.
 */
public class BloomFilter {
    public final byte[] bits;
    public final long bitCount;
    public final int hashCount;

    public BloomFilter(byte[] bits, int hashCount) {
        this.bits = bits;
        this.bitCount = bits.length * 8L;
        this.hashCount = hashCount;
    }

    /** The 32 bits of value read as an unsigned number. */
    public static long toUnsignedLong(int value) {
        return value & 0xffffffffL;
    }
}
