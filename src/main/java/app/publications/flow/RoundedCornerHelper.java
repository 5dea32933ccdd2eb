/*
 * Holds the corner, border and paint settings for a rounded layout, which readAttributes fills
 * from the RoundedLayout styleable attributes. The radius is stored either in pixels or as a
 * fraction of the height, and resolveRadius turns it into pixels for a given height.
 */
package app.publications.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.core.R;

public class RoundedCornerHelper
{
  public float cornerRadius;
  public RadiusUnit radiusUnit;
  public int borderWidth;
  public int borderColor;
  public int padding;
  public int shadowSize;
  public int elevation;
  public CornerMode cornerMode = CornerMode.RoundAllCorners;
  public int strokeWidth;
  /**
   * Edges are antialiased.
   */
  public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public Paint borderPaint;
  
  public RoundedCornerHelper()
  {
    // Copies paint when constructed, so the border paint starts antialiased, but later changes to
    // paint do not carry over.
    borderPaint = new Paint(paint);
  }
  
  public float resolveRadius(int h)
  {
    float radius = cornerRadius;
    if (radiusUnit == RadiusUnit.RELATIVE) {
      // A relative radius is a fraction of h capped at 1, so 0.25 with h 200 gives 50 and 3.0
      // gives 200; with no unit set, the raw value is returned.
      radius = Math.min(1.0F, radius) * h;
    }
    return radius;
  }
  
  public void readAttributes(Context context, AttributeSet attrs)
  {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout);
    
    TypedValue radiusValue = new TypedValue();
    // When the attribute is absent, the radius and unit keep their current values.
    if (ta.getValue(R.styleable.RoundedLayout_cornerRadius, radiusValue)) {
      // Any type other than a dimension or a float leaves the radius and unit as they were.
      if (radiusValue.type == TypedValue.TYPE_DIMENSION)
      {
        cornerRadius = ta.getDimension(R.styleable.RoundedLayout_cornerRadius, 0.0F);
        radiusUnit = 
          RadiusUnit.ABSOLUTE;
      }
      else if (radiusValue.type == TypedValue.TYPE_FLOAT)
      {
        cornerRadius = ta.getFloat(R.styleable.RoundedLayout_cornerRadius, 0.0F);
        radiusUnit = 
          RadiusUnit.RELATIVE;
      }
    }
    // The dimension is truncated to whole pixels.
    borderWidth = ((int)ta.getDimension(R.styleable.RoundedLayout_borderWidth, 0.0F));
    
    borderColor = ta.getColor(R.styleable.RoundedLayout_borderColor, 0);
    
    boolean onlyTop = ta.getBoolean(R.styleable.RoundedLayout_roundOnlyTop, false);
    
    cornerMode = 
      (onlyTop ? 
      
      CornerMode.RoundTopCorners : CornerMode.RoundAllCorners);
    
    ta.recycle();
  }
  
  public static enum RadiusUnit
  {
    ABSOLUTE, 
    RELATIVE;
  }
  
  public static enum CornerMode
  {
    RoundAllCorners, 
    RoundTopCorners;
  }
}
