// Stand-in for Firebase Storage's entry point: files under <dir>/storage, <dir> being the system
// property cloud.dir (the same folder as the Firestore stand-in's documents).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
