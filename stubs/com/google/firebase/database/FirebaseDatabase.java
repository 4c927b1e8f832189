// Stand-in for Firebase's realtime database client (com.google.firebase:firebase-database),
// which no registry here serves: one in-memory tree of data for the running app, with push keys,
// child queries and live listeners called back on the main thread.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private static Application owner;

    private final Map<String, Object> root = new TreeMap<>();
    private final List<Listening> listenings = new ArrayList<>();
    private long lastKey;

    private static class Listening {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        boolean delivered;
        Object last;

        Listening(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    // As Firebase's default app, the database belongs to the running application.
    public static synchronized FirebaseDatabase getInstance() {
        // The tree lives only in this object's memory and starts empty again whenever the current
        // application changes, whereas Firebase keeps its data on its server.
        Application app = ActivityThread.currentApplication();
        if (instance == null || owner != app) {
            instance = new FirebaseDatabase();
            owner = app;
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Query.split(path));
    }

    String newKey() {
        // Keys are a dash and 15 hex digits of a counter that never falls below the time in
        // milliseconds times 1000, so later keys sort later, but their form differs from
        // Firebase's 20-character push keys.
        lastKey = Math.max(lastKey + 1, System.currentTimeMillis() * 1000);
        return String.format("-%015x", lastKey);
    }

    Object read(List<String> path) {
        Object node = root;
        for (String name : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(name);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object value) {
        Map<String, Object> node = root;
        List<Map<String, Object>> parents = new ArrayList<>();
        for (String name : path.subList(0, path.size() - 1)) {
            Object next = node.get(name);
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new TreeMap<String, Object>();
                node.put(name, next);
            }
            parents.add(node);
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.put(last, value);
        }
        // the database keeps no empty nodes
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            node = parents.get(i);
            node.remove(path.get(i));
        }
        post();
    }

    void listen(Query query, ValueEventListener listener, boolean once) {
        listenings.add(new Listening(query, listener, once));
        post();
    }

    void unlisten(ValueEventListener listener) {
        for (Listening l : new ArrayList<>(listenings)) {
            if (l.listener == listener) {
                listenings.remove(l);
            }
        }
    }

    private void post() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Listening l : new ArrayList<>(listenings)) {
                    Object data = l.query.select();
                    if (!listenings.contains(l) || l.delivered && Objects.equals(data, l.last)) {
                        continue;
                    }
                    l.delivered = true;
                    l.last = data;
                    if (l.once) {
                        listenings.remove(l);
                    }
                    l.listener.onDataChange(new DataSnapshot(l.query.key(), data));
                }
            }
        });
    }
}
