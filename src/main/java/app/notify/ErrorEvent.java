/*
 * Immutable description of an error to show: a title, a message and two ErrorActions for the
 * positive and negative answers. All four parts are required, and equality, hashing and the string
 * form are built from them, so two events with equal parts count as the same event.
 * CancelActionListener reads negativeAction when a dialog showing the event is cancelled.
 */
package app.notify;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorEvent {

    public final String title;

    public final String message;

    public final ErrorAction positiveAction;

    public final ErrorAction negativeAction;

    public ErrorEvent(String title, String message, ErrorAction positiveAction, ErrorAction negativeAction) {
        // The arguments are checked in the order title, message, positiveAction, negativeAction,
        // so with several nulls the first one in that order is the one reported.
        if (title == null) {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        }
        if (message == null) {
            Intrinsics.checkNotNullParameter(null, "message");
            throw null;
        }
        if (positiveAction == null) {
            Intrinsics.checkNotNullParameter(null, "positiveAction");
            throw null;
        }
        if (negativeAction == null) {
            Intrinsics.checkNotNullParameter(null, "negativeAction");
            throw null;
        }
        this.title = title;
        this.message = message;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ErrorEvent) {
                ErrorEvent other = (ErrorEvent) o;
                // Actions compare through ErrorAction.equals, so their callbacks must be equal as
                // well as their names.
                if (Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(message, other.message)
                        && Intrinsics.areEqual(positiveAction, other.positiveAction)
                        && Intrinsics.areEqual(negativeAction, other.negativeAction)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ErrorEvent(title=" + title + ", message=" + message + ", positiveAction=" + positiveAction + ", negativeAction=" + negativeAction + ")";
    }

    @Override
    public int hashCode() {
        String str = title;
        // Parts fold as ((title*31 + message)*31 + positive)*31 + negative; with part hashes 1, 2,
        // 3 and 4 this gives ((1*31+2)*31+3)*31+4 = 31810. Int overflow simply wraps.
        int result = (str != null ? str.hashCode() : 0) * 31;
        String str2 = message;
        int result2 = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        ErrorAction errorAction = positiveAction;
        int result3 = (result2 + (errorAction != null ? errorAction.hashCode() : 0)) * 31;
        ErrorAction errorAction2 = negativeAction;
        return result3 + (errorAction2 != null ? errorAction2.hashCode() : 0);
    }
}
