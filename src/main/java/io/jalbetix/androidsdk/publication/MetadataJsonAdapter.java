package io.jalbetix.androidsdk.publication;

import app.article.util.ArticleUtils;
import app.relay.base.RelayBase;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import kotlin.collections.EmptySet;

@kotlin.Metadata(bv = {1, 0, 3}, d1 = {"\0h\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0007\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u001b\u001a\u00020\u00022\u0006\u0010\u001c\u001a\u00020\u001dH\u0016J\u001a\u0010\u001e\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020!2\b\u0010\"\u001a\u0004\u0018\u00010\u0002H\u0016J\b\u0010#\u001a\u00020\u0014H\u0016R\u0014\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\b\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\t0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\n\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u000b0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\f\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\r0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u000e\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u000f0\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u0010\u001a\u0010\u0012\f\u0012\n\u0012\u0004\u0012\u00020\u0012\u0018\u00010\u00110\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u0013\u001a\u0010\u0012\f\u0012\n\u0012\u0004\u0012\u00020\u0014\u0018\u00010\u00110\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u0015\u001a\u0010\u0012\f\u0012\n\u0012\u0004\u0012\u00020\u0016\u0018\u00010\u00110\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u0017\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00070\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0016\u0010\u0018\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010\u00140\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u001aX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006$"}, d2 = {"Lio/jalbetix/androidsdk/publication/MetadataJsonAdapter;", "Lcom/squareup/moshi/JsonAdapter;", "Lio/jalbetix/androidsdk/publication/Metadata;", "moshi", "Lcom/squareup/moshi/Moshi;", "(Lcom/squareup/moshi/Moshi;)V", "localizedStringAdapter", "Lio/jalbetix/androidsdk/publication/LocalizedString;", "nullableBelongsToAdapter", "Lio/jalbetix/androidsdk/publication/BelongsTo;", "nullableBooleanAdapter", "", "nullableFloatAdapter", "", "nullableIntAdapter", "", "nullableListOfContributorAdapter", "", "Lio/jalbetix/androidsdk/publication/Contributor;", "nullableListOfStringAdapter", "", "nullableListOfSubjectAdapter", "Lio/jalbetix/androidsdk/publication/Subject;", "nullableLocalizedStringAdapter", "nullableStringAdapter", "options", "Lcom/squareup/moshi/JsonReader$Options;", "fromJson", "reader", "Lcom/squareup/moshi/JsonReader;", "toJson", "", "writer", "Lcom/squareup/moshi/JsonWriter;", "value", "toString", "JalbeTixSDK_release"}, k = 1, mv = {1, 1, 16})
public final class MetadataJsonAdapter extends JsonAdapter {
    public final JsonReader.Options options;
    public final JsonAdapter<RelayBase> localizedStringAdapter;
    public final JsonAdapter<RelayBase> nullableLocalizedStringAdapter;
    public final JsonAdapter<String> nullableStringAdapter;
    public final JsonAdapter<List<String>> nullableListOfStringAdapter;
    public final JsonAdapter<List<Contributor>> nullableListOfContributorAdapter;
    public final JsonAdapter<List<Subject>> nullableListOfSubjectAdapter;
    public final JsonAdapter<Float> nullableFloatAdapter;
    public final JsonAdapter<Integer> nullableIntAdapter;
    public final JsonAdapter<Boolean> nullableBooleanAdapter;
    public final JsonAdapter<BelongsTo> nullableBelongsToAdapter;

    @Override
    public void toJson(JsonWriter writer, Object value) throws IOException {
        Metadata metadata = (Metadata) value;
        if (metadata == null) {
            throw new NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("title");
        this.localizedStringAdapter.toJson(writer, metadata.title);
        writer.name("subtitle");
        this.nullableLocalizedStringAdapter.toJson(writer, metadata.subtitle);
        writer.name("identifier");
        this.nullableStringAdapter.toJson(writer, metadata.identifier);
        writer.name("@type");
        this.nullableStringAdapter.toJson(writer, metadata.type);
        writer.name("published");
        this.nullableStringAdapter.toJson(writer, metadata.published);
        writer.name("modified");
        this.nullableStringAdapter.toJson(writer, metadata.modified);
        writer.name("language");
        this.nullableListOfStringAdapter.toJson(writer, metadata.language);
        writer.name("sortAs");
        this.nullableStringAdapter.toJson(writer, metadata.sortAs);
        writer.name("author");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.author);
        writer.name("translator");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.translator);
        writer.name("editor");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.editor);
        writer.name("artist");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.artist);
        writer.name("illustrator");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.illustrator);
        writer.name("letterer");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.letterer);
        writer.name("penciler");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.penciler);
        writer.name("colorist");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.colorist);
        writer.name("inker");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.inker);
        writer.name("narrator");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.narrator);
        writer.name("contributor");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.contributor);
        writer.name("publisher");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.publisher);
        writer.name("imprint");
        this.nullableListOfContributorAdapter.toJson(writer, metadata.imprint);
        writer.name("subject");
        this.nullableListOfSubjectAdapter.toJson(writer, metadata.subject);
        writer.name("readingProgression");
        this.nullableStringAdapter.toJson(writer, metadata.readingProgression);
        writer.name("description");
        this.nullableStringAdapter.toJson(writer, metadata.description);
        writer.name("duration");
        this.nullableFloatAdapter.toJson(writer, metadata.duration);
        writer.name("numberOfPages");
        this.nullableIntAdapter.toJson(writer, metadata.numberOfPages);
        writer.name("abridged");
        this.nullableBooleanAdapter.toJson(writer, metadata.abridged);
        writer.name("belongsTo");
        this.nullableBelongsToAdapter.toJson(writer, metadata.belongsTo);
        writer.endObject();
    }

    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        RelayBase title = null;
        RelayBase subtitle = null;
        String identifier = null;
        String type = null;
        String published = null;
        String modified = null;
        List<String> language = null;
        String sortAs = null;
        List<Contributor> author = null;
        List<Contributor> translator = null;
        List<Contributor> editor = null;
        List<Contributor> artist = null;
        List<Contributor> illustrator = null;
        List<Contributor> letterer = null;
        List<Contributor> penciler = null;
        List<Contributor> colorist = null;
        List<Contributor> inker = null;
        List<Contributor> narrator = null;
        List<Contributor> contributor = null;
        List<Contributor> publisher = null;
        List<Contributor> imprint = null;
        List<Subject> subject = null;
        String readingProgression = null;
        String description = null;
        Float duration = null;
        Integer numberOfPages = null;
        Boolean abridged = null;
        BelongsTo belongsTo = null;
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                case 0: {
                    title = this.localizedStringAdapter.fromJson(reader);
                    if (title != null) continue;
                    throw Util.unexpectedNull("title", "title", reader);
                }
                case 1: {
                    subtitle = this.nullableLocalizedStringAdapter.fromJson(reader);
                    continue;
                }
                case 2: {
                    identifier = this.nullableStringAdapter.fromJson(reader);
                    continue;
                }
                case 3: {
                    type = this.nullableStringAdapter.fromJson(reader);
                    continue;
                }
                case 4: {
                    published = this.nullableStringAdapter.fromJson(reader);
                    continue;
                }
                case 5: {
                    modified = this.nullableStringAdapter.fromJson(reader);
                    continue;
                }
                case 6: {
                    language = this.nullableListOfStringAdapter.fromJson(reader);
                    continue;
                }
                case 7: {
                    sortAs = this.nullableStringAdapter.fromJson(reader);
                    continue;
                }
                case 8: {
                    author = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 9: {
                    translator = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 10: {
                    editor = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 11: {
                    artist = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 12: {
                    illustrator = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 13: {
                    letterer = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 14: {
                    penciler = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 15: {
                    colorist = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 16: {
                    inker = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 17: {
                    narrator = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 18: {
                    contributor = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 19: {
                    publisher = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 20: {
                    imprint = this.nullableListOfContributorAdapter.fromJson(reader);
                    continue;
                }
                case 21: {
                    subject = this.nullableListOfSubjectAdapter.fromJson(reader);
                    continue;
                }
                case 22: {
                    readingProgression = this.nullableStringAdapter.fromJson(reader);
                    continue;
                }
                case 23: {
                    description = this.nullableStringAdapter.fromJson(reader);
                    continue;
                }
                case 24: {
                    duration = this.nullableFloatAdapter.fromJson(reader);
                    continue;
                }
                case 25: {
                    numberOfPages = this.nullableIntAdapter.fromJson(reader);
                    continue;
                }
                case 26: {
                    abridged = this.nullableBooleanAdapter.fromJson(reader);
                    continue;
                }
                case 27: {
                    belongsTo = this.nullableBelongsToAdapter.fromJson(reader);
                    continue;
                }
                case -1: {
                    reader.skipName();
                    reader.skipValue();
                }
            }
        }
        reader.endObject();
        if (title == null) {
            throw Util.missingProperty("title", "title", reader);
        }
        return new Metadata(title, subtitle, identifier, type, published, modified, language, sortAs, author, translator, editor, artist, illustrator, letterer, penciler, colorist, inker, narrator, contributor, publisher, imprint, subject, readingProgression, description, duration, numberOfPages, abridged, belongsTo);
    }

    @Override
    public String toString() {
        return "GeneratedJsonAdapter(Metadata)";
    }

    public MetadataJsonAdapter(Moshi moshi) {
        JsonReader.Options options = JsonReader.Options.of(new String[]{"title", "subtitle", "identifier", "@type", "published", "modified", "language", "sortAs", "author", "translator", "editor", "artist", "illustrator", "letterer", "penciler", "colorist", "inker", "narrator", "contributor", "publisher", "imprint", "subject", "readingProgression", "description", "duration", "numberOfPages", "abridged", "belongsTo"});
        this.options = options;
        JsonAdapter<RelayBase> jsonAdapter = moshi.adapter(RelayBase.class, EmptySet.INSTANCE, "title");
        this.localizedStringAdapter = jsonAdapter;
        JsonAdapter<RelayBase> jsonAdapter2 = moshi.adapter(RelayBase.class, EmptySet.INSTANCE, "subtitle");
        this.nullableLocalizedStringAdapter = jsonAdapter2;
        JsonAdapter<String> jsonAdapter3 = moshi.adapter(String.class, EmptySet.INSTANCE, "identifier");
        this.nullableStringAdapter = jsonAdapter3;
        JsonAdapter<List<String>> jsonAdapter4 = moshi.adapter(ArticleUtils.parameterizedType(List.class, new Type[]{String.class}), EmptySet.INSTANCE, "language");
        this.nullableListOfStringAdapter = jsonAdapter4;
        JsonAdapter<List<Contributor>> jsonAdapter5 = moshi.adapter(ArticleUtils.parameterizedType(List.class, new Type[]{Contributor.class}), EmptySet.INSTANCE, "author");
        this.nullableListOfContributorAdapter = jsonAdapter5;
        JsonAdapter<List<Subject>> jsonAdapter6 = moshi.adapter(ArticleUtils.parameterizedType(List.class, new Type[]{Subject.class}), EmptySet.INSTANCE, "subject");
        this.nullableListOfSubjectAdapter = jsonAdapter6;
        JsonAdapter<Float> jsonAdapter7 = moshi.adapter(Float.class, EmptySet.INSTANCE, "duration");
        this.nullableFloatAdapter = jsonAdapter7;
        JsonAdapter<Integer> jsonAdapter8 = moshi.adapter(Integer.class, EmptySet.INSTANCE, "numberOfPages");
        this.nullableIntAdapter = jsonAdapter8;
        JsonAdapter<Boolean> jsonAdapter9 = moshi.adapter(Boolean.class, EmptySet.INSTANCE, "abridged");
        this.nullableBooleanAdapter = jsonAdapter9;
        JsonAdapter<BelongsTo> jsonAdapter10 = moshi.adapter(BelongsTo.class, EmptySet.INSTANCE, "belongsTo");
        this.nullableBelongsToAdapter = jsonAdapter10;
    }
}
