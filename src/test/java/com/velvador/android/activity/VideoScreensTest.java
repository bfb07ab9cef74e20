/*
 * Checks VideoDetailActivity and MoreVideosActivity against the sample data, with a fresh
 * signed-in user. The detail test passes videoId and videoTitle extras and reads text from the
 * toolbar and the two fragment containers. The list test adds videos under parse_video and reads
 * every row's title through the adapter. It then taps the first laid-out row and checks that the
 * started intent matches the stored video.
 */
package com.velvador.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.velvador.android.R;
import com.velvador.android.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Before
    public void setUp() {
        TestSupport.loadSampleData();
        TestSupport.signIn();
    }

    @Test // Title in the toolbar, the player loads the video, the video's products below
    public void videoDetailShowsTitlePlayerAndProducts() {
        Intent intent = new Intent().putExtra("videoId", "vidCora01").putExtra("videoTitle", "Smoky eye");
        Activity a = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TestSupport.idle(a);
        assertEquals("Smoky eye", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        // The player container must show exactly one text, and it names the id from the extra, so
        // the id reached the player.
        assertEquals(Arrays.asList("Playing vidCora01"), TestSupport.texts(a.findViewById(R.id.youtube_fragment)));
        // containsAll is used because the product container holds more text than these names and
        // details.
        assertTrue(TestSupport.texts(a.findViewById(R.id.product_fragment)).containsAll(Arrays.asList(
                "Volume Mascara", "Black", "Nude Eye Palette", "Smoky", "Blending Face Brush", "Large")));
    }

    @Test // The 15 newest videos as cards; tapping one opens VideoDetailActivity with its id and title
    public void moreVideosShowsFifteenNewestAndOpensOne() {
        // Adds eleven videos, new10 through new20, whose createdAt ends with the number so they
        // sort by it. The test expects them to push one sample video out of the 15 shown.
        for (int i = 10; i < 21; i++) {
            Map<String, Object> v = new HashMap<>();
            v.put("youtubeId", "new" + i);
            v.put("title", "New " + i);
            v.put("createdAt", "2027-01-01T00:00:" + i);
            FirebaseDatabase.getInstance().getReference().child("parse_video/new" + i).setValue(v);
        }
        Activity a = Robolectric.buildActivity(MoreVideosActivity.class).setup().get();
        TestSupport.idle(a);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.cardList);
        // Binding through the adapter counts every row, including any that were not laid out.
        List<String> titles = TestSupport.rowTexts(list, R.id.videoTitle);
        assertEquals(15, titles.size());
        assertTrue(titles.contains("Glowing skin routine"));
        assertFalse(titles.contains("Soft glam for every day"));
        // The title is read from the first laid-out row before tapping, so the check holds
        // whichever video sorts first.
        String shown = ((TextView) list.getChildAt(0).findViewById(R.id.videoTitle)).getText().toString();
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shown, next.getStringExtra("videoTitle"));
        // The intent's videoId must point at a stored video with the same title, so id and title
        // come from the same row.
        assertEquals(shown, TestSupport.read("parse_video/" + next.getStringExtra("videoId") + "/title"));
    }
}
