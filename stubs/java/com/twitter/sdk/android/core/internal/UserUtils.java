// Stand-in for Twitter Kit (com.twitter.sdk.android), which the registry does not serve: the
// tweet model fields the app reads when it shows embedded tweets. Only the members used.
package com.twitter.sdk.android.core.internal;

public class UserUtils {

    /** The sizes of a profile image; each size's URL differs only in its suffix. */
    public enum AvatarSize {
        NORMAL("_normal"), BIGGER("_bigger"), MINI("_mini"), ORIGINAL("_original"), REASONABLY_SMALL("_reasonably_small");

        private final String suffix;

        AvatarSize(String suffix) {
            this.suffix = suffix;
        }

        public String getSuffix() {
            return suffix;
        }
    }
}
