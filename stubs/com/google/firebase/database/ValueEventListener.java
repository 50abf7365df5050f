package com.google.firebase.database;

/**
 * Part of the stand-in for Google's Realtime Database client (not served); see FirebaseDatabase.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
