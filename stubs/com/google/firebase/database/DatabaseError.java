package com.google.firebase.database;

/**
 * Part of the stand-in for Google's Realtime Database client (not served); see FirebaseDatabase.
 * The stand-in reads a local file and never cancels a listener, so it never makes one.
 */
public class DatabaseError {
}
