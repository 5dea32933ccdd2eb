/*
 * IndexedList of Opinion; pageSize goes to capacity and limit goes to the limit field.
 */
package app.library.model;

import app.opinion.Opinion;

public class OpinionList extends IndexedList<Opinion>
{
	public OpinionList(int pageSize, int limit)
	{
		super(pageSize, limit);
	}
}
