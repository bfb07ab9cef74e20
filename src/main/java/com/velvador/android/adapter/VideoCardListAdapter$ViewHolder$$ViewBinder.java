/*
 * Binds and releases the five view fields of a video card holder for ButterKnife: bind looks up
 * each view by id in the source and stores it in the target, and unbind clears the same fields.
 */
package com.velvador.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velvador.android.R;

public class VideoCardListAdapter$ViewHolder$$ViewBinder<T extends VideoCardListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from the source, and the quoted field name goes
   * into that failure message; castView then converts the found view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_view, "field 'card'");
    target.card = finder.castView(view, R.id.card_view, "field 'card'");
    view = finder.findRequiredView(source, R.id.videoTitle, "field 'videoTitle'");
    target.videoTitle = finder.castView(view, R.id.videoTitle, "field 'videoTitle'");
    view = finder.findRequiredView(source, R.id.videoDate, "field 'videoDate'");
    target.videoDate = finder.castView(view, R.id.videoDate, "field 'videoDate'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.imageView, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.tagged_icon, "field 'taggedIcon'");
    target.taggedIcon = finder.castView(view, R.id.tagged_icon, "field 'taggedIcon'");
  }

  /**
   * Nulling the fields drops the holder's references to its views, so any later use of these
   * fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.card = null;
    target.videoTitle = null;
    target.videoDate = null;
    target.thumbnail = null;
    target.taggedIcon = null;
  }
}
