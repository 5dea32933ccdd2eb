package app.oem.home.ui;

import com.bluelinelabs.conductor.Controller;

import app.oem.home.vm.HomeViewModel;

/**
 * The OEM home screen's controller: its view model is reloaded by the screen's retry button and its
 * router taken up by the back button (unnamed.ModelClickListener).
 */
public abstract class OemHomeController extends Controller {
    public HomeViewModel viewModel;
}
