// Stand-in for Twitter Kit (com.twitter.sdk.android), which the registry does not serve: the
// tweet model fields the app reads when it shows embedded tweets. Only the members used.
package com.twitter.sdk.android.core.models;

import java.util.List;

public class VideoInfo {
    public List<Variant> variants;

    public static class Variant {
        public String contentType;
        public String url;
    }
}
