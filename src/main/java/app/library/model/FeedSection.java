/*
 * Describes one news feed section, built from a bare name, a feed JSON object or an article tag;
 * the JSON form picks its title and subtitle from localized strings by numeric type. Sections
 * compare equal by type, name and locale, and isDisplayable filters out some types and untitled
 * sections.
 */
package app.library.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.core.StringResourceIds;
import app.util.StringUtils;
import app.issue.page.ArticleTag;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;

import java.util.Locale;

public class FeedSection
{
	/**
	 * Numeric type from the JSON "type" field; -1 for name-only sections and 6 for tag sections.
	 */
	public final int feedType;

	/**
	 * The unique identifier of this section.
	 */
	public final String id;

	/**
	 * The tag Id. Can be null.
	 */
	public final Integer tagId;

	public final String name;

	public String title;

	public String subtitle;

	public String locale;

	/**
	 * Name-only sections use the name as both id and title.
	 */
	public FeedSection(String name)
	{
		this.feedType = -1;
		this.id = name;
		this.tagId = null;
		this.name = name;
		this.title = this.name;
	}

	public FeedSection(JsonObject jsonObject)
	{
		this.feedType = jsonObject.get("type").getAsInt();
		this.id = ArticleUtils.getString(jsonObject, "id");
		this.tagId = null;
		this.locale = ArticleUtils.getString(jsonObject, "locale");

		this.name = ArticleUtils.getString(jsonObject, "name");

		Context context = PressApp.instance.appContext;
		// title and subtitle depend on the numeric feed type
		switch (this.feedType)
		{
			case 0:
				this.title = context.getString(StringResourceIds.topnews_important);
				this.subtitle = context.getString(StringResourceIds.topnews_subtitle);
				break;
			case 5:
				this.title = context.getString(StringResourceIds.topnews_sincelastvisit);
				break;
			case 3:
				this.title = context.getString(StringResourceIds.topnews_morenews);
				String countryName = null;
				if (this.locale != null)
				{
					try
					{
						// For "en-US" this gives the country's display name, while a locale
						// without a hyphen gives the language display name. A value like "en-"
						// splits into one part, so the index throws, is caught, and subtitle stays
						// null.
						if (this.locale.indexOf('-') > 0)
						{
							String[] languageCountry = this.locale.split("-");
							Locale tmp = new Locale(languageCountry[0], languageCountry[1]);
							countryName = tmp.getDisplayCountry();
						}
						else
						{
							Locale tmp = new Locale(this.locale);
							countryName = tmp.getDisplayName();
						}
					}
					catch (Exception ignored)
					{
						// ignore locale issues
					}
				}

				this.subtitle = countryName;
				break;
			case 1:
				this.title = context.getString(StringResourceIds.topnews_interesting);
				break;
			case 10:
				this.title = context.getString(StringResourceIds.search_results);
				break;
			default:
				// Unknown types fall back to the raw name unless it is one of the names below.
				this.title = this.name;
				switch (this.name)
				{
					case "Other":
					case "ReadersChoice":
						this.title = context.getString(StringResourceIds.topnews_readerschoice);
						break;
					case "Recommended":
						this.title = context.getString(StringResourceIds.recommended);
						this.subtitle = context.getString(StringResourceIds.newsfeed_recommended_card_subtitle);
						break;
					default:
						break;
				}

				break;
		}
	}

	public FeedSection(ArticleTag tag)
	{
		this.feedType = 6;
		// A tag with id 42 yields the id "tag-42".
		this.id = StringUtils.newBuilder("tag-").append(tag.id).toString();
		this.tagId = tag.id;
		this.name = tag.name;
		this.title = this.name;
	}

	public boolean isDisplayable()
	{
		// Type 5 gets a title in the JSON constructor yet is still hidden here.
		return !(this.feedType == 9
				|| this.feedType == 5
				|| this.feedType == 11) && !TextUtils.isEmpty(this.title);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof FeedSection)) return false;

		FeedSection that = (FeedSection) obj;

		// id, tagId, title and subtitle take no part in equality, and hashCode uses the same three
		// fields.
		if (this.feedType != that.feedType) return false;
		if (this.name != null ? !this.name.equals(that.name) : that.name != null) return false;
		if (this.locale != null ? !this.locale.equals(that.locale) : that.locale != null) return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		int result = this.feedType;
		result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
		result = 31 * result + (this.locale != null ? this.locale.hashCode() : 0);
		return result;
	}

	@Override
	public String toString()
	{
		return this.title + "{" +
				"type=" + feedType +
				", id='" + id + '\'' +
				", name='" + name + '\'' +
				", locale='" + locale + '\'' +
				'}';
	}
}
