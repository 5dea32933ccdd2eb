/*
 * At element start, stores the element's "name" attribute in the shared box, replacing any earlier
 * value; it stores null when the attribute is absent.
 */
package app.article.util;

import android.sax.StartElementListener;

import app.notify.Box;

import org.xml.sax.Attributes;

public final class NameAttributeListener implements StartElementListener {
	public final Box holder;
	@Override
	public final void start(Attributes attributes){
		holder.value = attributes.getValue("name");
	}

	public NameAttributeListener(Box holder) {
		super();
		this.holder = holder;
	}
}
