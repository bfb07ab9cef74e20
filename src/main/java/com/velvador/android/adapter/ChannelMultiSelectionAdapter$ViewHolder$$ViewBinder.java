/*
 * Wires a ChannelMultiSelectionAdapter.ViewHolder to its row views: bind finds the name, image and
 * checkbox by id, and unbind clears those three fields.
 */
package com.velvador.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velvador.android.R;

public class ChannelMultiSelectionAdapter$ViewHolder$$ViewBinder<T extends ChannelMultiSelectionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	/**
	 * Every lookup is required, so a row layout without one of these ids fails to bind; thumbnail
	 * maps to profile_image and checkBox to guruCheckBox.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.guruName, "field 'guruName'");
		target.guruName = finder.castView(view, R.id.guruName, "field 'guruName'");
		view = finder.findRequiredView(source, R.id.profile_image, "field 'thumbnail'");
		target.thumbnail = finder.castView(view, R.id.profile_image, "field 'thumbnail'");
		view = finder.findRequiredView(source, R.id.guruCheckBox, "field 'checkBox'");
		target.checkBox = finder.castView(view, R.id.guruCheckBox, "field 'checkBox'");
	}

	@Override public void unbind(T target) {
		target.guruName = null;
		target.thumbnail = null;
		target.checkBox = null;
	}
}
