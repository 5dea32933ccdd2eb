// Stand-in for Firebase's platform info (firebase-common), which is not served from Maven Central:
// the name and version of one library, published as a component.
package com.google.firebase.platforminfo;

public class LibraryVersion {
    private final String libraryName;
    private final String version;

    private LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    public static LibraryVersion create(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }
}
