/*
 * Connects a channel card's views to the holder's fields. bind finds four required views by id in
 * the card and casts each into its field, and unbind clears those same fields. The quoted
 * description is what ButterKnife reports when an id is missing from the card.
 */
package com.velvador.android.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvador.android.R;

public class GuruSelectionCardListAdapter$FireChannelHolder$$ViewBinder<T extends GuruSelectionCardListAdapter.FireChannelHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by a cast to the field's declared type, and a missing id stops the
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guruName, "field 'guruName'");
    target.guruName = finder.castView(view, R.id.guruName, "field 'guruName'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.profile_image, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.coverImageView, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.coverImageView, "field 'coverImage'");
  }

  /**
   * Nulls only the view fields; the guru field stays as it was.
   */
  @Override public void unbind(T target) {
    target.guruName = null;
    target.thumbnail = null;
    target.cardView = null;
    target.coverImage = null;
  }
}
