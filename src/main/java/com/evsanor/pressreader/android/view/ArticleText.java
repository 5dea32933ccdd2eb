/*
 * Turns long-presses on article text into a highlight-and-menu interaction. Long-pressing a
 * TextView child or one of the four article views greys that view's whole text and opens a menu
 * with copy and select all, plus share unless sharing is restricted. The grey background span is
 * the shared selection state: getSelectedText gathers text only from views that still carry it,
 * and dismissing the menu clears it again. The highlighted flag lets clearHighlights skip its pass
 * when nothing is marked.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.core.ColorRes;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.publications.flow.ArticleMenuClickListener;
import app.publications.flow.ArticleMenuDialog;
import app.publications.flow.ItemListDialog;
import app.util.StringUtils;

public class ArticleText	extends LinearLayout {

	public Listener listener;
	public TextView headlineView;
	public TextView bylineView;
	public TextView dateView;
	public TextView bodyView;
	/**
	 * Set by highlight and cleared by clearHighlight; clearHighlights returns at once while it is
	 * false.
	 */
	public boolean highlighted;
	
	public ArticleText(Context context) {
		super(context);
	}

	public ArticleText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ArticleText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Resolves through the application-wide context held by PressApp, not through this view's own
	 * context.
	 */
	public final String getLocalizedString(int resourceKey)
	{
		return PressApp.instance.context.getString(resourceKey);
	}
	
	/**
	 * Only this single-argument overload is intercepted; children added through other addView
	 * overloads get no long-press menu.
	 */
	@Override
    public void addView(View child) {
		if (child instanceof TextView) {
			attachLongClickMenu((TextView)child);
		}
		
		super.addView(child);
    }
	
	public final void attachLongClickMenu(final TextView textView) {
		textView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View anchor) {
				// The earlier highlight is removed first, so only the pressed view is marked while
				// the menu is open.
				clearHighlights();
				highlight(textView);
				
				String[] menuItems = 
						{ 
								getLocalizedString(StringResourceIds.menu_copy), 
								getLocalizedString(StringResourceIds.select_all), 
								getLocalizedString(StringResourceIds.btn_share)
						};
				
				// When sharing is restricted the share entry is dropped from the end, so copy and
				// select all keep positions 0 and 1 in both cases.
				if(PressApp.instance.getAccountState().articleSettings.restrictArticleSharing) {
					menuItems = new String[]{ 
								getLocalizedString(StringResourceIds.menu_copy), 
								getLocalizedString(StringResourceIds.select_all)
							};
				}
				final ItemListDialog dialog = new ArticleMenuDialog(ArticleText.this, textView.getContext(), menuItems);
				final AdapterView.OnItemClickListener listener = new ArticleMenuClickListener(ArticleText.this, dialog); 
				ListView listView = dialog.listView;
			    // Item clicks on the dialog's list are passed through the dialog's
			    // forwardItemClick together with the ArticleMenuClickListener built above.
			    listView.setOnItemClickListener((parent, itemView, position, id) -> dialog.forwardItemClick(listener, parent, itemView, position, id));
			    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		            @Override
		            public void onDismiss(DialogInterface d) {
		            	clearHighlights();
		            }
				});
			    dialog.showAtAnchor(textView);
				// Returning false leaves the long click unconsumed for the framework.
				return false;
			}
		});
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	/**
	 * Replaces the view's text with a SpannableString carrying one grey background span over its
	 * full length, for example 0 to 42 for 42 characters; textOf treats that span as the selection
	 * marker.
	 */
	public final void highlight(TextView view) {
		SpannableString highlighted = new SpannableString(view.getText() );    
		highlighted.setSpan(new BackgroundColorSpan(getResources().getColor(ColorRes.grey_10)), 0, view.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(highlighted );
		this.highlighted = true;        
	}

	public static void highlightView(ArticleText articleText, TextView view) {
		articleText.highlight(view);
	}
	
	public void clearHighlights() {
		
		if (!highlighted)
		{
			return;
		}
		
		for (int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				if (child instanceof TextView)
				{
					clearHighlight((TextView)child );
				}
			}
		
		// setArticleViews must have run before this, because the four article views are read
		// directly.
		clearHighlight(headlineView );
		clearHighlight(bylineView );
		clearHighlight(dateView );
		clearHighlight(bodyView );      
	}

	/**
	 * Removes the first background span from spannable text and otherwise resets the text to its
	 * plain string; the shared flag drops to false after each single view.
	 */
	public final void clearHighlight(TextView view) {
		CharSequence text = view.getText();
		if ((text instanceof SpannableString)  ) {
			BackgroundColorSpan [] spans = ((SpannableString)text).getSpans(0, text.length(), BackgroundColorSpan.class );
			if (spans.length > 0 ) {
				((SpannableString)text).removeSpan(spans[0] );
			}
	    } else{
			view.setText(text.toString() );
	    }

		highlighted = false;
	}
	
	public void setArticleViews(TextView headlineView, TextView bylineView, TextView dateView, TextView bodyView) {
		this.headlineView = headlineView;
		this.bylineView = bylineView;
		this.dateView = dateView;
		this.bodyView = bodyView;
		
		attachLongClickMenu(this.headlineView);
		attachLongClickMenu(this.bylineView);
		attachLongClickMenu(this.dateView);
		attachLongClickMenu(this.bodyView);
	}
	
	public interface Listener
	{
		public void onSelected(String text);
	}
	
	/**
	 * A view counts as selected only while its text carries a background span; its text then goes
	 * with a newline through StringUtils.appendAndGet, and any other view yields an empty string.
	 */
	public final String textOf(TextView view) {
		CharSequence text = view.getText();
		if (text instanceof Spanned) {
			BackgroundColorSpan [] spans= ((Spanned)text).getSpans(0, text.length(), BackgroundColorSpan.class );
			if (spans.length > 0) {
				ImageSpan [] imgSpans = ((Spanned)text).getSpans(0, text.length(), ImageSpan.class );
				// With an image span present the last two characters are cut, so 20 characters
				// become the first 18.
				if (imgSpans.length > 0) {
					text = text.toString().substring(0, text.length() - 2);
				}
				return StringUtils.appendAndGet(new StringBuilder(), text.toString(), "\n" );
			}
		} 
		return "";
	}
	
	/**
	 * Article views come first, then every TextView child in layout order; unhighlighted ones add
	 * nothing.
	 */
	private String getSelectedText() {    
		StringBuilder text = new StringBuilder();
		text.append(textOf(headlineView ) );
		text.append(textOf(bylineView ) );
		text.append(textOf(dateView ) );
		text.append(textOf(bodyView ) );
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				text.append(textOf((TextView)child ) );
			}
		}
		return text.toString();
	}

	public static String extractSelectedText(ArticleText richText) {    
		return richText.getSelectedText();
	}	
	
}
