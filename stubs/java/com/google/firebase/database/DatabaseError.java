// Local stand-in for Google's Firebase Realtime Database: an error passed to listeners. This
// stand-in never raises one.
package com.google.firebase.database;

public class DatabaseError {
}
