package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The signed-in user's profile and e-mail notification choices, as the account's profile, its
 * notification settings and its social profile describe them. Stored with the account as the
 * JSON of toJson.
 */
public class UserInfo implements Parcelable {
	public String id;
	public String userKey;
	public String email;
	public String firstName;
	public String lastName;
	public String nickname;
	public String displayName;
	public String password;
	public boolean enablePromotional;
	public boolean enableTechnical;

	public UserInfo() {
	}

	/**
	 * Reads the JSON written by toJson; null, empty or unreadable text gives an empty profile.
	 */
	public UserInfo(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JsonElement element = JsonParser.parseString(json);
			if (element.isJsonObject()) {
				JsonObject o = element.getAsJsonObject();
				id = getString(o, "id");
				userKey = getString(o, "userKey");
				email = getString(o, "email");
				firstName = getString(o, "firstName");
				lastName = getString(o, "lastName");
				nickname = getString(o, "nickname");
				displayName = getString(o, "displayName");
				password = getString(o, "password");
				enablePromotional = getBoolean(o, "enablePromotional");
				enableTechnical = getBoolean(o, "enableTechnical");
			}
		} catch (RuntimeException ignored) {
		}
	}

	public UserInfo(UserInfo other) {
		id = other.id;
		userKey = other.userKey;
		email = other.email;
		firstName = other.firstName;
		lastName = other.lastName;
		nickname = other.nickname;
		displayName = other.displayName;
		password = other.password;
		enablePromotional = other.enablePromotional;
		enableTechnical = other.enableTechnical;
	}

	/**
	 * Any of the three may be null: a device account has only its social profile.
	 */
	public UserInfo(JsonObject profile, JsonObject notificationSettings, JsonObject socialProfile) {
		if (profile != null) {
			userKey = getString(profile, "userKey");
			email = getString(profile, "email");
			firstName = getString(profile, "firstName");
			lastName = getString(profile, "lastName");
			nickname = getString(profile, "nickname");
			displayName = getString(profile, "displayName");
			password = getString(profile, "password");
		}
		if (notificationSettings != null) {
			enablePromotional = getBoolean(notificationSettings, "enablePromotional");
			enableTechnical = getBoolean(notificationSettings, "enableTechnical");
		}
		if (socialProfile != null) {
			id = getString(socialProfile, "profileId");
			if (nickname == null) {
				nickname = getString(socialProfile, "nickname");
			}
		}
	}

	/**
	 * The values of the profile form.
	 */
	public UserInfo(String email, String firstName, String lastName, String nickname, boolean enablePromotional,
			boolean enableTechnical) {
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.nickname = nickname;
		this.enablePromotional = enablePromotional;
		this.enableTechnical = enableTechnical;
	}

	/**
	 * The social profile id.
	 */
	/** First and last name joined by a space, leaving out a missing one; "" with neither. */
	public String getName() {
		StringBuilder name = new StringBuilder();
		if (firstName != null && !firstName.isEmpty()) {
			name.append(firstName);
		}
		if (lastName != null && !lastName.isEmpty()) {
			if (name.length() > 0) {
				name.append(' ');
			}
			name.append(lastName);
		}
		return name.toString();
	}

	public String getId() {
		return id;
	}

	public JsonObject toJson() {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("userKey", userKey);
		o.addProperty("email", email);
		o.addProperty("firstName", firstName);
		o.addProperty("lastName", lastName);
		o.addProperty("nickname", nickname);
		o.addProperty("displayName", displayName);
		o.addProperty("password", password);
		o.addProperty("enablePromotional", enablePromotional);
		o.addProperty("enableTechnical", enableTechnical);
		return o;
	}

	/** Parcelled as the JSON of toJson, so screens can take it in their arguments. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(toJson().toString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel in) {
			return new UserInfo(in.readString());
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	static String getString(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static boolean getBoolean(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}
}
