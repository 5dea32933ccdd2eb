/*
 * Converts between JSON objects and LocalizedString values. fromJson reads one whole object from
 * Moshi's JsonReader as a map and picks the variant from its keys. toJson builds the JSON text by
 * hand and passes every key and value through escapeJson. The methods share no state and can be
 * called in any order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonReader

/**
 * Converts [LocalizedString] values to and from JSON objects.
 * An entry under the empty key is read as a non-localized string.
 */
class LocalizedStringAdapter {

    fun fromJson(input: JsonReader): LocalizedString {
        @Suppress("UNCHECKED_CAST")
        val map: Map<String, String> = input.readJsonValue() as Map<String, String>
        return when {
            // Any other keys are dropped when the empty key is present, so {"":"a","en":"b"}
            // yields NonLocalized("a").
            map.containsKey("") -> {
                NonLocalized(map[""] ?: error("Cannot parse Localized String as Map"))
            }
            else -> {
                Localized(map)
            }
        }
    }

    fun toJson(value: LocalizedString): String {
        return when (value) {
            is NonLocalized -> {
                StringBuilder("{ \"\": \"")
                    .append(escapeJson(value.text)).append("\"}")
                    .toString()
            }
            is Localized -> {
                val builder: StringBuilder = StringBuilder().append('{')
                val translations: List<String> = value.translations.map {
                    StringBuilder().append('"')
                        .append(escapeJson(it.key)).append("\":\"")
                        .append(escapeJson(it.value)).append('"')
                        .toString()
                }
                // A Localized value with no translations serializes to "{}".
                builder.append(translations.joinToString(",")).append('}').toString()
            }
        }

    }

    private fun escapeJson(s: String): String {
        val sb = StringBuilder()
        for (c in s) {
            when (c) {
                '"' -> sb.append("\\\"")
                '\\' -> sb.append("\\\\")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\t' -> sb.append("\\t")
                else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
            }
        }
        return sb.toString()
    }
}
