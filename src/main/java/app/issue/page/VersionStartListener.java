/*
 * On a start element, builds an Issue from the ID, title, language and version attributes and
 * stores it on the owner's article; a missing or non-numeric version makes Integer.parseInt throw
 * NumberFormatException.
 */
package app.issue.page;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public class VersionStartListener implements StartElementListener {
    public final ArticleIdList owner;

    public VersionStartListener(ArticleIdList owner) {
        this.owner = owner;
    }

    @Override
    public void start(Attributes attributes) {
        String id = attributes.getValue("ID");
        String title = attributes.getValue("title");
        String language = attributes.getValue("language");
        int version = Integer.parseInt(attributes.getValue("version"));
        owner.article.issue = new Issue(id, title, language, version);
    }
}
