/*
 * IndexedList of Trend; pageSize goes to capacity and limit goes to the limit field.
 */
package app.library.model;

import app.social.Trend;

public class NoteList extends IndexedList<Trend>
{
	public NoteList(int pageSize, int limit)
	{
		super(pageSize, limit);
	}
}
