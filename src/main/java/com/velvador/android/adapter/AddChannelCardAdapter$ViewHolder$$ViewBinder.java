/*
 * Wires an AddChannelCardAdapter.ViewHolder to its card layout: bind looks up six views by
 * resource id, casts each to its field's type and stores it, and unbind clears the same six
 * fields.
 */
package com.velvador.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velvador.android.R;

public class AddChannelCardAdapter$ViewHolder$$ViewBinder<T extends AddChannelCardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	/**
	 * Every lookup is required, so a layout missing any of these ids makes binding fail, and the
	 * quoted field name describes that failure. One field name differs from its id: thumbnail
	 * comes from profile_image.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.guruName, "field 'guruName'");
		target.guruName = finder.castView(view, R.id.guruName, "field 'guruName'");
		view = finder.findRequiredView(source, R.id.profile_image, "field 'thumbnail'");
		target.thumbnail = finder.castView(view, R.id.profile_image, "field 'thumbnail'");
		view = finder.findRequiredView(source, R.id.coverImageView, "field 'coverImage'");
		target.coverImage = finder.castView(view, R.id.coverImageView, "field 'coverImage'");
		view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
		target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
		view = finder.findRequiredView(source, R.id.description, "field 'description'");
		target.description = finder.castView(view, R.id.description, "field 'description'");
		view = finder.findRequiredView(source, R.id.overflowBtn, "field 'overflowBtn'");
		target.overflowBtn = finder.castView(view, R.id.overflowBtn, "field 'overflowBtn'");
	}

	/**
	 * Sets each field that bind filled back to null, so the holder keeps no reference to the
	 * card's views.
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
