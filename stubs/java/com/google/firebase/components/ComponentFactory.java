// Stand-in for Firebase's component runtime (firebase-components), which is not served from Maven
// Central: the factory that makes a component's instance.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
