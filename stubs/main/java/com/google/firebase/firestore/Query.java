// Stand-in for Firestore's Query: reads the collection's JSON file and really filters by equality,
// orders (numbers numerically, strings lexically, then by document id), starts after a document
// (a null one throws at once, as in Firestore) and limits. get() completes on the main thread, as
// Firestore's listeners expect.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private final String collection;
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private final List<String> whereFields = new ArrayList<>();
    private final List<Object> whereValues = new ArrayList<>();
    private DocumentSnapshot cursor;
    private long limit = -1;

    Query(String collection) {
        this.collection = collection;
    }

    private Query copy() {
        Query q = new Query(collection);
        q.orderFields.addAll(orderFields);
        q.orderDirections.addAll(orderDirections);
        q.whereFields.addAll(whereFields);
        q.whereValues.addAll(whereValues);
        q.cursor = cursor;
        q.limit = limit;
        return q;
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.whereFields.add(field);
        q.whereValues.add(value);
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Query startAfter(DocumentSnapshot document) {
        if (document == null) {
            throw new NullPointerException("startAfter was given no document");
        }
        Query q = copy();
        q.cursor = document;
        return q;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, new Callable<QuerySnapshot>() {
            @Override
            public QuerySnapshot call() throws Exception {
                return run();
            }
        });
    }

    private QuerySnapshot run() throws Exception {
        File file = new File(FirebaseFirestore.dir(), collection + ".json");
        if (!file.isFile()) {
            throw new FileNotFoundException("No collection file " + file);
        }
        JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);
            String id = data.has("id") ? String.valueOf(data.get("id")) : String.valueOf(i);
            QueryDocumentSnapshot doc = new QueryDocumentSnapshot(id, data);
            if (matches(doc)) {
                docs.add(doc);
            }
        }
        Comparator<DocumentSnapshot> order = new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                for (int i = 0; i < orderFields.size(); i++) {
                    int c = compareValues(a.get(orderFields.get(i)), b.get(orderFields.get(i)));
                    if (c != 0) {
                        return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
                    }
                }
                return a.getId().compareTo(b.getId());
            }
        };
        Collections.sort(docs, order);
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) {
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            if (cursor == null || order.compare(doc, cursor) > 0) {
                result.add(doc);
            }
        }
        return new QuerySnapshot(result);
    }

    private boolean matches(DocumentSnapshot doc) {
        for (int i = 0; i < whereFields.size(); i++) {
            Object value = doc.get(whereFields.get(i));
            Object wanted = whereValues.get(i);
            // A null wanted value never matches here, unlike Firestore, where whereEqualTo with
            // null matches documents whose field is null.
            boolean equal = value instanceof Number && wanted instanceof Number
                    ? ((Number) value).doubleValue() == ((Number) wanted).doubleValue()
                    : value != null && value.equals(wanted);
            if (!equal) {
                return false;
            }
        }
        return true;
    }

    /** Missing values first, then numbers by value, anything else by its text. */
    private static int compareValues(Object a, Object b) {
        // Documents missing an ordered field are kept and sorted first here, unlike Firestore,
        // whose orderBy leaves out documents without that field. Mixed types are compared by text
        // here, not by Firestore's order of types.
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }
}
