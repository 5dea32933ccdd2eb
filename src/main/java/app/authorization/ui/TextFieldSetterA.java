/*
 * SAX end-of-element listener that stores the element's text content in the given Box, replacing
 * any earlier value.
 */
package app.authorization.ui;

import android.sax.EndTextElementListener;

import app.notify.Box;

public final class TextFieldSetterA implements EndTextElementListener
{
    private final Box target;

    public TextFieldSetterA(Box target)
    {
        this.target = target;
    }

    @Override
    public final void end(String content)
    {
        target.value = content;
    }
}
