/*
 * Turns each emitted page reference into a change of the radio preview. An index of -1 only
 * toggles playback on the controller. Any other index makes one of the switcher's views the
 * controller's current previewImage, clears and hides that image, and lets showArticle fill the
 * view. For nonzero indices it then picks slide animations by value and flips the switcher to that
 * view.
 */
package app.radio.ui;

import android.view.View;
import android.widget.ImageView;

import app.radio.RadioAnim;
import app.radio.RadioId;
import app.page.ref.PageRef;

public class PreviewFlipConsumer implements io.reactivex.functions.Consumer<PageRef> {

    public final RadioViewController controller;

    public PreviewFlipConsumer(RadioViewController radioViewController) {
        this.controller = radioViewController;
    }

    @Override
    public void accept(PageRef page) throws Exception {
        int index = page.index;
        if (index == -1) {
            // Returning here leaves the switcher and previewImage untouched.
            this.controller.togglePlayback(true);
            return;
        }
        // Index 0 redraws the view already on screen without flipping; any other index fills the
        // hidden next view, which showNext below reveals.
        View nextView = index != 0 ? this.controller.previewSwitcher.getNextView() : this.controller.previewSwitcher.getCurrentView();
        this.controller.previewImage = (ImageView) nextView.findViewById(RadioId.article_preview_image);
        this.controller.previewImage.setImageBitmap(null);
        this.controller.previewImage.setVisibility(View.GONE);
        this.controller.showArticle(nextView);
        // Values other than 1 to 4 still flip, reusing whatever animations the switcher last had.
        int direction = page.index;
        if (direction != 0) {
            RadioViewController controller = this.controller;
            // 1 and 2 slide sideways, 3 slides up, 4 slides down
            if (direction == 1) {
                controller.previewSwitcher.setInAnimation(controller.getActivity(), RadioAnim.slide_left_in_750ms);
                controller.previewSwitcher.setOutAnimation(controller.getActivity(), RadioAnim.slide_left_out_750ms);
            } else if (direction == 2) {
                controller.previewSwitcher.setInAnimation(controller.getActivity(), RadioAnim.slide_right_in_750ms);
                controller.previewSwitcher.setOutAnimation(controller.getActivity(), RadioAnim.slide_right_out_750ms);
            } else if (direction == 3) {
                controller.previewSwitcher.setInAnimation(controller.playbackContainer.getContext(), RadioAnim.slide_up_in);
                controller.previewSwitcher.setOutAnimation(controller.playbackContainer.getContext(), RadioAnim.slide_up_out);
            } else if (direction == 4) {
                controller.previewSwitcher.setInAnimation(controller.playbackContainer.getContext(), RadioAnim.slide_down_in);
                controller.previewSwitcher.setOutAnimation(controller.playbackContainer.getContext(), RadioAnim.slide_down_out);
            }
            this.controller.previewSwitcher.showNext();
        }
    }
}
