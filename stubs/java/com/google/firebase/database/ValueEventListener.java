// Local stand-in for Google's Firebase Realtime Database: listener for a location's whole value.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
