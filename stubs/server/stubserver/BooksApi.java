// Stand-in for the app's server (tests and the start command only): the books service under /books/
// (the app's books host setting points there): the list of books matching a query and genre, page by
// page, and each book's cover, from books.xml. The read licence of a book (LibraryApi) always refuses.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BooksApi {
    private BooksApi() {
    }

    public static void install(StubServer s) {
        s.route("GET", "/books/v1/books", BooksApi::books);
        s.route("GET", "/books/v1/books/{code}/cover/image", BooksApi::cover);
    }

    /**
     * The books whose title or author contains ?query= (any when empty), of ?genreId= when given,
     * from ?offset= (default 0), at most ?limit= (default 20), with the total count in meta.
     */
    static Call.Reply books(Call c) {
        String query = c.param("query", "").toLowerCase(Locale.ROOT);
        String genre = c.param("genreId", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Node b : c.server.data.books.all("book")) {
            boolean matches = query.isEmpty() || b.attr("title").toLowerCase(Locale.ROOT).contains(query)
                    || b.attr("author", "").toLowerCase(Locale.ROOT).contains(query);
            if (matches && (genre.isEmpty() || genre.equals(b.attr("genre")))) {
                found.add(book(c, b));
            }
        }
        int offset = Math.max(0, c.intParam("offset", 0));
        int limit = Math.max(0, c.intParam("limit", 20));
        List<Map<String, Object>> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
        return Call.json(Json.obj("items", new ArrayList<>(page),
                "meta", Json.obj("totalCount", found.size(), "offset", offset, "limit", limit)));
    }

    static Map<String, Object> book(Call c, Node b) {
        List<Object> genres = new ArrayList<>();
        for (Node g : c.server.data.books.all("genre")) {
            if (g.attr("id").equals(b.attr("genre"))) {
                genres.add(Json.obj("id", Integer.parseInt(g.attr("id")), "slug", g.attr("slug"), "name", g.attr("name")));
            }
        }
        return Json.obj("title", b.attr("title"), "code", b.attr("code"), "language", b.attr("language", "en"),
                "pageCount", b.intAttr("pages", 0),
                "content", Json.obj("contentId", b.attr("content"), "contentType", "application/epub+zip"),
                "cover", Json.obj("fileId", b.attr("code") + "-cover", "contentType", "image/png"),
                "contributors", List.of(Json.obj("role", Json.obj("id", 1, "name", "Author"),
                        "entity", Json.obj("name", b.attr("author", "")))),
                "genres", genres);
    }

    /** A book's cover: a plain image of the book's colour (?width=, default 200), 404 for an unknown code. */
    static Call.Reply cover(Call c) throws Exception {
        for (Node b : c.server.data.books.all("book")) {
            if (b.attr("code").equals(c.vars.get("code"))) {
                int width = Images.clamp(c.intParam("width", 200));
                return Images.png(width, Images.clamp(width * 3 / 2), Integer.parseInt(b.attr("color", "888888"), 16));
            }
        }
        return Call.status(404, "No such book");
    }
}
