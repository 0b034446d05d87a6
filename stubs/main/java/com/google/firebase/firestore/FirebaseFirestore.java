// Stand-in for Firebase Firestore's entry point: a local document store whose collections are
// JSON files <dir>/<collection>.json, <dir> being the system property cloud.dir.
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static final String DIR_PROPERTY = "cloud.dir";
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }

    /** The store's folder; fails when the setting is missing or names no folder. */
    static File dir() {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null || !new File(dir).isDirectory()) {
            throw new IllegalStateException("No cloud folder: set " + DIR_PROPERTY + " (now " + dir + ")");
        }
        return new File(dir);
    }
}
