/*
 * Works through one shared instance. Picasso calls transform, which stores the bitmap's Palette in
 * a shared map; views later call getPalette with the same bitmap to read those colors.
 */
package com.velvador.android.common;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.squareup.picasso.Transformation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A Picasso transformation that leaves the bitmap as it is and keeps its Palette, so the view that
 * shows the bitmap can read its colors back.
 */
public class PaletteTransformation implements Transformation {
    private static final PaletteTransformation INSTANCE = new PaletteTransformation();
    /**
     * Weak keys let an entry go once its bitmap is no longer used elsewhere. The map is locked
     * because Picasso runs transformations on background threads.
     */
    private static final Map<Bitmap, Palette> PALETTES = new WeakHashMap<>();

    public static PaletteTransformation instance() {
        return INSTANCE;
    }

    /**
     * A bitmap that did not pass through the transformation gets its palette made now.
     */
    public static Palette getPalette(Bitmap bitmap) {
        synchronized (PALETTES) {
            Palette palette = PALETTES.get(bitmap);
            // A palette made here on a miss is returned but not stored.
            return palette != null ? palette : Palette.from(bitmap).generate();
        }
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Generated outside the lock, so other threads wait only for the put.
        Palette palette = Palette.from(source).generate();
        synchronized (PALETTES) {
            PALETTES.put(source, palette);
        }
        return source;
    }

    @Override
    public String key() {
        // Picasso adds this key to the cache key. It is the same for every image because the
        // bitmap itself is left unchanged.
        return "palette";
    }
}
