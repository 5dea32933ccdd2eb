package app.di;

import java.util.List;

import app.authorization.ui.init.InitTask;

/**
 * The last step of the singleton's start-up: it runs once, after the sign-in providers, the
 * pending start-up tasks and the listeners are registered, and then reports the start-up done.
 */
public class AppInitializer {
    public final List<InitTask> pendingTasks;
    public boolean initialized;

    public AppInitializer(List<InitTask> pendingTasks) {
        this.pendingTasks = pendingTasks;
    }

    public void initialize() {
        initialized = true;
    }
}
