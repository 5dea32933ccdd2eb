package app.library.model;

import app.opinion.Note;

/**
 * List of notes; both arguments go to IndexedList unchanged.
 */
public class NoteList extends IndexedList<Note>
{
	public NoteList(int pageSize, int limit)
	{
		super(pageSize, limit);
	}
}
