package app.resource.download;

public final class EmptyRunnable implements z0.b.e0.a {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    private EmptyRunnable() {
    }

    @Override // z0.b.e0.a
    public final void run() {
    }
}
