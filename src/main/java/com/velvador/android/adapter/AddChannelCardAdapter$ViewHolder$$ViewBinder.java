package com.velvador.android.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvador.android.R;

/**
 * Looks up each bound view by id. findRequiredView throws if the layout lacks the id, and castView
 * throws if the view has another type.
 */
public class AddChannelCardAdapter$ViewHolder$$ViewBinder<T extends AddChannelCardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.guruName, "field 'guruName'");
		target.guruName = (TextView) finder.castView(view, R.id.guruName, "field 'guruName'");
		view = (View) finder.findRequiredView(source, R.id.profile_image, "field 'thumbnail'");
		target.thumbnail = (ImageView) finder.castView(view, R.id.profile_image, "field 'thumbnail'");
		view = (View) finder.findRequiredView(source, R.id.coverImageView, "field 'coverImage'");
		target.coverImage = (ImageView) finder.castView(view, R.id.coverImageView, "field 'coverImage'");
		view = (View) finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
		target.cardView = (CardView) finder.castView(view, R.id.card_view, "field 'cardView'");
		view = (View) finder.findRequiredView(source, R.id.description, "field 'description'");
		target.description = (TextView) finder.castView(view, R.id.description, "field 'description'");
		view = (View) finder.findRequiredView(source, R.id.overflowBtn, "field 'overflowBtn'");
		target.overflowBtn = (ImageButton) finder.castView(view, R.id.overflowBtn, "field 'overflowBtn'");
	}

	/**
	 * Clears every view field so the holder no longer keeps the views.
	 */
	@Override public void unbind(T target) {
		target.guruName = null;
		target.thumbnail = null;
		target.coverImage = null;
		target.cardView = null;
		target.description = null;
		target.overflowBtn = null;
	}
}
