/*
 * Robolectric tests of the guru screens, run against sample database data and a stub YouTube
 * server started for each test. Each test builds real activities or adapters and waits for
 * asynchronous loads with rows. It then checks visible texts, started intents and database writes.
 * Helpers select the gurus tab, find rows by text and click popup menu entries.
 */
package com.velvador.android;

import static com.velvador.android.TestSupport.idle;
import static com.velvador.android.TestSupport.nextStartedActivity;
import static com.velvador.android.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvador.android.activity.MainActivity;
import com.velvador.android.activity.SearchChannelActivity;
import com.velvador.android.activity.VideoListActivity;
import com.velvador.android.adapter.GuruSelectionCardListAdapter;
import com.velvador.android.dao.YoutubeDao;
import com.velvador.android.model.FireChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.youtube.YouTubeDataServer;

@RunWith(RobolectricTestRunner.class)
public class GuruScreensTest {

    private YouTubeDataServer youtube;

    @Before
    public void setUp() throws Exception {
        TestSupport.loadSampleData();
        youtube = new YouTubeDataServer(new File("stubs/data/youtube.json"));
        // Port 0 lets the server take any free port. The root URL it then reports is published in
        // the youtube.root.url property.
        youtube.start(0);
        System.setProperty("youtube.root.url", youtube.getRootUrl());
    }

    @After
    public void tearDown() {
        // setUp starts a fresh server for every test, so each one is stopped here.
        youtube.stop();
    }

    // A guru's videos newest first, with dates; tagged icon only on videos under parse_video.
    @Test
    public void guruVideosNewestFirstWithDatesAndTaggedIcon() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("channelId", "UCaliceBeauty").putExtra("guruName", "Alice Beauty");
        Bundle saved = new Bundle(); // the same screen as the system restores it after the process died
        Robolectric.buildActivity(VideoListActivity.class, intent).setup().saveInstanceState(saved);
        // The second activity is built from the saved Bundle, so the list must load on a restored
        // screen. Four rows are expected, newest first, each with a title and a date text.
        Activity a = Robolectric.buildActivity(VideoListActivity.class, intent).setup(saved).get();
        RecyclerView list = rows(a, (RecyclerView) a.findViewById(R.id.cardList), 4);
        // ago builds each expected date text from the current time, so the test does not depend on
        // the day it runs.
        assertEquals(Arrays.asList("Party eye look", ago("2026-12-12T20:00:00Z"),
                "Five minute everyday face", ago("2026-12-05T10:30:00Z"),
                "Soft glam makeup tutorial", ago("2026-11-20T15:00:00Z"),
                "Autumn lip colours", ago("2026-10-02T18:00:00Z")), texts(list));
        // The tagged icon is visible only on the second and third rows.
        int[] icons = {View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE};
        for (int i = 0; i < 4; i++) {
            assertEquals(icons[i], list.getChildAt(i).findViewById(R.id.tagged_icon).getVisibility());
        }
    }

    // Followed gurus listed (ids without details skipped); card, "YouTube" and "Unfollow".
    @Test
    public void followedGurusOpenAndUnfollow() throws Exception {
        String uid = TestSupport.signIn();
        // The last id has no channel details, so only three of the four followed ids are expected
        // as rows.
        for (String id : new String[]{"UCaliceBeauty", "UCbellaGlow", "UCcoraLooks", "UCnobody"}) {
            db("users/" + uid + "/channels/" + id).setValue(true);
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = rows(a, gurus(a), 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(Arrays.asList("Alice Beauty", "Bella Glow", "Cora Looks")));

        View bella = row(list, "Bella Glow");
        // Tapping a card opens that guru's video list, with the channel id and name passed as
        // extras.
        bella.findViewById(R.id.card_view).performClick();
        Intent open = nextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("UCbellaGlow", open.getStringExtra("channelId"));
        assertEquals("Bella Glow", open.getStringExtra("guruName"));

        menu(bella, "YouTube");
        assertEquals(Uri.parse("https://www.youtube.com/channel/UCbellaGlow"), nextStartedActivity().getData());
        // Unfollow removes the row once the main looper has run, and deletes the follow entry from
        // the database.
        menu(bella, "Unfollow");
        idle(a);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(texts(list).contains("Bella Glow"));
        assertNull(TestSupport.read("users/" + uid + "/channels/UCbellaGlow"));
    }

    // The search button finds channels; following one writes it and lists it at home.
    @Test
    public void searchFollowsAGuruShownAmongFollowed() throws Exception {
        String uid = TestSupport.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView followed = gurus(main);
        // The search button starts an ACTION_SEARCH intent carrying a fixed query; that same
        // intent then launches SearchChannelActivity.
        main.findViewById(R.id.searchChannel).performClick();
        Intent search = nextStartedActivity();
        assertEquals(SearchChannelActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("makeup tutorial", search.getStringExtra(SearchManager.QUERY));

        Activity a = Robolectric.buildActivity(SearchChannelActivity.class, search).setup().get();
        RecyclerView found = rows(a, (RecyclerView) a.findViewById(R.id.cardList), 4);
        assertEquals(4, found.getAdapter().getItemCount());
        assertTrue(texts(found).containsAll(Arrays.asList("Alice Beauty", "Bella Glow", "Cora Looks", "Fiona Studio")));
        YoutubeDao dao = new YoutubeDao(a); // a channel search after a video search on the same request
        dao.searchVideoInChannel("UCaliceBeauty");
        assertEquals(4, dao.searchChannel("makeup tutorial").size());

        // The overflow button on a search result follows that channel. It writes a true flag under
        // the user and the channel details under user_channels.
        row(found, "Fiona Studio").findViewById(R.id.overflowBtn).performClick();
        // Idling the main activity runs its listener, so the new guru is the first and only row in
        // the followed list.
        idle(main);
        assertEquals(true, TestSupport.read("users/" + uid + "/channels/UCfionaStudio"));
        assertEquals("Fiona Studio", ((Map<?, ?>) TestSupport.read("user_channels/UCfionaStudio")).get("name"));
        assertEquals("Fiona Studio", texts(followed).get(0));
        assertEquals(1, followed.getAdapter().getItemCount());
    }

    // One card per channel; a tap opens that channel's videos; a null entry opens nothing.
    @Test
    public void channelCardsOpenTheirGuru() throws Exception {
        // A bare activity hosts the adapter directly, so no database or network is involved.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        GuruSelectionCardListAdapter adapter = new GuruSelectionCardListAdapter(a);
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        list.setAdapter(adapter);
        a.setContentView(list);
        // The null entry still takes a row but shows no text, so only two names appear.
        adapter.setData(new ArrayList<>(Arrays.asList(channel("UCaliceBeauty", "Alice Beauty"),
                channel("UCbellaGlow", "Bella Glow"), null)));
        idle(a);
        assertEquals(Arrays.asList("Alice Beauty", "Bella Glow"), texts(list));
        // Clicking the null row's card must start nothing.
        list.getChildAt(2).findViewById(R.id.card_view).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent open = nextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("UCbellaGlow", open.getStringExtra("channelId"));
        assertEquals("Bella Glow", open.getStringExtra("guruName"));
    }

    /**
     * Uses the same wording as FireVideo.getCreatedAtText. The absolute difference is cut to whole
     * days, so 36 hours gives "1 day ago".
     */
    private static String ago(String iso) {
        long d = TimeUnit.MILLISECONDS.toDays(Math.abs(System.currentTimeMillis() - Instant.parse(iso).toEpochMilli()));
        return d == 0 ? "Today" : d == 1 ? "1 day ago" : d + " days ago";
    }

    private static FireChannel channel(String id, String name) {
        FireChannel c = new FireChannel();
        c.setChannelId(id);
        c.setName(name);
        return c;
    }

    private static RecyclerView gurus(MainActivity a) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(2).select();
        // Idling lets the tab selection take effect. The list is looked up inside gurus_container
        // because the other tab containers may hold views with the same cardList id.
        idle(a);
        return (RecyclerView) a.findViewById(R.id.gurus_container).findViewById(R.id.cardList);
    }

    private static RecyclerView rows(Activity a, RecyclerView list, int n) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about five seconds, idling the activity each
        // time so posted results get bound. It returns the list even if fewer than n rows
        // appeared, leaving the failure to the caller's assertions.
        for (int i = 0; i < 100 && list.getChildCount() < n; i++) {
            idle(a);
            Thread.sleep(50);
        }
        return list;
    }

    private static View row(RecyclerView list, String text) {
        // Returns the first row whose texts include the given text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void menu(View row, String title) {
        row.findViewById(R.id.overflowBtn).performClick();
        // The overflow button opens a popup whose content is a ListView of menu items. The item
        // with the given title is clicked; nothing is clicked if no title matches.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, i);
            }
        }
    }

    private static DatabaseReference db(String path) {
        // A reference to a path under the database root, used to write test data.
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

}
