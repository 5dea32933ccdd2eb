/*
 * Clickable text span that keeps the default link styling from super, then overrides the text
 * color with the color field.
 */
package app.publications.flow;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan
{
  public int color;
  public ColorStateList colors;
  
  @Override
  public void updateDrawState(TextPaint ds)
  {
    super.updateDrawState(ds);
    ds.setColor(color);
  }
}
