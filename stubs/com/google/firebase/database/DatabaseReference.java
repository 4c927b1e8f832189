// Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): one location in the tree.
package com.google.firebase.database;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(database, childPath);
    }

    public String getKey() {
        return key();
    }

    public DatabaseReference push() {
        return child(database.newKey());
    }

    public void setValue(Object value) {
        database.write(path, stored(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    // Strings, numbers and booleans are kept as they are, an object as the map of its getters' values.
    private static Object stored(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        // Only getX methods are read: isX getters and public fields, which Firebase also maps, are
        // dropped, and a Map or List is not kept as its entries; a result with no properties
        // removes the location.
        Map<String, Object> properties = new TreeMap<>();
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            if (getter.getParameterCount() == 0 && !Modifier.isStatic(getter.getModifiers())
                    && name.startsWith("get") && name.length() > 3 && !name.equals("getClass")) {
                try {
                    Object property = stored(getter.invoke(value));
                    if (property != null) {
                        properties.put(Introspector.decapitalize(name.substring(3)), property);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(name, e);
                }
            }
        }
        return properties.isEmpty() ? null : properties;
    }
}
