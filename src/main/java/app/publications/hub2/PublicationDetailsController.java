package app.publications.hub2;

/**
 * The side of a publication's details that asks the user to confirm a step: its listener is told
 * the answer given in the details dialog.
 */
public class PublicationDetailsController {

    /** Takes the user's answer: true when the step was confirmed, false when it was declined. */
    public interface Listener {
        void setConfirmed(boolean confirmed);
    }

    private final Listener listener;

    public PublicationDetailsController(Listener listener) {
        this.listener = listener;
    }

    public static Listener getListener(PublicationDetailsController controller) {
        return controller.listener;
    }
}
