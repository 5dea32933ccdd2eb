package app.io.stream;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A buffered stream over an issue archive entry that is stored XORed with the archive's manifest
 * key: each byte is XORed with key[position % key.length], position counted from the entry start.
 */
public class SizedBufferedInputStream extends BufferedInputStream {

    public final byte[] key;
    public long position;

    public SizedBufferedInputStream(InputStream in, int size, byte[] key) {
        super(in, size);
        this.key = key;
    }

    @Override
    public synchronized int read() throws IOException {
        int b = super.read();
        if (b < 0) {
            return b;
        }
        return (b ^ key[(int) (position++ % key.length)]) & 0xff;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        for (int i = 0; i < n; i++) {
            buffer[offset + i] ^= key[(int) (position++ % key.length)];
        }
        return n;
    }

    @Override
    public synchronized long skip(long count) throws IOException {
        long n = super.skip(count);
        position += n;
        return n;
    }
}
