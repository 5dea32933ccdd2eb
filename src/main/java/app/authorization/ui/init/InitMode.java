package app.authorization.ui.init;

/**
 * How a start-up task combines local data with the account's data.
 */
public enum InitMode {
	Merge
}
