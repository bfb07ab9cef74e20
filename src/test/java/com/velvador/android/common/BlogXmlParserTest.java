/*
 * Robolectric tests for BlogXmlParser, which turns a blog XML stream into a list of views and
 * builds gif and video card views on its own. Each test instance builds one activity and one
 * parser. The parser's video callback stores the last reported id, so a test can read it after a
 * click. XML strings are turned into byte streams for parse, and the returned views are checked
 * through the blogText, videoTitle and productBrand ids. TestSupport.idle runs queued work
 * wherever the player must prepare or restart.
 */
package com.velvador.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvador.android.R;
import com.velvador.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlogXmlParserTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Holds the id most recently passed to onVideoClicked; it stays null until a video card is
     * tapped.
     */
    private final String[] clicked = new String[1];
    private final BlogXmlParser parser = new BlogXmlParser(activity, new Callbacks.VideoClickedCallBack() {
        @Override
        public void onVideoClicked(String youtubeId) {
            clicked[0] = youtubeId;
        }
    });

    // One view per known child of <blog> in document order; unknown tags skipped whole.
    @Test
    public void parsesBlogChildrenInOrder() throws Exception {
        // Of the six children of blog, only ad is unknown, so its whole subtree is dropped,
        // including the known text inside it. That leaves five views: text, header, video, product
        // and the empty text.
        List<View> views = parse("<blog><text>Hello</text><ad><text>no</text><b/></ad>"
                + "<header>Title</header><video>v1</video><product>p1</product><text/></blog>");
        assertEquals(5, views.size());
        assertEquals("Hello", text(views.get(0)).getText().toString());
        // Plain text may carry no typeface at all, so this check passes both when it is null and
        // when it is not bold.
        assertFalse(text(views.get(0)).getTypeface() != null && text(views.get(0)).getTypeface().isBold());
        assertEquals("Title", text(views.get(1)).getText().toString());
        assertTrue(text(views.get(1)).getTypeface().isBold());
        assertTrue(views.get(2).findViewById(R.id.videoTitle) != null);
        assertTrue(views.get(3).findViewById(R.id.productBrand) != null);
        // An empty text element still produces a view with empty text instead of being dropped.
        assertEquals("", text(views.get(4)).getText().toString());
        // buildContent, called outside parse, yields the same blogText layout as a parsed text
        // element.
        assertEquals("Built", text(parser.buildContent("Built")).getText().toString());
    }

    // A root other than <blog> is rejected.
    @Test(expected = XmlPullParserException.class)
    public void rejectsOtherRoot() throws Exception {
        parse("<page><text>Hello</text></page>");
    }

    // The gif view loops once prepared, hides its placeholder, and a tap toggles playback.
    @Test
    public void gifViewLoopsAndTapToggles() {
        String uri = "android.resource://com.velvador.android/raw/clip";
        // The shadow player only prepares sources it has media info for. This registers a clip of
        // 1000 ms with no preparation delay for the exact data source the gif view will open.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(uri)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // Captures the MediaPlayer that the view creates internally, so its looping flag can be
        // checked afterwards.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer p, ShadowMediaPlayer shadow) {
                player[0] = p;
            }
        });
        View gif = parser.buildGifView(uri);
        TextureVideoView video = (TextureVideoView) gif.findViewById(R.id.gifView);
        View placeholder = gif.findViewById(R.id.placeholder);
        // No queued work has run yet, so preparation hasn't finished and the placeholder still
        // shows.
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        // Running the looper lets the player prepare, which hides the placeholder and starts
        // looped playback.
        TestSupport.idle(null);
        assertEquals(View.GONE, placeholder.getVisibility());
        assertTrue(video.isPlaying());
        assertTrue(player[0].isLooping());
        // The first tap pauses at once. After the second tap the test idles again before it
        // expects playback to resume.
        video.performClick();
        assertFalse(video.isPlaying());
        video.performClick();
        TestSupport.idle(null);
        assertTrue(video.isPlaying());
    }

    // A built video card shows its texts and reports its id when tapped.
    @Test
    public void videoCardShowsTextsAndReportsTap() {
        View card = LayoutInflater.from(activity).inflate(R.layout.video_card_large, null);
        // The two middle arguments are null and the parser's own callback is passed, so a tap on
        // card_view ends up in the clicked array.
        BlogXmlParser.staticBuildVideoView(card, "Soft glam", null, null, "Alice Beauty", "vidAlice01",
                activity, parser.mVideoCallBack);
        assertEquals("Soft glam", ((TextView) card.findViewById(R.id.videoTitle)).getText().toString());
        assertEquals("Alice Beauty", ((TextView) card.findViewById(R.id.guruName)).getText().toString());
        card.findViewById(R.id.card_view).performClick();
        assertEquals("vidAlice01", clicked[0]);
    }

    private List<View> parse(String xml) throws Exception {
        // Encoding as UTF-8 keeps the parser input the same whatever the platform's default
        // charset is.
        return parser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    /**
     * Header and plain text views both expose their TextView under blogText.
     */
    private static TextView text(View v) {
        return (TextView) v.findViewById(R.id.blogText);
    }
}
