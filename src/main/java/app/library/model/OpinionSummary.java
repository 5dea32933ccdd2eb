/*
 * Parses the MyOpinions and Opinions arrays of a JSON object into two lists of Opinion, and
 * reports whether the first is non-empty.
 */
package app.library.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.opinion.Opinion;

import java.util.ArrayList;
import java.util.List;

public class OpinionSummary
{
	public List<Opinion> myOpinions;
	public List<Opinion> opinions;

	public OpinionSummary(JsonObject jsonObject)
	{
		this.myOpinions = parseOpinions(jsonObject.get("MyOpinions").getAsJsonArray());
		this.opinions = parseOpinions(jsonObject.get("Opinions").getAsJsonArray());
	}

	public final List<Opinion> parseOpinions(JsonArray jsonOpinions)
	{
		// Keeps array order; each element must be a JSON object.
		List<Opinion> opinions = new ArrayList<>(jsonOpinions.size());
		for (int i = 0; i < jsonOpinions.size(); i++)
		{
			Opinion opinion = new Opinion(jsonOpinions.get(i).getAsJsonObject());
			opinions.add(opinion);
		}

		return opinions;
	}

	public boolean hasMyOpinions()
	{
		// True once the MyOpinions array had at least one element.
		return this.myOpinions.size() > 0;
	}
}
