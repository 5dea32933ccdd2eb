package app.banners;

import app.notify.Resource;

import n0.p;
import n0.w.b.l;
import n0.w.c.i_2;
import n0.w.c.j;

public final class FlagConsumer extends j implements l {
    public final l consumer;

    @Override
    public Object invoke(Object input) {
        Resource<? extends TrialFlag> resource = (Resource<? extends TrialFlag>) input;
        if (resource == null) {
            i_2.a("");
            throw null;
        }
        TrialFlag flag = resource.getData();
        if (flag != null) {
            this.consumer.invoke(flag);
        }
        return p.a;

    }

    public FlagConsumer(l consumer) {
        super(1);
        this.consumer = consumer;
    }
}
