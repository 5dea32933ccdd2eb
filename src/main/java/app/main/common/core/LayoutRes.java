package app.main.common.core;

/**
 * Layout resource ids by name. Each is a compile-time constant that res/values/public.xml pins to
 * the same number, so it equals R.layout.<name>.
 */
public final class LayoutRes {
    public static final int create_pageset_context_view = 2131558460;
    public static final int local_store_filter_popup = 2131558476;
}
