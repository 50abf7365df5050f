package com.google.firebase.database;

/**
 * Part of the stand-in for Google's Realtime Database client (not served); see FirebaseDatabase.
 * The value of one node: Map<String,Object> for an object, in the file's order, String for a
 * string, null where the node does not exist.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
