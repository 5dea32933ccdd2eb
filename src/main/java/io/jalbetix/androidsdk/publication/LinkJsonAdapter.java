package io.jalbetix.androidsdk.publication;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import app.article.util.ArticleUtils;
import app.relay.base.RelayBase;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import kotlin.Metadata;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u0016\u001a\u00020\u00022\u0006\u0010\u0017\u001a\u00020\u0018H\u0016J\u001a\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001c2\b\u0010\u001d\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010\u001e\u001a\u00020\u0011H\u0016R\u0016\u0010\u0006\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\t0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\n\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u000b0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\f\u001a\u0010\u0012\f\u0012\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\r0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u000e\u001a\u0010\u0012\f\u0012\n\u0012\u0004\u0012\u00020\u000f\u0018\u00010\r0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u0010\u001a\u0010\u0012\f\u0012\n\u0012\u0004\u0012\u00020\u0011\u0018\u00010\r0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u0012\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00110\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00110\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lio/jalbetix/androidsdk/publication/LinkJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lio/jalbetix/androidsdk/publication/Link;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "nullableBooleanAdapter", "", "nullableFloatAdapter", "", "nullableIntAdapter", "", "nullableListOfLinkAdapter", "", "nullableListOfLocalizedStringAdapter", "Lio/jalbetix/androidsdk/publication/LocalizedString;", "nullableListOfStringAdapter", "", "nullableStringAdapter", "options", "Lcom/squareup/moshi/JsonReader$Options;", "stringAdapter", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "JalbeTixSDK_release"}, k = 1, mv = {1, 1, 16})
public final class LinkJsonAdapter extends JsonAdapter<Link> {
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    public final JsonAdapter<String> nullableStringAdapter;
    public final JsonAdapter<Boolean> nullableBooleanAdapter;
    public final JsonAdapter<List<String>> nullableListOfStringAdapter;
    public final JsonAdapter<Integer> nullableIntAdapter;
    public final JsonAdapter<Float> nullableFloatAdapter;
    public final JsonAdapter<List<RelayBase>> nullableListOfLocalizedStringAdapter;
    public final JsonAdapter<List<Link>> nullableListOfLinkAdapter;

    @Override
    public String toString() { return "GeneratedJsonAdapter(Link)"; }

    @Override
    public void toJson(JsonWriter writer, Link value) throws IOException {
        if (value == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("href");
        this.stringAdapter.toJson(writer, value.href);
        writer.name("type");
        this.nullableStringAdapter.toJson(writer, value.type);
        writer.name("templated");
        this.nullableBooleanAdapter.toJson(writer, value.templated);
        writer.name("title");
        this.nullableStringAdapter.toJson(writer, value.title);
        writer.name("rel");
        this.nullableListOfStringAdapter.toJson(writer, value.rel);
        writer.name("height");
        this.nullableIntAdapter.toJson(writer, value.height);
        writer.name("width");
        this.nullableIntAdapter.toJson(writer, value.width);
        writer.name("bitrate");
        this.nullableFloatAdapter.toJson(writer, value.bitrate);
        writer.name("duration");
        this.nullableFloatAdapter.toJson(writer, value.duration);
        writer.name("language");
        this.nullableListOfLocalizedStringAdapter.toJson(writer, value.language);
        writer.name("alternate");
        this.nullableListOfLinkAdapter.toJson(writer, value.alternate);
        writer.name("children");
        this.nullableListOfLinkAdapter.toJson(writer, value.children);
        writer.endObject();
    }

    @Override
    public Link fromJson(JsonReader reader) throws IOException {
        String href = null;
        String type = null;
        Boolean templated = null;
        String title = null;
        List<String> rel = null;
        Integer height = null;
        Integer width = null;
        Float bitrate = null;
        Float duration = null;
        List<RelayBase> language = null;
        List<Link> alternate = null;
        List<Link> children = null;

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    href = this.stringAdapter.fromJson(reader);
                    if (href == null) {
                        JsonDataException exception = Util.unexpectedNull("href", "href", reader);
                        Intrinsics.checkExpressionValueIsNotNull(exception, "Util.unexpectedNull(\"hre…ref\",\n            reader)");
                        throw exception;
                    }
                    break;
                case 1:
                    type = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 2:
                    templated = this.nullableBooleanAdapter.fromJson(reader);
                    break;
                case 3:
                    title = this.nullableStringAdapter.fromJson(reader);
                    break;
                case 4:
                    rel = this.nullableListOfStringAdapter.fromJson(reader);
                    break;
                case 5:
                    height = this.nullableIntAdapter.fromJson(reader);
                    break;
                case 6:
                    width = this.nullableIntAdapter.fromJson(reader);
                    break;
                case 7:
                    bitrate = this.nullableFloatAdapter.fromJson(reader);
                    break;
                case 8:
                    duration = this.nullableFloatAdapter.fromJson(reader);
                    break;
                case 9:
                    language = this.nullableListOfLocalizedStringAdapter.fromJson(reader);
                    break;
                case 10:
                    alternate = this.nullableListOfLinkAdapter.fromJson(reader);
                    break;
                case 11:
                    children = this.nullableListOfLinkAdapter.fromJson(reader);
                    break;
            }
        }

        reader.endObject();
        if (href == null) {
            JsonDataException exception = Util.missingProperty("href", "href", reader);
            Intrinsics.checkExpressionValueIsNotNull(exception, "Util.missingProperty(\"href\", \"href\", reader)");
            throw exception;
        } else {
            Link link = new Link(href, type, templated, title, rel, height, width, bitrate, duration, language, alternate, children);

            return link;
        }
    }

    public LinkJsonAdapter(Moshi moshi) {
        super();
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");
        JsonReader.Options readerOptions = JsonReader.Options.of("href", "type", "templated", "title", "rel", "height", "width", "bitrate", "duration", "language", "alternate", "children");
        Intrinsics.checkExpressionValueIsNotNull(readerOptions, "JsonReader.Options.of(\"h… \"alternate\", \"children\")");
        this.options = readerOptions;
        JsonAdapter adapter = moshi.adapter(String.class, SetsKt.emptySet(), "href");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(String::cl\u2026emptySet(),\n      \"href\")");
        this.stringAdapter = adapter;
        adapter = moshi.adapter(String.class, SetsKt.emptySet(), "type");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(String::cl\u2026      emptySet(), \"type\")");
        this.nullableStringAdapter = adapter;
        adapter = moshi.adapter(Boolean.class, SetsKt.emptySet(), "templated");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Boolean::c\u2026 emptySet(), \"templated\")");
        this.nullableBooleanAdapter = adapter;
        adapter = moshi.adapter(ArticleUtils.parameterizedType(List.class, new Type[]{String.class}), SetsKt.emptySet(), "rel");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Types.newP\u2026 emptySet(),\n      \"rel\")");
        this.nullableListOfStringAdapter = adapter;
        adapter = moshi.adapter(Integer.class, SetsKt.emptySet(), "height");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Int::class\u2026    emptySet(), \"height\")");
        this.nullableIntAdapter = adapter;
        adapter = moshi.adapter(Float.class, SetsKt.emptySet(), "bitrate");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Float::cla\u2026   emptySet(), \"bitrate\")");
        this.nullableFloatAdapter = adapter;
        adapter = moshi.adapter(ArticleUtils.parameterizedType(List.class, new Type[]{RelayBase.class}), SetsKt.emptySet(), "language");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Types.newP\u2026  emptySet(), \"language\")");
        this.nullableListOfLocalizedStringAdapter = adapter;
        adapter = moshi.adapter(ArticleUtils.parameterizedType(List.class, new Type[]{Link.class}), SetsKt.emptySet(), "alternate");
        Intrinsics.checkExpressionValueIsNotNull(adapter, "moshi.adapter(Types.newP\u2026Set(),\n      \"alternate\")");
        this.nullableListOfLinkAdapter = adapter;
    }
}
