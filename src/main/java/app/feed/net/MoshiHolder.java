/*
 * Builds one shared Moshi instance at class load, with Kotlin class support and a null-safe date
 * adapter, for the JSON parsers in this package.
 */
package app.feed.net;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;

import java.util.Date;

public final class MoshiHolder {
    public static final com.squareup.moshi.Moshi MOSHI;

    static {
        com.squareup.moshi.Moshi.Builder builder = new com.squareup.moshi.Moshi.Builder();
        builder.add(new com.squareup.moshi.KotlinJsonAdapterFactory());
        Class<Date> dateClass = Date.class;
        // nullSafe lets JSON null map to a null Date without reaching the date adapter.
        com.squareup.moshi.JsonAdapter<Date> dateAdapter = new MoshiDateAdapter().nullSafe();
        builder.add(dateClass, dateAdapter);
        MOSHI = builder.build();
    }
}
