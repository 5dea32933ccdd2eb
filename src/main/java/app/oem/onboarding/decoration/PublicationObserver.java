/*
 * Passes each non-null publication from the view model to highlightNewspaper, first with false and
 * then with true, on the same controller; null values are ignored.
 */
package app.oem.onboarding.decoration;

import androidx.lifecycle.Observer;

import app.catalog.Publication;

public final class PublicationObserver<T> implements Observer<Publication> {
    public final OemOnboardingViewController controller;

    public PublicationObserver(OemOnboardingViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Publication it) {
        if (it != null) {
            OemOnboardingViewController.highlightNewspaper(controller, it, false);
            OemOnboardingViewController.highlightNewspaper(controller, it, true);
        }
    }
}
