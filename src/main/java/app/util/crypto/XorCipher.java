package app.util.crypto;

/**
 * XOR with a repeating key: applying it twice gives the input back.
 */
public class XorCipher {
    public final byte[] key;

    public XorCipher(byte[] key) {
        this.key = key;
    }

    /** Writes length bytes of input from inOffset, each XORed with the key, to output at outOffset. */
    public void xor(byte[] input, int inOffset, byte[] output, int outOffset, int length) {
        for (int i = 0; i < length; i++) {
            output[outOffset + i] = (byte) (input[inOffset + i] ^ key[i % key.length]);
        }
    }
}
