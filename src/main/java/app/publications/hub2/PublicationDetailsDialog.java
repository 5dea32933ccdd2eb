package app.publications.hub2;

/**
 * The confirmation dialog of a publication's details; its buttons report to the controller that
 * opened it.
 */
public class PublicationDetailsDialog {
    public final PublicationDetailsController controller;

    public PublicationDetailsDialog(PublicationDetailsController controller) {
        this.controller = controller;
    }
}
