package com.google.firebase.database;

/**
 * Stand-in for Google's Realtime Database client (not served): a small working replacement that
 * holds the database as a JSON tree read from a file. The system property
 * "firebase.database.file" names the file; by default it is stubs/firebase.json.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    /**
     * One key, unsplit; the real client splits the path at each slash.
     */
    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
