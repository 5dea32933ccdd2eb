/*
 * Section header card with a title, an optional subtitle, a colored stripe and an optional
 * category icon. Any TextBlock sets the title, and only a SectionTitleBlock adds a subtitle and
 * styling from its FeedSection. For feedType 6 the section name picks the icon through a category
 * code, and colorForCategory picks the stripe and tint from that same name. feedTypes 0, 4 and 7
 * get fixed icons tinted the main green, and other feedTypes get no icon.
 */
package app.campaign.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.articlehtml.ArticleHtmlController;
import app.core.ColorRes;
import app.core.DrawableIds;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.library.model.FeedSection;
import app.reading.view.PageSizeCalculator;
import pelridor.settings.FlowBlockListener;
import seltanix.blocks.FlowBlock;
import seltanix.blocks.SectionTitleBlock;
import seltanix.blocks.TextBlock;

public class HomefeedSectionHolder extends ParallaxItemViewHolder {

    /**
     * Looked up once, then restyled on every bind, since a reused holder keeps the previous
     * section's look.
     */
    public final View stripeView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subTitleView;

    public HomefeedSectionHolder(View itemview) {
        super(itemview);

        stripeView = itemview.findViewById(ResourceIds2.title_stripe);
        iconView = itemview.findViewById(ResourceIds2.title_icon);
        titleView = itemview.findViewById(ResourceIds2.title);
        subTitleView = itemview.findViewById(ResourceIds2.sub_title);
    }

    @Override
    public void bind() {

    }

    @Override
    public void bind( Service service,
            FlowBlock block,
            FlowBlockListener clickListener, app.pdf.PdfDocumentController pdfDocumentView,
            PageSizeCalculator pageSizeCalculator, ArticleHtmlController.ViewMode viewMode) {

        // The block must be a TextBlock or the cast throws; a plain TextBlock gets only the title,
        // with the subtitle hidden and the default stripe.
        TextBlock source = (TextBlock) block;
        titleView.setText(source.text);


        String subtitle = null;
        String category = null;

        // Starts at -1, the same value the name mapping gives an unknown name, and stays there for
        // blocks without a FeedSection.
        int categoryId = -1;
        boolean hasFeedSection = source instanceof SectionTitleBlock;
        if (hasFeedSection) {
            FeedSection section = ((SectionTitleBlock) source).section;
            subtitle = section.subtitle;
            categoryId = section.feedType;
            category = section.name;
        }

        // A null or empty subtitle hides the subtitle view with GONE, and the title then gets a
        // scaled top margin of 4 instead of 0.
        boolean hasSubtitle = !TextUtils.isEmpty(subtitle);
        subTitleView.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);
        subTitleView.setText(subtitle);

        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        titleParams.topMargin = hasSubtitle ? ArticleUtils.scaleToDensity(0) : ArticleUtils.scaleToDensity(4);
        // These defaults are applied before the category branch, so a reused holder never keeps an
        // earlier section's stripe color or icon.
        stripeView.setBackgroundColor(itemView.getResources().getColor(ColorRes.pressreader_main_green));
        iconView.setVisibility(View.GONE);


        if (hasFeedSection) {
            int color;

            // With feedType 6 the category comes from the section name, not the numeric type. For
            // example, "Sports" becomes 4 and picks ic_sports, while an unlisted name becomes -1
            // and hides the icon. The name must not be null, because a switch on a null String
            // throws NullPointerException.
            if (categoryId == 6) {
                switch (category) {
                    case "Technology":
                        categoryId = 2;
                        break;
                    case "Health":
                        categoryId = 9;
                        break;
                    case "Science":
                        categoryId = 7;
                        break;
                    case "International":
                        categoryId = 6;
                        break;
                    case "Sports":
                        categoryId = 4;
                        break;
                    case "Entertainment":
                        categoryId = 3;
                        break;
                    case "Arts":
                        categoryId = 10;
                        break;
                    case "Politics":
                        categoryId = 8;
                        break;
                    case "Editorial":
                        categoryId = 5;
                        break;
                    case "Recommended":
                        categoryId = 12;
                        break;
                    case "Opinion":
                        categoryId = 11;
                        break;
                    case "Business":
                        categoryId = 0;
                        break;
                    case "Tech":
                        categoryId = 1;
                        break;
                    default:
                        categoryId = -1;
                }

                // Codes 1 and 2, from "Tech" and "Technology", share the technology icon; every
                // other listed code sets its own icon and makes the view visible.
                switch (categoryId) {
                    case 0: {
                        iconView.setImageResource(DrawableIds.ic_business);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 1:
                    case 2: {
                        iconView.setImageResource(DrawableIds.ic_technology_filled);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3: {
                        iconView.setImageResource(DrawableIds.ic_entertainment);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 4: {
                        iconView.setImageResource(DrawableIds.ic_sports);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 5: {
                        iconView.setImageResource(DrawableIds.ic_editorial);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 6: {
                        iconView.setImageResource(DrawableIds.ic_international);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 7: {
                        iconView.setImageResource(DrawableIds.ic_science);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 8: {
                        iconView.setImageResource(DrawableIds.ic_politics_filled);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 9: {
                        iconView.setImageResource(DrawableIds.ic_health_filled);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 10: {
                        iconView.setImageResource(DrawableIds.ic_art_filled);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 11: {
                        iconView.setImageResource(DrawableIds.ic_opinion_filled);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 12: {
                        iconView.setImageResource(DrawableIds.ic_readerchoice_filled);
                        iconView.setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        iconView.setVisibility(View.GONE);
                        break;
                    }
                }
                // The color comes from the name, not the code: for example, "Science" gets
                // ic_science, but since colorForCategory does not list it, the color is the
                // default main green.
                color = colorForCategory(category, this.itemView.getContext());
                stripeView.setBackgroundColor(color);
                // Only a visible icon is tinted; for an unknown name the icon stays hidden and
                // only the stripe color changes.
                if (iconView.getVisibility() == View.VISIBLE) {
                    iconView.getDrawable().setTint(color);
                }
            } else if (categoryId == 0) {
                iconView.setImageResource(DrawableIds.ic_top_filled);
                iconView.setVisibility(View.VISIBLE);
                iconView.getDrawable().setTint(iconView.getContext().getResources().getColor(ColorRes.pressreader_main_green));
            } else if (categoryId == 4) {
                iconView.setImageResource(DrawableIds.ic_readerchoice_filled);
                iconView.setVisibility(View.VISIBLE);
                iconView.getDrawable().setTint(iconView.getContext().getResources().getColor(ColorRes.pressreader_main_green));
            } else if (categoryId == 7) {
                iconView.setImageResource(DrawableIds.ic_topic_filled);
                iconView.setVisibility(View.VISIBLE);
                iconView.getDrawable().setTint(iconView.getContext().getResources().getColor(ColorRes.pressreader_main_green));
            } else {
                // Any other feedType shows no icon and sets the stripe to the main green again.
                color = itemView.getResources().getColor(ColorRes.pressreader_main_green);
                stripeView.setBackgroundColor(color);
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The factory uses this for view types 1, 10 and 12; the root is inflated against parent
     * without being attached to it.
     */
    public static HomefeedSectionHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(LayoutRes.article_homefeed_section, parent, false);
        return new HomefeedSectionHolder(root);
    }

    /**
     * Returns an ARGB color for a section name. The seven listed names get fixed colors, with
     * "Technology" and "Tech" sharing one. Any other name, such as "Health" or "Science", falls
     * back to the main green from resources. category must not be null, or the String switch
     * throws NullPointerException.
     */
    public static int colorForCategory(String category, Context ctx) {
        switch (category) {
            case "Technology":
            case "Tech": {
                return 0xFF26ADE0;
            }
            case "International": {
                return 0xFFCC0000;
            }
            case "Entertainment": {
                return 0xFF6C56D6;
            }
            case "Editorial": {
                return 0xFFEE9317;
            }
            case "Business": {
                return 0xFF0C589E;
            }
            case "Sports": {
                return 0xFF4ED37C;
            }
            default: {
                return ctx.getResources().getColor(ColorRes.pressreader_main_green);
            }
        }
    }
}
