package app.render;

import android.graphics.RectF;

/** A region of a page that the key or tap navigation can select: its bounds and what it shows. */
public interface Highlightable {

    RectF getBounds();

    Object getTarget();
}
