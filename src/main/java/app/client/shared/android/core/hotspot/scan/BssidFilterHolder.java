package app.client.shared.android.core.hotspot.scan;

import app.client.shared.android.core.hotspot.scan.bloom.BloomFilter;

/**
 * Holds the Bloom filter of known hotspot addresses that scanned Wi-Fi BSSIDs are tested against;
 * while it holds none, no address matches.
 */
public class BssidFilterHolder {
    public volatile BloomFilter bloomFilter;
}
