/*
 * Puts the DebugPreferences fragment on a screen of its own inside a controller. onCreateView
 * returns an empty frame carrying the fragment container id. onAttach adds the fragment through
 * the activity's support fragment manager, and onDestroyView removes it before the view goes. The
 * host activity must be an AppCompatActivity, or the casts fail.
 */
package app.viewcontroller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.R;
import app.settings.DebugPreferences;

/**
 * The debug screen: the debug preferences (the settings' debug section) on a screen of their own.
 */
public class DebugController extends BaseDialogController {

    public DebugController() {
        // Starts with no arguments.
        this(null);
    }

    public DebugController(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        FrameLayout layout = new FrameLayout(container.getContext());
        // The fragment manager finds its container by this id in the activity's view tree, so the
        // frame must be attached before the fragment is added.
        layout.setId(R.id.settings_fragment_container);
        return layout;
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        FragmentManager fragmentManager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
        // Skips adding when a fragment is already there, such as one the manager restored, so no
        // second copy appears.
        if (fragmentManager.findFragmentById(R.id.settings_fragment_container) == null) {
            // commitAllowingStateLoss does not throw when attach happens after the activity saved
            // its state.
            fragmentManager.beginTransaction().add(R.id.settings_fragment_container, new DebugPreferences()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView(View view) {
        FragmentManager fragmentManager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.settings_fragment_container);
        if (fragment != null) {
            // Removed before super tears the view down, so the fragment is not left pointing at a
            // container that is gone.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.onDestroyView(view);
    }
}
