// Stand-in for Twitter Kit (com.twitter.sdk.android), which the registry does not serve: the
// tweet model fields the app reads when it shows embedded tweets. Only the members used.
package com.twitter.sdk.android.core.models;

public class MediaEntity {
    public String type;
    public VideoInfo videoInfo;
}
