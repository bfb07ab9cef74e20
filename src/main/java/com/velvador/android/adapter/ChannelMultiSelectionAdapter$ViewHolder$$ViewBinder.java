package com.velvador.android.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvador.android.R;

/**
 * Looks up each bound view by id. A missing id or a wrong view type makes bind throw.
 */
public class ChannelMultiSelectionAdapter$ViewHolder$$ViewBinder<T extends ChannelMultiSelectionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.guruName, "field 'guruName'");
		target.guruName = (TextView) finder.castView(view, R.id.guruName, "field 'guruName'");
		view = (View) finder.findRequiredView(source, R.id.profile_image, "field 'thumbnail'");
		target.thumbnail = (ImageView) finder.castView(view, R.id.profile_image, "field 'thumbnail'");
		view = (View) finder.findRequiredView(source, R.id.guruCheckBox, "field 'checkBox'");
		target.checkBox = (CheckBox) finder.castView(view, R.id.guruCheckBox, "field 'checkBox'");
	}

	/**
	 * Clears the view fields so the holder stops keeping the views.
	 */
	@Override public void unbind(T target) {
		target.guruName = null;
		target.thumbnail = null;
		target.checkBox = null;
	}
}
