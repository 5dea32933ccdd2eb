// Stand-in for Firebase's component runtime (firebase-components), which is not served from Maven
// Central: what a component factory is given to look up other components.
package com.google.firebase.components;

public interface ComponentContainer {
}
