/*
 * Builds an onboarding slide from its arguments. newInstance packs the title, description, image
 * and color into a Bundle, and onCreateView reads them back each time the view is made. Keeping
 * them in arguments rather than fields lets the system recreate the fragment with the same
 * content.
 */
package com.velvador.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvador.android.R;

/**
 * One onboarding slide: a title, a text and an image on a colored background.
 */
public class SlideFragment extends Fragment {
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String DRAWABLE = "drawable";
    private static final String COLOR = "color";

    /**
     * drawable is a drawable resource id. color is a ready color value, not a resource id, because
     * it goes straight to setBackgroundColor.
     */
    public static SlideFragment newInstance(String title, String description, int drawable, int color) {
        SlideFragment fragment = new SlideFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);
        args.putInt(DRAWABLE, drawable);
        args.putInt(COLOR, color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_slide, container, false);
        Bundle args = getArguments();
        // Requires the arguments that newInstance sets; each of the four views gets one value.
        v.findViewById(R.id.slide_root).setBackgroundColor(args.getInt(COLOR));
        ((TextView) v.findViewById(R.id.slide_title)).setText(args.getString(TITLE));
        ((TextView) v.findViewById(R.id.slide_description)).setText(args.getString(DESCRIPTION));
        ((ImageView) v.findViewById(R.id.slide_image)).setImageResource(args.getInt(DRAWABLE));
        return v;
    }
}
