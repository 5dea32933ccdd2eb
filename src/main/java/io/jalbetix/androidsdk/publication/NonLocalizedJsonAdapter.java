package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import java.io.IOException;
import kotlin.collections.EmptySet;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\n\u001a\u00020\u00022\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u001a\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\b\u0010\u0011\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0012\u001a\u00020\tH\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\t0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013"}, d2 = {"Lio/jalbetix/androidsdk/publication/NonLocalizedJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lio/jalbetix/androidsdk/publication/NonLocalized;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "options", "Lcom/squareup/moshi/JsonReader$Options;", "stringAdapter", "", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "JalbeTixSDK_release"}, k = 1, mv = {1, 1, 16})
public final class NonLocalizedJsonAdapter extends JsonAdapter {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        NonLocalized nonLocalized = (NonLocalized) value;
        if (nonLocalized == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("value");
        this.stringAdapter.toJson(writer, nonLocalized.value);
        writer.endObject();
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String value = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case 0: {
                    value = this.stringAdapter.fromJson(reader);
                    if (value != null) continue;
                    throw Util.unexpectedNull("value_", "value", reader);
                }
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                }
            }
        }
        reader.endObject();
        if (value == null) {
            throw Util.missingProperty("value_", "value", reader);
        }
        return new NonLocalized(value);
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(NonLocalized)";
    }

    public NonLocalizedJsonAdapter(Moshi moshi) {
        JsonReader.Options options = JsonReader.Options.of(new String[]{"value"});
        this.options = options;
        JsonAdapter<String> jsonAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "value");
        this.stringAdapter = jsonAdapter;
    }
}
