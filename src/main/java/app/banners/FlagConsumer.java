/*
 * A Kotlin one-argument function that unwraps a Resource of TrialFlag and passes its data to the
 * wrapped consumer. It skips resources whose data is null, throws on a null resource, and always
 * returns Unit.
 */
package app.banners;

import app.notify.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FlagConsumer extends Lambda implements Function1 {
    public final Function1 consumer;

    @Override
    public Object invoke(Object input) {
        Resource<? extends TrialFlag> resource = (Resource<? extends TrialFlag>) input;
        if (resource == null) {
            Intrinsics.checkNotNullParameter(null, "");
            throw null;
        }
        TrialFlag flag = resource.data();
        if (flag != null) {
            this.consumer.invoke(flag);
        }
        return Unit.INSTANCE;

    }

    public FlagConsumer(Function1 consumer) {
        super(1);
        this.consumer = consumer;
    }
}
