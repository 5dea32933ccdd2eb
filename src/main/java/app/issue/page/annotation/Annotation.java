package app.issue.page.annotation;

import java.util.ArrayList;
import java.util.List;

import app.issue.page.ImageSize;

/**
 * A publisher's mark on a page: one or more cells (areas in page units) drawn with a border, an
 * optional fill and an optional centred text.
 */
public class Annotation {

    /** Solid cells are filled and their border drawn inside them; outline cells get the border only. */
    public enum Style {
        Solid, Outline
    }

    /** The border width: the ordinal plus one page unit. */
    public enum BorderStyle {
        Thin, Medium, Thick
    }

    public Style style = Style.Outline;
    public BorderStyle borderStyle = BorderStyle.Thin;
    public int borderColor;
    public int fillColor;
    public int textColor;
    /** In sp at zoom equal to the screen density. */
    public float textSize;
    public String text;
    public final List<ImageSize> imageSizes = new ArrayList<>();
}
