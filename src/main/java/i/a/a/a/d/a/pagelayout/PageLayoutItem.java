/*
 * An article-block item whose getCount returns pageMode: 102 by default, 103 or 104 when mode
 * becomes 2, and the block index when that is positive.
 */
package i.a.a.a.d.a.pagelayout;

import seltanix.blocks.ArticleBlock;

public class PageLayoutItem extends ItemBase {

	public int pageMode = 102;

	public PageLayoutItem(ArticleBlock source) {
		super(source);
		setMode(source.article.page == null ? 2
				: source.layout);
		// This runs after setMode, so a positive index replaces the 103 or 104 set there. For
		// example, a null page with index 5 gives 5.
		if (source.index > 0) {
			pageMode = source.index;
		}
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 2) {
			if (((ArticleBlock) source).article.page == null) {
				this.pageMode = 103;
			} else {
				this.pageMode = 104;
			}
		}
	}

	@Override
	public int getCount() {
		return pageMode;
	}

}
