/*
 * A navigation panel variant whose slideTo and slideWithDuration do nothing, so its translation is
 * never changed by those calls; everything else is inherited unchanged.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

public class NewspaperViewNavigationInDrawerPanel extends NewspaperViewNavigationPanel
{

    public NewspaperViewNavigationInDrawerPanel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void slideTo(boolean open)
    {
    }

    @Override
    public void slideWithDuration(boolean open, int animationDuration)
    {
    }
}
