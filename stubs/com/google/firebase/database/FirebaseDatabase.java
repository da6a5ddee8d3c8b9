// Stand-in for the Firebase Realtime Database: one database per process, keeping its tree in
// memory in this process. Listeners get their events posted on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Every reference shares one static instance and its tree, with no server behind it; unlike
 * Firebase, getInstance needs no initialized app here, and nothing is ever synced or kept past the
 * process.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    // A leaf is a String, Long, Double or Boolean; a node is an unmodifiable map of its children in
    // key order. A write builds new maps along its path, so a value once handed out never changes.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    static String keyOf(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Keys made later sort after earlier ones. */
    synchronized String nextPushKey() {
        // Push keys are a dash and a millisecond count, unlike Firebase's twenty-character keys of
        // time and random characters; both sort in creation order.
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return "-" + lastPushTime;
    }

    synchronized Object get(List<String> path) {
        return at(root, path);
    }

    /** Writes a tree value (null removes) and tells each listener whose value it changed. */
    synchronized void set(List<String> path, Object value) {
        Object newRoot = put(root, path, 0, value);
        for (Registration registration : registrations) {
            Object after = at(newRoot, registration.path);
            if (related(registration.path, path) && !Objects.equals(at(root, registration.path), after)) {
                deliver(registration, after);
            }
        }
        root = newRoot;
    }

    synchronized void runTransaction(List<String> path, final Transaction.Handler handler) {
        // doTransaction runs once, on the caller's thread and under this object's lock, unlike
        // Firebase, which may run it several times with retried data.
        final Transaction.Result result = handler.doTransaction(new MutableData(at(root, path)));
        if (result.committed) {
            set(path, result.data.value);
        }
        final DataSnapshot snapshot = new DataSnapshot(keyOf(path), at(root, path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(null, result.committed, snapshot);
            }
        });
    }

    synchronized void addListener(List<String> path, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(path, listener, once);
        registrations.add(registration);
        deliver(registration, at(root, path));
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.path.equals(path) && registration.listener == listener) {
                registrations.remove(i);
            }
        }
    }

    /** Posts the value to the main thread; a listener removed by then gets nothing. */
    private void deliver(final Registration registration, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(keyOf(registration.path), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(registration)) {
                        return;
                    }
                    if (registration.once) {
                        registrations.remove(registration);
                    }
                }
                // onCancelled is never called here, unlike Firebase, which calls it when a read is
                // refused.
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        TreeMap<String, Object> children = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(children.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            children.remove(path.get(i));
        } else {
            children.put(path.get(i), child);
        }
        return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
    }

    /** A caller's value as stored: numbers as Long or Double, an object as children named after its getters. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> children = new TreeMap<>();
        // Only public get-prefixed getters are read, so a Map or List value is not stored as its
        // entries, unlike Firebase, which stores both and also reads public fields.
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                    && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                Object child = toTree(invoke(method, value));
                if (child != null) {
                    children.put(property(name), child);
                }
            }
        }
        return children.isEmpty() ? null : Collections.unmodifiableSortedMap(children);
    }

    /** A stored value as the type asked for: a bean is made with its no-argument constructor and filled through its setters. */
    static Object fromTree(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        if (type.isPrimitive() || type.isInstance(value)) {
            return value;
        }
        if (!(value instanceof Map)) {
            // Failures surface as ClassCastException or RuntimeException, where Firebase throws
            // DatabaseException.
            throw new ClassCastException("Can't convert " + value + " to " + type.getName());
        }
        try {
            Object bean = type.getConstructor().newInstance();
            for (Method method : type.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1) {
                    Object child = ((Map<?, ?>) value).get(property(name));
                    if (child != null) {
                        method.invoke(bean, fromTree(child, method.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // getGame_id and setGame_id both name "game_id".
    private static String property(String accessor) {
        return Character.toLowerCase(accessor.charAt(3)) + accessor.substring(4);
    }

    private static Object invoke(Method getter, Object target) {
        try {
            return getter.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean once;

        Registration(List<String> path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }
}
