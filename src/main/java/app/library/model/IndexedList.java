/*
 * ArrayList whose first constructor argument sets capacity and whose second sets limit.
 */
package app.library.model;

import java.util.ArrayList;

public class IndexedList<T> extends ArrayList<T>
{
	public int limit;

	public IndexedList(int limit, int pageSize)
	{
		super(limit);
		this.limit = pageSize;
	}
}
