/*
 * A compound button built from an inflated layout with two interchangeable backgrounds, green and
 * white, of which setContent shows only one, plus an icon, a label and a progress indicator.
 * Clicks on either inner button reach one internalClickListener, which passes them to the listener
 * stored through the overridden setOnClickListener. Enabled state is passed on to both inner
 * buttons.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.LayoutRes;
import app.core.ResourceIds2;

public class ButtonEx extends RelativeLayout {

	
	public View[] buttons;
	public ImageView iconView;
	public TextView textView;
	public View progressView;
	public OnClickListener clickListener;
    
    public ButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		
		View containerView = inflater.inflate(LayoutRes.button_ex, this);

		buttons = new View[]{ containerView.findViewById(ResourceIds2.btnGreen), 
				containerView.findViewById(ResourceIds2.btnWhite) }; 
      
		// Field initializers run before the constructor body, so internalClickListener is already
		// set when this loop assigns it.
		for (View button : buttons) {
			button.setOnClickListener(internalClickListener);
		}
		
		progressView = containerView.findViewById(ResourceIds2.status_progress);
		iconView = (ImageView)containerView.findViewById(ResourceIds2.icon);
		textView = (TextView)containerView.findViewById(ResourceIds2.text);
	}
    
    /**
     * light true shows the white button with black text, false the green button with white text;
     * the other button is hidden with GONE.
     */
    public void setContent(int stringId, int resourceId, boolean light) {
		
    	textView.setText(stringId);
    	textView.setTextColor(light ?  Color.BLACK : Color.WHITE);
    	
    	buttons[0].setVisibility(View.GONE);
    	buttons[1].setVisibility(View.GONE);
    	buttons[light ? 1 : 0].setVisibility(View.VISIBLE);
    	
    	iconView.setImageResource(resourceId);
	}
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        for (View button : buttons) {
            button.setEnabled(enabled);
        }
    }
    
    public final OnClickListener internalClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
            	clickListener.onClick(v);
            }
        }
	};
    
    /**
     * The listener is only stored, not set on this layout, so only clicks on the inner buttons
     * reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

	public void setTextAllCaps(boolean b) {
		textView.setAllCaps(b);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift when it
	 * toggles.
	 */
	public void setProgressVisible(boolean visible) {
		progressView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
