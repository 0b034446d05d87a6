// Stand-in for Firestore's CollectionReference: the query over a whole collection file.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String collection) {
        super(collection);
    }
}
