package com.velvador.android.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvador.android.R;

public class VideoCardListAdapter$ViewHolder$$ViewBinder<T extends VideoCardListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view that is missing from the inflated layout fails the bind. Every id listed
    // must therefore exist in video_card.
    view = (View) finder.findRequiredView(source, R.id.card_view, "field 'card'");
    target.card = (CardView) finder.castView(view, R.id.card_view, "field 'card'");
    view = (View) finder.findRequiredView(source, R.id.videoTitle, "field 'videoTitle'");
    target.videoTitle = (TextView) finder.castView(view, R.id.videoTitle, "field 'videoTitle'");
    view = (View) finder.findRequiredView(source, R.id.videoDate, "field 'videoDate'");
    target.videoDate = (TextView) finder.castView(view, R.id.videoDate, "field 'videoDate'");
    view = (View) finder.findRequiredView(source, R.id.imageView, "field 'thumbnail'");
    target.thumbnail = (ImageView) finder.castView(view, R.id.imageView, "field 'thumbnail'");
    view = (View) finder.findRequiredView(source, R.id.tagged_icon, "field 'taggedIcon'");
    target.taggedIcon = (ImageView) finder.castView(view, R.id.tagged_icon, "field 'taggedIcon'");
  }

  /**
   * Only the view fields are cleared; the video field is left set.
   */
  @Override public void unbind(T target) {
    target.card = null;
    target.videoTitle = null;
    target.videoDate = null;
    target.thumbnail = null;
    target.taggedIcon = null;
  }
}
