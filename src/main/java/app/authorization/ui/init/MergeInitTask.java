package app.authorization.ui.init;

/**
 * The main start-up task, queued when the singleton is built.
 */
public class MergeInitTask implements InitTask {
	public final InitMode mode;

	public MergeInitTask(InitMode mode) {
		this.mode = mode;
	}

	@Override
	public InitMode getMode() {
		return mode;
	}
}
