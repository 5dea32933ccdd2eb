package app.text;

/**
 * A span of text given by character offsets, start inclusive and end exclusive.
 */
public class TextRange {
    public int start;
    public int end;
}
