package app.flow.holders;

/**
 * Comment rows of small screens.
 */
public final class DefaultCommentRenderer implements CommentRenderer {
}
