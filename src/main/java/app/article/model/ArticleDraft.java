package app.article.model;

import android.text.TextUtils;

import java.util.List;

public class ArticleDraft extends ArticleData {
    /**
     * Creates a "text" block whose text stays null until filled in.
     */
    public static ContentBlock createTextBlock() {
        ContentBlock contentBlock = new ContentBlock();
        contentBlock.type = "text";
        return contentBlock;
    }

    /**
     * Set to true by ArticlePresenter.onCompleted.
     */
    public boolean finished;

    // An article is empty when neither its title nor any block carries content.
    public boolean isEmpty() {
        // A draft without a body counts as empty.
        ArticleBody body = this.content;
        if (body == null) {
            return true;
        }
        TitleBlock titleBlock = body.title;
        if (titleBlock != null && !TextUtils.isEmpty(titleBlock.text)) {
            return false;
        }
        List<ContentBlock> paragraphs = body.paragraphs;
        if (paragraphs != null) {
            for (ContentBlock contentBlock : paragraphs) {
                if (contentBlock != null && contentBlock.type != null) {
                    // A block without a type is skipped like an unknown one, because switching on
                    // a null string throws NullPointerException. "title" blocks are judged by their
                    // text, like "text" blocks.
                    switch (contentBlock.type) {
                        case "text":
                        case "title":
                            if (!TextUtils.isEmpty(contentBlock.text)) {
                                return false;
                            }
                            break;
                        case "image":
                            if (!TextUtils.isEmpty(contentBlock.imageId)) {
                                return false;
                            }
                            break;
                        case "video":
                            if (!TextUtils.isEmpty(contentBlock.url)) {
                                return false;
                            }
                            break;
                        // Blocks of any other type never make the article non-empty.
                        default:
                            break;
                    }
                }
            }
        }
        return true;
    }
}
