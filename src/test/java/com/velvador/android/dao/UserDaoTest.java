/*
 * Tests UserDao.migratedLikedProducts against the sample database. For a signed-in user, the given
 * ids are written as liked products and a config flag is set, and a later call changes nothing
 * once that flag exists. With no user signed in, nothing is written under users.
 */
package com.velvador.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.database.FirebaseDatabase;
import com.velvador.android.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Before
    public void setUp() {
        TestSupport.loadSampleData();
    }

    // The ids become liked products once per user; a second call changes nothing.
    @Test
    public void migratesLikedProductsOncePerUser() {
        String me = "users/" + TestSupport.signIn();
        UserDao.migratedLikedProducts(Arrays.asList("p1", "p2"));
        TestSupport.idle(null);
        assertEquals(true, TestSupport.read(me + "/config/migratedParseProducts"));
        // Removing p1 by hand shows that the second call does not rewrite anything: p1 stays gone
        // and p3 is never added.
        FirebaseDatabase.getInstance().getReference().child(me + "/products/p1").setValue(null);
        UserDao.migratedLikedProducts(Arrays.asList("p1", "p3"));
        TestSupport.idle(null);
        assertEquals(Collections.singletonMap("p2", true), TestSupport.read(me + "/products"));
    }

    // With no user nothing is written.
    @Test
    public void migrationWithoutUserWritesNothing() {
        UserDao.migratedLikedProducts(Arrays.asList("p1"));
        TestSupport.idle(null);
        assertNull(TestSupport.read("users"));
    }

}
