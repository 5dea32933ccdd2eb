/*
 * Extends FlowBlockListener with two callbacks for an action on a section header type, one of them
 * also carrying a title, subtitle and date.
 */
package pelridor.settings;

import android.view.View;

import seltanix.blocks.SectionHeaderBlock;

import java.util.Date;

public interface ArticleActionListener extends FlowBlockListener {
    void onItemAction(SectionHeaderBlock.SectionType sectionType, View view);
    void onItemActionWithDate(SectionHeaderBlock.SectionType sectionType, View view, String title, String subtitle, Date date);
}
