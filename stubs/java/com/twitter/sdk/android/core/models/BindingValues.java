// Stand-in for Twitter Kit (com.twitter.sdk.android), which the registry does not serve: the
// tweet model fields the app reads when it shows embedded tweets. Only the members used.
package com.twitter.sdk.android.core.models;

import java.util.HashMap;
import java.util.Map;

public class BindingValues {
    private final Map<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }
}
