/*
 * Looks up six required views in the given source through ButterKnife's finder and stores each
 * one, cast to its field type, in the matching package-private field of ProductListFragment.
 * unbind sets the same six fields back to null, so the fragment holds views only between a bind
 * and the matching unbind.
 */
package com.velvador.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvador.android.R;

public class ProductListFragment$$ViewBinder<T extends com.velvador.android.fragment.ProductListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only feeds the error ButterKnife raises when the id is absent from the
    // source or the found view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.productList, "field 'recycleList'");
    target.recycleList = finder.castView(view, R.id.productList, "field 'recycleList'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.progressBar, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyMessage'");
    target.emptyMessage = finder.castView(view, R.id.empty_view, "field 'emptyMessage'");
    view = finder.findRequiredView(source, R.id.empty_message, "field 'emptyMessageText'");
    target.emptyMessageText = finder.castView(view, R.id.empty_message, "field 'emptyMessageText'");
    view = finder.findRequiredView(source, R.id.refineButton, "field 'refineButton'");
    target.refineButton = finder.castView(view, R.id.refineButton, "field 'refineButton'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
  }

  /**
   * Clearing the references lets the destroyed view hierarchy be collected while the fragment
   * itself lives on.
   */
  @Override public void unbind(T target) {
    target.recycleList = null;
    target.spinner = null;
    target.emptyMessage = null;
    target.emptyMessageText = null;
    target.refineButton = null;
    target.radioGroup = null;
  }
}
