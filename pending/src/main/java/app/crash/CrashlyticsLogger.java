package app.crash;

import i.f.b.c;
import i.f.b.g.d.j.l;
import i.f.b.g.d.j.s;

import java.util.Date;

public class CrashlyticsLogger implements CrashLogger {

    /**
     * Never throws to the caller: every failure, including the missing-component exception below,
     * is caught and dropped. A null throwable is only noted in the log and is not reported.
     */
    @Override
    public void log(Throwable throwable) {
        try {
            c crashlytics = c.f();
            crashlytics.a();
            i.f.b.g.c component = crashlytics.d_4.a(i.f.b.g.c.class);
            if (component == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            if (throwable == null) {
                i.f.b.g.d.b.c.c("Crashlytics is ignoring a request to log a null exception.");
            } else {
                s controller = component.a.g;
                Thread thread = Thread.currentThread();
                Date date = new Date();
                controller.f_3.a(new l(controller, date, throwable, thread));
            }
        } catch (Throwable ignored){}
    }
}
