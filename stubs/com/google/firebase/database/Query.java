// Stand-in for Firebase's Query (see FirebaseDatabase): the children of a location whose child
// (or key, or with neither ordering, whose own value) equals a value, in key order.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    private static final String KEY = "$key";
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final boolean filtered;
    private final Object equal;

    Query(FirebaseDatabase database, List<String> path, String orderBy, boolean filtered, Object equal) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equal = equal;
    }

    static List<String> split(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * A later orderBy call replaces this one here, where Firebase throws when two are combined.
     */
    public Query orderByChild(String child) {
        return new Query(database, path, child, filtered, equal);
    }

    public Query orderByKey() {
        return new Query(database, path, KEY, filtered, equal);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, true, value);
    }

    public Query equalTo(double value) {
        return new Query(database, path, orderBy, true, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    // A copy of the data this query covers, or null where there is none.
    Object select() {
        Object node = database.read(path);
        if (!filtered) {
            return copy(node);
        }
        if (!(node instanceof Map)) {
            return null;
        }
        Map<String, Object> found = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            Object value = child.getValue();
            // With orderByKey, equalTo(double) never matches a key string here, where Firebase
            // rejects the pair. With no ordering, the child's own value is compared here, where
            // Firebase orders by priority.
            if (KEY.equals(orderBy)) {
                value = child.getKey();
            } else if (orderBy != null) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(orderBy) : null;
            }
            if (same(value, equal)) {
                found.put((String) child.getKey(), copy(child.getValue()));
            }
        }
        return found.isEmpty() ? null : found;
    }

    private static boolean same(Object value, Object wanted) {
        if (value instanceof Number && wanted instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) wanted).doubleValue();
        }
        return value != null && value.equals(wanted);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) child.getKey(), copy(child.getValue()));
        }
        return copy;
    }
}
