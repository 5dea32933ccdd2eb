package app.books.adapter;

/**
 * Binder of book cells that BooksAdapter holds; the adapter binds its cells itself.
 */
public class BookCellBinder {
}
