/*
 * At each element's end, formats the shared box's current value and the XML-escaped body text with
 * the given format and appends the result to the shared builder. For example, format "%s=%s" with
 * box "title" gives "title=" followed by the escaped body. A listener that fills the same box
 * beforehand supplies the first argument.
 */
package app.article.util;

import android.sax.EndTextElementListener;

import app.notify.Box;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class FormatTextListener implements EndTextElementListener {
	public final Box item;
	public final String format;
	public final StringBuilder builder;
	@Override
	public final void end(String body) {
		StringBuilder builder = this.builder;
		Object[] objs = new Object[]{item.value, ArticleUtils.escapeXml(body)};
		String ret = String.format(format, Arrays.copyOf(objs, objs.length));
		Intrinsics.checkNotNullExpressionValue(ret, "java.lang.String.format(format, *args)");
		builder.append(ret);
	}

	public FormatTextListener(StringBuilder builder, String format, Box box) {
		super();
		this.builder = builder;
		this.format = format;
		this.item = box;
	}
}
