package com.google.firebase.database;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Part of the stand-in for Google's Realtime Database client (not served); see FirebaseDatabase.
 * Addresses one node by its path. A listener gets the node's value once, on the main thread,
 * unless it is removed before then; like the real client with no connection, nothing is delivered
 * while no network is connected.
 */
public class DatabaseReference {
    private static final Set<ValueEventListener> listening = new HashSet<>();
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(childPath);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        // A listener added while offline is dropped for good, so it gets nothing once the network
        // returns, unlike the real client.
        if (!isConnected()) {
            return listener;
        }
        // Read now rather than at delivery, so edits to the file after this call never reach this
        // listener.
        final Object value = read();
        listening.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listening.contains(listener)) {
                    listener.onDataChange(new DataSnapshot(value));
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listening.remove(listener);
    }

    private static boolean isConnected() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object read() {
        String file = System.getProperty("firebase.database.file", "stubs/firebase.json");
        try {
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String name : path) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
            }
            return toValue(node);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the database file " + file, e);
        }
    }

    private static Object toValue(Object node) throws Exception {
        if (node instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(((JSONObject) node).get(key)));
            }
            return map;
        }
        return node == JSONObject.NULL ? null : node;
    }
}
