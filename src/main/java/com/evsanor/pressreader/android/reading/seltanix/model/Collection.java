/*
 * Parcelable model of a collection, built empty, from a JSON object or from a Parcel. The JSON
 * constructor marks read-later collections and capitalises typed names. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them. idsOf turns a set of collections
 * into their ids.
 */
package com.evsanor.pressreader.android.reading.seltanix.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.article.util.ArticleUtils;

import java.util.HashSet;
import java.util.Set;

public class Collection implements Parcelable {
    public static final Creator<Collection> CREATOR = new Creator() {
        public Collection createFromParcel(Parcel source) {
            return new Collection(source);
        }

        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
    public int position;
    public String id;
    public String name;
    public String contentCount;
    public boolean isPublic;
    public boolean isDefault;
    public int type;
    /**
     * Starts as -1, meaning no offline id, in every constructor.
     */
    public Long offlineId;

    public Collection() {
        this.offlineId = -1L;
    }

    public boolean isReadLater() {
        // Read later is identified only by the id readlater; the JSON constructor forces its type
        // to 1.
        return "readlater".equals(id);
    }

    public String toString() {
        return !TextUtils.isEmpty(this.name)
                ? this.name
                : super.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with Collection(Parcel): position, id, contentCount, name, the two
     * flags as bytes, type, then offlineId. writeValue lets a null offlineId round-trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
        dest.writeString(this.id);
        dest.writeString(this.contentCount);
        dest.writeString(this.name);
        dest.writeByte(isPublic ? (byte) 1 : (byte) 0);
        dest.writeByte(isDefault ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeValue(this.offlineId);
    }

    public Collection(JsonObject json) {
        this.offlineId = -1L;
        // A JSON id wins; offline_id is read only when there is no id, so a collection with an id
        // keeps offlineId at -1.
        if (json.has("id")) {
            this.id = ArticleUtils.getString(json, "id");
        } else if (json.has("offline_id")) {
            this.offlineId = ArticleUtils.getLong(json, "offline_id");
        }

        this.contentCount = ArticleUtils.getString(json, "contentCount");
        this.name = ArticleUtils.getString(json, "name");
        this.isPublic = ArticleUtils.getBooleanOrFalse(json, "isPublic");
        this.type = ArticleUtils.getIntValue(json, "type");
        if (this.isReadLater()) {
            this.type = 1;
        }

        // Types 1 and 3 get a capitalised first letter, so the name favourites becomes Favourites.
        // isDefault is never set from JSON.
        if (this.type == 1 || this.type == 3) {
            this.name = this.name.substring(0, 1).toUpperCase() + this.name.substring(1);
        }

    }

    public Collection(Parcel in) {
        this.offlineId = -1L;
        this.position = in.readInt();
        this.id = in.readString();
        this.contentCount = in.readString();
        this.name = in.readString();
        this.isPublic = in.readByte() != 0;
        this.isDefault = in.readByte() != 0;
        this.type = in.readInt();
        this.offlineId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * A collection known only by its id, such as "latest-news".
     */
    public static Collection createCollection(String id) {
        Collection collection = new Collection();
        collection.id = id;
        return collection;
    }

    /**
     * Null input gives an empty set; collections sharing an id, null included, collapse into one
     * entry.
     */
    public static Set<String> idsOf(Set<Collection> collections) {
        Set<String> result = collections != null ? new HashSet<>(collections.size()) : new HashSet<>(0);
        if (collections != null) {
            for (Collection c : collections) {
                result.add(c.id);
            }
        }
        return result;
    }
}
