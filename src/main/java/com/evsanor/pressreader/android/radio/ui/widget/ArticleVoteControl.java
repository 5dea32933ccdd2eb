/*
 * Shows an up/down vote pair for an article and a bar that splits its width between the up and
 * down counts. Tapping a button highlights and pulses it, then hands +1 or -1 to submitVote.
 * submitVote sends the vote through ArticleUtils.sendVote, using the service from setCid and the
 * page from showVotes, and delivers the result on the main thread to the vote consumers. Taps send
 * nothing until showVotes has stored a page.
 */
package com.evsanor.pressreader.android.radio.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.page.reader.ArticleInfo;
import app.radio.ui.vote.VoteCountConsumer;
import app.radio.ui.vote.VoteErrorConsumer;
import app.util2.AppUtils;

import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ArticleVoteControl extends LinearLayout {
    /**
     * Subscription of the vote request in flight; replaced by each submitVote and disposed when
     * the view leaves the window.
     */
    public Disposable voteDisposable;
    public ViewGroup voteBarTextLayout;
    public ViewGroup voteBar;
    public ImageView voteUpButton;
    public ImageView voteDownButton;
    public TextView voteUpText;
    public TextView voteDownText;
    public ImageView voteBarUp;
    public ImageView voteBarDown;
    /**
     * Article last passed to showVotes; submitVote reads its longId and userVote and sends nothing
     * while it is null.
     */
    public ArticleInfo page;
    public Service service;

    public ArticleVoteControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root adds the layout's children to the control, so every
        // findViewById below depends on this line coming first.
        LayoutInflater.from(context).inflate(LayoutRes.vote_control, this);

        voteBarTextLayout = (ViewGroup) findViewById(ResourceIds2.vote_bar_text_layout);
        voteBar = (ViewGroup) findViewById(ResourceIds2.vote_bar);

        voteUpButton = (ImageView) findViewById(ResourceIds2.vote_up);
        voteUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alpha 255 marks the chosen button and 64 dims the other, the same values
                // showVotes uses for a stored user vote.
                voteUpButton.setAlpha(255);
                voteDownButton.setAlpha(64);
                // Pulse from normal size to 130% around the button's centre (0.5 of its own width
                // and height) for 250 ms.
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
                animation.setDuration(250);
                v.startAnimation(animation);
                submitVote(ArticleVoteControl.this, 1);
            }
        });

        voteDownButton = (ImageView) findViewById(ResourceIds2.vote_down);
        voteDownButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voteUpButton.setAlpha(64);
                voteDownButton.setAlpha(255);
                ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
                animation.setDuration(250);
                v.startAnimation(animation);
                submitVote(ArticleVoteControl.this, -1);
            }
        });

        // INVISIBLE rather than GONE keeps the bar's space in the layout while no counts are
        // shown.
        setBarVisibility(View.INVISIBLE);
        voteUpText = (TextView) findViewById(ResourceIds2.vote_bar_up_text);
        voteDownText = (TextView) findViewById(ResourceIds2.vote_bar_down_text);
        voteBarUp = (ImageView) findViewById(ResourceIds2.vote_bar_up);
        voteBarDown = (ImageView) findViewById(ResourceIds2.vote_bar_down);
    }

    private void setBarVisibility(int visibility) {
        voteBar.setVisibility(visibility);
        voteBarTextLayout.setVisibility(visibility);
    }

    /**
     * Stores the article and highlights the user's vote: 1 is up, -1 is down, and any other value
     * dims both. With both counts zero the bar and its labels are hidden; otherwise a segment
     * whose count is zero is GONE.
     */
    public void showVotes(ArticleInfo page, int userVote, int upVotes, int downVotes) {
        this.page = page;

        voteUpButton.setAlpha(userVote == 1 ? 255 : 64);
        voteDownButton.setAlpha(userVote == -1 ? 255 : 64);

        if (upVotes != 0 || downVotes != 0) {
            setBarVisibility(View.VISIBLE);

            int maxWidth = voteBar.getMeasuredWidth();

            if (upVotes != 0) {
                voteBarUp.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = voteBarUp.getLayoutParams();
                // Integer share of the bar's measured width: with maxWidth 300, 3 up and 1 down
                // this gives 300*3/4 = 225, and the down segment gets 75. The sum cannot be zero
                // here, because at least one count is non-zero.
                params.width = maxWidth * upVotes / (upVotes + downVotes);
                voteBarUp.setLayoutParams(params);
            } else {
                voteBarUp.setVisibility(View.GONE);
            }

            if (downVotes != 0) {
                voteBarDown.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = voteBarDown.getLayoutParams();
                params.width = maxWidth * downVotes / (upVotes + downVotes);
                voteBarDown.setLayoutParams(params);
            } else {
                voteBarDown.setVisibility(View.GONE);
            }

            voteUpText.setText(String.format("%s", upVotes));
            voteDownText.setText(String.format("%s", downVotes));
        } else {
            setBarVisibility(View.INVISIBLE);
        }
    }

    public void setDate(Date date) {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (voteDisposable != null) {
            voteDisposable.dispose();
        }
    }

    public void setCid(String cid, Service service) {
        this.service = service;
    }

    /**
     * Sends when the network is connected or when the vote differs from page.userVote. Disposing
     * the earlier subscription first stops a reply to an older vote from reaching the consumers,
     * which both receive this control.
     */
    public static void submitVote(final ArticleVoteControl control, int vote) {
        if (control.page != null) {
            if (AppUtils.isNetworkConnected() || control.page.userVote != vote) {
                if (control.voteDisposable != null) {
                    control.voteDisposable.dispose();
                }
                control.voteDisposable = ArticleUtils.sendVote(control.service, control.page.longId, vote)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new VoteCountConsumer(control), new VoteErrorConsumer(control));
            }
        }
    }
}
