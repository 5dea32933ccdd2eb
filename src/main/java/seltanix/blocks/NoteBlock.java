/*
 * A TextBlock built from the given text and shown with view type 12, with a hashCode item id and
 * no token.
 */
package seltanix.blocks;

public class NoteBlock extends TextBlock {

    public NoteBlock(String text, String author, String postId) {
        super(text);
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 12;
    }

    @Override
    public String getToken() {
        return null;
    }
}
