/*
 * Handles the two buttons of PremiumConfirmationViewController. Each click first sets the
 * controller's result code, -1 for kind 0 and 0 for kind 1, the same values as Activity.RESULT_OK
 * and RESULT_CANCELED. It then opens the newspaper info through ArticleUtils when the details are
 * known and the info is not null. The supplements flag comes from the controller's arguments.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.core.SleepTimerActivity;
import app.article.util.ArticleUtils;
import app.premium.confirmation.PremiumConfirmationViewController;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class NewspaperInfoClickListener implements View.OnClickListener {
    /**
     * 0 or 1 picks the button; any other value throws a NullPointerException before a result is
     * set.
     */
    public final int kind;
    public final Object target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            // Kind 1 opens only when skipDownload is off and the issue details are known, and it
            // passes false as the last flag.
            SleepTimerActivity activity = ((PremiumConfirmationViewController) this.target).getActivityAsBase();
            ((PremiumConfirmationViewController) this.target).setResult(0, (Intent) null);
            // A kind 1 click with skipDownload on or no details still leaves result 0 set.
            if (!((PremiumConfirmationViewController) this.target).getSkipDownload() && ((PremiumConfirmationViewController) this.target).getHasNewspaperDetails()) {
                NewspaperInfo newspaperInfo = ((PremiumConfirmationViewController) this.target).getNewspaperInfo();
                if (newspaperInfo != null) {
                    // An absent INCLUDE_SUPPLEMENTS key reads as false.
                    ArticleUtils.openNewspaperInfo(activity, newspaperInfo, ((PremiumConfirmationViewController) this.target).getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), false);
                }
            }
        } else {
            SleepTimerActivity activity = ((PremiumConfirmationViewController) this.target).getActivityAsBase();
            ((PremiumConfirmationViewController) this.target).setResult(-1, (Intent) null);
            // Unlike kind 1, this branch does not look at skipDownload.
            if (((PremiumConfirmationViewController) this.target).getHasNewspaperDetails()) {
                NewspaperInfo newspaperInfo = ((PremiumConfirmationViewController) this.target).getNewspaperInfo();
                if (newspaperInfo != null) {
                    // A null newspaperInfo means nothing opens, even though result -1 was already
                    // set.
                    ArticleUtils.openNewspaperInfo(activity, newspaperInfo, ((PremiumConfirmationViewController) this.target).getArgs().getBoolean("INCLUDE_SUPPLEMENTS"), true);
                }
            }
        }
    }

    public NewspaperInfoClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
