package app.feed.net;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;

import java.util.Date;

public final class MoshiHolder {
    public static final i.g.a.x MOSHI;

    static {
        i.g.a.x.a builder = new i.g.a.x.a();
        builder.a(new i.g.a.t());
        Class<Date> dateClass = Date.class;
        i.g.a.l<Date> dateAdapter = new MoshiDateAdapter().a();
        builder.a(new i.g.a.w(builder, dateClass, dateAdapter));
        MOSHI = new i.g.a.x(builder);
    }
}
