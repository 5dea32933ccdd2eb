package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import app.article.util.ArticleUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import kotlin.Metadata;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u000b\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\rH\u0016J\u001a\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u0013\u001a\u00020\bH\u0016R \u0010\u0006\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\b0\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014", d2 = {"Lio/jalbetix/androidsdk/publication/LocalizedJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lio/jalbetix/androidsdk/publication/Localized;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "mapOfStringStringAdapter", "", "", "options", "Lcom/squareup/moshi/JsonReader$Options;", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "JalbeTixSDK_release"}, k = 1, mv = {1, 1, 16})
public final class LocalizedJsonAdapter extends JsonAdapter<Localized> {
    public final JsonReader.Options options;
    public final JsonAdapter<Map<String, String>> mapOfStringStringAdapter;

    @Override
    public String toString() { return "GeneratedJsonAdapter(Localized)"; }

    @Override
    public void toJson(JsonWriter writer, Localized value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("entries");
        this.mapOfStringStringAdapter.toJson(writer, value.entries);
        writer.endObject();
    }

    @Override
    public Localized fromJson(JsonReader reader) throws IOException {
        Map<String, String> entries = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    entries = this.mapOfStringStringAdapter.fromJson(reader);
                    if (entries == null) {
                        JsonDataException exception = Util.unexpectedNull("entries", "entries", reader);
                        Intrinsics.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"entries\", \"entries\", reader)");
                        throw exception;
                    }
            }
        }

        reader.endObject();
        if (entries == null) {
            JsonDataException exception = Util.missingProperty("entries", "entries", reader);
            Intrinsics.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"entries\", \"entries\", reader)");
            throw exception;
        } else {
            return new Localized(entries);
        }
    }

    public LocalizedJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        JsonReader.Options readerOptions = JsonReader.Options.of("entries");
        Intrinsics.checkExpressionValueIsNotNull(readerOptions, "JsonReader.Options.of(\"entries\")");
        this.options = readerOptions;
        JsonAdapter adapter = moshi.adapter(ArticleUtils.parameterizedType(Map.class, new Type[]{String.class, String.class}), SetsKt.emptySet(), "entries");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Types.newP\u2026), emptySet(), \"entries\")");
        this.mapOfStringStringAdapter = adapter;
    }
}
