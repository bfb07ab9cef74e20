/*
 * Turns a pull-parsed XML document rooted at a blog element into an ordered list of inflated
 * views, one per video, product, text or header child, and also builds text, looping video and
 * video card views directly from strings. parse opens the parser and hands it to readFeed, which
 * dispatches on each child's tag name. For a child holding only text, each read method leaves the
 * parser on that child's end tag, so the loop can keep stepping. Views are inflated with the
 * constructor's context and no parent.
 */
package com.velvador.android.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvador.android.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BlogXmlParser {
    Callbacks.VideoClickedCallBack mVideoCallBack;
    Context mContext;

    public BlogXmlParser(Context context, Callbacks.VideoClickedCallBack videoCallback) {
        mContext = context;
        mVideoCallBack = videoCallback;
    }

    /**
     * A null namespace makes require match on the tag name alone, which fits namespace processing
     * being turned off in parse.
     */
    private static final String ns = null;

    /**
     * Steps once past the start tag. For <text>Hi</text> it returns "Hi" and moves on to </text>;
     * for an empty element, next() lands on the end tag at once and "" is returned. If the first
     * child is an element, "" is returned and the parser sits on that child's start tag.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Consumes the current element and its whole subtree by counting depth. For <a><b/></a>, depth
     * goes 1, then 2 at <b>, 1 at its end, and 0 at </a>, where the parser stops. Calling it
     * anywhere but on a start tag throws IllegalStateException.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    public List<View> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // Moves past the prolog and whitespace to the root start tag; nextTag throws if it
            // meets other content first.
            parser.nextTag();
            return readFeed(parser);
        } finally {
            // The stream is closed here even when parsing throws, so the caller cannot reuse it.
            in.close();
        }
    }

    // Parses the children of the blog tag. Video, product, text and header tags are handed
    // to their respective "read" methods and turned into views. Otherwise, skips the tag.
    private List<View> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<View> views = new ArrayList<>();

        // A root other than blog raises XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, ns, "blog");
        // The first END_TAG reached at this level is </blog>, because each branch below leaves the
        // parser on its own child's end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals("video")) {
                views.add(readVideo(parser));
            } else if (name.equals("product")) {
                views.add(readProduct(parser));
            } else if (name.equals("text")) {
                views.add(readContent(parser));
            } else if (name.equals("header")) {
                views.add(readHeader(parser));
            } else {
                skip(parser);
            }
        }
        return views;
    }

    private View readContent(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "text");
        // With a null root, the layout parameters declared on the layout's root are not applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.blog_text, null);
        TextView textView = (TextView) v.findViewById(R.id.blogText);
        // readText leaves the parser on </text>, which the readFeed loop then steps past.
        String text = readText(parser);
        textView.setText(text);
        return v;
    }

    public View buildContent(String text) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.blog_text, null);
        TextView textView = (TextView) v.findViewById(R.id.blogText);
        textView.setText(text);
        return v;
    }

    private View readHeader(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "header");
        // Same steps as readContent, but it requires a header tag and inflates the header layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.blog_header_text, null);
        TextView textView = (TextView) v.findViewById(R.id.blogText);
        String text = readText(parser);
        textView.setText(text);
        return v;
    }

    private View readVideo(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "video");
        // Any text in the element is stepped over without being kept, and the card is returned
        // unfilled; staticBuildVideoView fills a view that has these ids.
        if (parser.next() == XmlPullParser.TEXT) {
            parser.getText();
            parser.nextTag();
        }
        return LayoutInflater.from(mContext).inflate(R.layout.video_card_large, null);
    }

    private View readProduct(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "product");
        if (parser.next() == XmlPullParser.TEXT) {
            parser.getText();
            parser.nextTag();
        }
        View productView = LayoutInflater.from(mContext).inflate(R.layout.blog_product, null);
        TextView brandView = ButterKnife.findById(productView, R.id.productBrand);
        ImageView imageView = ButterKnife.findById(productView, R.id.productImage);
        TextView nameView = ButterKnife.findById(productView, R.id.productName);
        return productView;
    }

    public View buildGifView(String vidAddress) {
        final View gifViewLayout = LayoutInflater.from(mContext).inflate(R.layout.blog_gif, null);
        // The layout must contain both gifView and placeholder ids.
        final TextureVideoView gifView = ButterKnife.findById(gifViewLayout, R.id.gifView);
        Uri vidUri = Uri.parse(vidAddress);
        gifView.setVideoURI(vidUri);
        // Once the media is ready, playback starts, looping is turned on and the placeholder is
        // hidden, so the placeholder stays visible until the first prepare completes.
        gifView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                gifView.start();
                mp.setLooping(true);
                ButterKnife.findById(gifViewLayout, R.id.placeholder).setVisibility(View.GONE);
            }
        });
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifView.isPlaying()) {
                    gifView.stopPlayback();
                } else {
                    gifView.start();
                }
            }
        });
        gifView.clearFocus();
        return gifViewLayout;
    }

    /**
     * Fills the given view in place and returns that same instance. The view must contain all five
     * ids, or the setter calls fail with NullPointerException.
     */
    public static View staticBuildVideoView(View videoView, String title, String image, String authorImage,
                                            String authorName, final String youtubeId, Context context,
                                            final Callbacks.VideoClickedCallBack callback) {
        TextView titleView = (TextView) videoView.findViewById(R.id.videoTitle);
        ImageView imageView = (ImageView) videoView.findViewById(R.id.imageView);
        TextView guruNameView = (TextView) videoView.findViewById(R.id.guruName);
        CircleImageView guruProfileView = (CircleImageView) videoView.findViewById(R.id.profile_image);
        CardView cardView = ButterKnife.findById(videoView, R.id.card_view);

        titleView.setText(title);
        // Picasso loads images asynchronously, showing the placeholder until the download
        // completes; the author image skips the fade-in.
        Picasso.with(context).load(image)
                .placeholder(R.drawable.mqdefault)
                .fit().centerInside()
                .into(imageView);

        guruNameView.setText(authorName);
        Picasso.with(context).load(authorImage)
                .placeholder(R.drawable.ic_user)
                .fit().centerInside()
                .noFade()
                .into(guruProfileView);

        // youtubeId and callback are captured when the view is built, so a null callback only
        // fails when the card is tapped.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onVideoClicked(youtubeId);
            }
        });
        return videoView;

    }

    // Processes title tags in the feed.
    private String readTitle(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Requiring the end tag after readText means a title with nested elements fails: readText
        // returns "" on the child's start tag, and this check then throws.
        parser.require(XmlPullParser.START_TAG, ns, "title");
        String title = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "title");
        return title;
    }
}
