/*
 * Builds a bookmark from lowercase-keyed JSON. Each page becomes an IssuePage, the distinct page
 * numbers are collected, the content id is taken from the first page, and the owner's nickname,
 * photo URL and account number are copied. The "pages" array and the "owner" object with its three
 * strings must be present, because they are read without defaults.
 */
package app.library.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.article.util.ArticleUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Bookmark {
    public String bookmarkId;
    public int lastPage;
    public List<IssuePage> pages;
    public String cid;

    public String fallbackId;

    public String ownerAccountNumber;
    public String ownerNickname;
    public String ownerPhotoUrl;

    public Set<Integer> pageNumbers;

    public Bookmark(JsonObject entry, String id) {
        int size;
        // Uses id when the JSON has no bookmark id; fallbackId keeps id either way.
        bookmarkId = ArticleUtils.getStringOrDefault(entry, "BookmarkId".toLowerCase(), id);
        fallbackId = id;
        
        
        JsonArray pagesJson = ArticleUtils.getNestedElement(entry, "Pages".toLowerCase()).getAsJsonArray();
        size = pagesJson.size();
        // An empty array leaves pages, pageNumbers and cid null and lastPage at 0.
        if (size > 0) {
            pages = new ArrayList<IssuePage>(size);
            // Keeps insertion order. Duplicate page numbers collapse into one entry here but stay
            // as separate entries in pages.
            pageNumbers = new LinkedHashSet<Integer>(size);
            for (int i = 0; i < size; i++) {
                IssuePage page = new IssuePage(pagesJson.get(i).getAsJsonObject());
                pages.add(page);
                pageNumbers.add(page.pageNumber);
            }
            
            // The tallest thumbnail height (IssuePage.scaledWidth), which PageSetViewHolder
            // uses as the row height.
            lastPage = 0;
            for (IssuePage page : pages) {
                if (page.scaledWidth > lastPage)
                    lastPage = page.scaledWidth;
            }
            
            // The first page alone decides cid.
            cid = pages.get(0).cid;
        }
        JsonObject userObject = ArticleUtils.getNestedElement(entry, "Owner".toLowerCase()).getAsJsonObject();
        
        ownerNickname = ArticleUtils.getNestedElement(userObject, "Nickname".toLowerCase()).getAsString();
        ownerPhotoUrl = ArticleUtils.getNestedElement(userObject, "PhotoUrl".toLowerCase()).getAsString();
        ownerAccountNumber = ArticleUtils.getNestedElement(userObject, "EnAccountNumber".toLowerCase()).getAsString();
    }
}
