package app.flow.holders;

/**
 * Comment rows of normal and larger screens.
 */
public final class ReviewCommentRenderer implements CommentRenderer {
}
