// Stand-in for Firebase's component runtime (firebase-components), which is not served from Maven
// Central: a component description (its type, whether it joins a set, and its factory).
package com.google.firebase.components;

public final class Component<T> {
    public final Class<? super T> type;
    public final boolean inSet;
    public final ComponentFactory<T> factory;

    private Component(Class<? super T> type, boolean inSet, ComponentFactory<T> factory) {
        this.type = type;
        this.inSet = inSet;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    public static final class Builder<T> {
        private final Class<? super T> type;
        private boolean inSet;
        private ComponentFactory<T> factory;

        private Builder(Class<? super T> type) {
            this.type = type;
        }

        public Builder<T> intoSet() {
            inSet = true;
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        public Component<T> build() {
            return new Component<>(type, inSet, factory);
        }
    }
}
