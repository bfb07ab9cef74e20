/*
 * Fills the video card holder's five view fields and routes taps on the card view to the holder's
 * onClick. unbind nulls the same five fields but leaves the click listener on the card view.
 */
package com.velvador.android.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvador.android.R;

public class ProductDetailAdapter$VHItem$$ViewBinder<T extends ProductDetailAdapter.VHItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click method, so the failure text names both.
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView' and method 'onClick'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    // ButterKnife's debouncing listener drops further taps until the main thread re-enables
    // clicks. A quick double tap then reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.videoTitle, "field 'videoTitle'");
    target.videoTitle = finder.castView(view, R.id.videoTitle, "field 'videoTitle'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.imageView, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'guruThumbnail'");
    target.guruThumbnail = finder.castView(view, R.id.profile_image, "field 'guruThumbnail'");
    view = finder.findRequiredView(source, R.id.guruName, "field 'guruName'");
    target.guruName = finder.castView(view, R.id.guruName, "field 'guruName'");
  }

  @Override public void unbind(T target) {
    target.cardView = null;
    target.videoTitle = null;
    target.thumbnail = null;
    target.guruThumbnail = null;
    target.guruName = null;
  }
}
