package app.shared.base.core.opinion;

/**
 * The opinion controller a search view holds for its results.
 */
public class OpinionItemBinder {
}
