/*
 * Converts between MessageType constants and integers: decoding searches the enum by getValue,
 * while encoding returns the constant's ordinal.
 */
package io.jalbetix.androidsdk.relay;

import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public final class MessageTypeAdapter {
    /**
     * Returns the first constant whose getValue equals the input; an unmatched value throws
     * NoSuchElementException.
     */
    public final MessageType fromJson(int value) {
        MessageType type = null;
        for (MessageType next : MessageType.values()) {
            if (next.getValue() == value) {
                type = next;
                break;
            }
        }

        if (type == null) {
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        } else {
            return type;
        }
    }

    public final int toJson(MessageType messageType) {
        if (messageType == null) {
            // This intrinsic throws NullPointerException naming messageType, so null never reaches
            // ordinal().
            Intrinsics.checkNotNullParameter(null, "messageType");
        }

        return messageType.ordinal();
    }
}
