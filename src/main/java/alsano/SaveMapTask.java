/*
 * Background task that inserts a string payload into AlsaNoStatsTable under an integer map type
 * when the shared runner executes it.
 */
package alsano;

import app.notify.TaskExecutor;
import app.db.alsano.AlsaNoStatsTable;

public class SaveMapTask extends TaskExecutor.CancellableTask {
	public final AlsaNoService owner;
	public final String payload;
	public final int mapType;

	public SaveMapTask(AlsaNoService owner, String tag, int mapType, String payload) {
		super(tag);
		this.owner = owner;
		this.payload = payload;
		this.mapType = mapType;
	}

	@Override
	public void run() {
		AlsaNoStatsTable.insertRecord(mapType, payload);
	}
}
