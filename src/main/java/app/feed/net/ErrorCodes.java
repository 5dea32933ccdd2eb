/*
 * Holds a fixed set of result codes and treats any other nonzero result code as retryable.
 */
package app.feed.net;

import java.util.HashSet;

public final class ErrorCodes {
    /**
     * Filled once in the static block and not changed afterwards by this class.
     */
    public static final HashSet<Integer> CODES;

    static {
        CODES = new HashSet<>();
        CODES.add(1);
        CODES.add(2);
        CODES.add(3);
        CODES.add(4);
        CODES.add(5);
        CODES.add(6);
        CODES.add(7);
        CODES.add(100);
        CODES.add(101);
        CODES.add(200);
        CODES.add(201);
        CODES.add(202);
        CODES.add(203);
        CODES.add(204);
        CODES.add(206);
        CODES.add(400);
        CODES.add(401);
        CODES.add(401);
        CODES.add(410);
        CODES.add(411);
        CODES.add(420);
        CODES.add(421);
        CODES.add(450);
        CODES.add(451);
    }

    public static boolean isRetryable(int resultCode) {
        // Zero counts as not retryable, as does any code in the set; for example 5 and 0 return
        // false, while 8 returns true.
        return resultCode != 0 && !CODES.contains(resultCode);
    }
}
