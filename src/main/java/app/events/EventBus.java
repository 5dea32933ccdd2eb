/*
 * Delivers posted objects to subscribers through one serialized PublishSubject that every alias
 * field shares: post or publish push an event, and listen, observe or ofType return a view
 * filtered to one type.
 */
package app.events;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus: any object posted is delivered to the listeners of its type, on the
 * posting thread.
 */
public class EventBus {
    public static final EventBus instance = new EventBus();
    public static final EventBus INSTANCE = instance;
    public static final EventBus EventBus = instance;

    public final Publisher publisher = new Publisher();
    public final Publisher subject = publisher;
    public final Publisher events = publisher;
    public final Publisher bus = publisher;
    public final Publisher relay = publisher;
    public final Publisher queue = publisher;
    public final Publisher dispatcher = publisher;

    public static class Publisher {
        /**
         * Serialized so that posts from several threads do not overlap; a PublishSubject hands
         * each event only to the subscribers present at that moment, on the posting thread.
         */
        final Subject<Object> subject = PublishSubject.create().toSerialized();

        public void post(Object event) {
            subject.onNext(event);
        }

        public void publish(Object event) {
            subject.onNext(event);
        }
    }

    public <T> Observable<T> listen(Class<T> type) {
        // ofType keeps instances of the class and its subclasses, cast to T.
        return publisher.subject.ofType(type);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return listen(type);
    }

    public <T> Observable<T> ofType(Class<T> type) {
        return listen(type);
    }
}
