/*
 * Posts each received vote array, tagged with the consumer's token, to the app-wide event bus so
 * subscribers elsewhere can react.
 */
package app.feed.net;

import app.events.EventBus;
import app.reading.misc.NamedArray;

import io.reactivex.functions.Consumer;

public final class VoteConsumer implements Consumer<int[]> {
    public final String token;

    public VoteConsumer(String token) {
        this.token = token;
    }

    @Override
    public void accept(int[] arr) throws Exception {
        EventBus bus = EventBus.instance;
        NamedArray params = new NamedArray(token, arr);
        bus.publisher.post(params);
    }
}
