// Stand-in for Twitter Kit (com.twitter.sdk.android), which the registry does not serve: a link's
// character range in a tweet's display text. Only the members used.
package com.twitter.sdk.android.tweetui;

public class FormattedUrlEntity {
    public int start;
    public int end;
}
