package app.authorization.ui.init;

/**
 * A task queued at start-up in the singleton's pendingTasks.
 */
public interface InitTask {
	InitMode getMode();
}
