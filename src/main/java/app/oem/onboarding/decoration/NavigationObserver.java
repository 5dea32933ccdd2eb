/*
 * Turns navigation events from the onboarding view model into screen changes and a finishing
 * result for the controller. For a Navigate event it may push a section onto the controller's main
 * router through the app-wide ScreenNavigator. It then finishes with an Intent that carries the
 * destination key and a request code derived from the event; other event types are ignored.
 */
package app.oem.onboarding.decoration;

import android.content.Intent;

import androidx.lifecycle.Observer;

import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.oem.onboarding.vm.OemOnboardingViewModelContract.NavigationEvent;

import com.bluelinelabs.conductor.Router;

public final class NavigationObserver<T> implements Observer<NavigationEvent> {
    public final OemOnboardingViewController controller;

    public NavigationObserver(OemOnboardingViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(NavigationEvent event) {
        if (event != null && (event instanceof NavigationEvent.Navigate)) {
            NavigationEvent.Navigate navigate = (NavigationEvent.Navigate) event;
            String destinationKey = navigate.destinationKey;
            boolean forResult = navigate.forResult;
            int requestCode = -1;
            Router mainRouter = controller.getMainRouter();
            PressApp ins = PressApp.instance;
            ScreenNavigator screenNavigator = ins.appSettings;
            if (mainRouter != null) {
                // The hash only narrows the choice and equals confirms it, so only the exact home
                // and local-store keys push a section; any other key pushes nothing.
                // destinationKey must be non-null whenever a main router exists.
                int hashCode = destinationKey.hashCode();
                if (hashCode != 1376883563) {
                    if (hashCode == 1884001793 && destinationKey.equals("DESTINATION_SCREEN_HOME")) {
                        screenNavigator.pushDefaultSection(mainRouter);
                    }
                } else if (destinationKey.equals("DESTINATION_SCREEN_LOCAL_STORE")) {
                    screenNavigator.pushNextSection(mainRouter);
                }
            }
            // The back key is checked before forResult, so a back event with forResult true still
            // gets 0. A non-back event gets 2 when forResult is set and otherwise keeps -1, which
            // also triggers the getActivityAsBase call below.
            if ("DESTINATION_SCREEN_BACK".equals(destinationKey)) {
                requestCode = 0;
            } else if (forResult) {
                requestCode = 2;
            }
            Intent intent = new Intent();
            intent.putExtra("DESTINATION_SCREEN_KEY", destinationKey);
            controller.finishWithTargetController(requestCode, intent);
            if (requestCode == -1) {
                controller.getActivityAsBase();
            }
        }
    }
}
