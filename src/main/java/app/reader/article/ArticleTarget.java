/*
 * Names what an article view should show: either a library item or plain text, with each
 * one-argument constructor setting one and leaving the other null.
 */
package app.reader.article;

import app.library.item.LibraryItem;

public class ArticleTarget {
    public LibraryItem source;
    public String text;

    public ArticleTarget() {
    }

    public ArticleTarget(LibraryItem source) {
        this.source = source;
    }

    public ArticleTarget(String text) {
        this.text = text;
    }
}
