package io.jalbetix.androidsdk.publication;

import static org.junit.Assert.assertEquals;

import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;

import org.junit.Test;

import okio.Buffer;

/**
 * Part "more": the publication-manifest JSON adapters (nothing in the app calls them; one example).
 * A manifest text under the empty key is one plain text, other keys are its translations.
 */
public class ManifestJsonTest {

    @Test
    public void textsReadAsPlainOrTranslatedAndWriteBack() throws Exception {
        LocalizedStringAdapter texts = new LocalizedStringAdapter();
        assertEquals(new NonLocalized("Daily news"), texts.fromJson(JsonReader.of(new Buffer().writeUtf8("{\"\":\"Daily news\",\"fr\":\"Nouvelles\"}"))));
        Localized both = (Localized) texts.fromJson(JsonReader.of(new Buffer().writeUtf8("{\"en\":\"News\",\"fr\":\"Nouvelles\"}")));
        assertEquals("{\"en\":\"News\",\"fr\":\"Nouvelles\"}", texts.toJson(both));
        // Moshi finds the generated adapters by the classes' names.
        Moshi moshi = new Moshi.Builder().build();
        assertEquals("{\"entries\":{\"en\":\"News\",\"fr\":\"Nouvelles\"}}", moshi.adapter(Localized.class).toJson(both));
        assertEquals(new NonLocalized("Daily news"), moshi.adapter(NonLocalized.class).fromJson("{\"value\":\"Daily news\"}"));
    }
}
