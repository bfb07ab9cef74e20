/*
 * Connects the views in a LatestTrendFragment's layout to its fields and releases them again. bind
 * looks up each id in the given source through the Finder. The two TextViews and five ImageViews
 * are cast to their field types, while the four v fields take the plain View. unbind sets all
 * eleven fields back to null. bind must run before any of these fields are read.
 */
package com.velvador.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvador.android.R;

public class LatestTrendFragment$$ViewBinder<T extends LatestTrendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the layout lacks this id, so
    // every one of these views must exist.
    view = finder.findRequiredView(source, R.id.moreProducts, "field 'moreProducts'");
    target.moreProducts = finder.castView(view, R.id.moreProducts, "field 'moreProducts'");
    view = finder.findRequiredView(source, R.id.moreVideos, "field 'moreVideos'");
    target.moreVideos = finder.castView(view, R.id.moreVideos, "field 'moreVideos'");
    view = finder.findRequiredView(source, R.id.p1, "field 'p1'");
    target.p1 = finder.castView(view, R.id.p1, "field 'p1'");
    view = finder.findRequiredView(source, R.id.p2, "field 'p2'");
    target.p2 = finder.castView(view, R.id.p2, "field 'p2'");
    view = finder.findRequiredView(source, R.id.p3, "field 'p3'");
    target.p3 = finder.castView(view, R.id.p3, "field 'p3'");
    view = finder.findRequiredView(source, R.id.p4, "field 'p4'");
    target.p4 = finder.castView(view, R.id.p4, "field 'p4'");
    view = finder.findRequiredView(source, R.id.p5, "field 'p5'");
    target.p5 = finder.castView(view, R.id.p5, "field 'p5'");
    // No cast is needed because v1 to v4 are declared as View.
    view = finder.findRequiredView(source, R.id.v1, "field 'v1'");
    target.v1 = view;
    view = finder.findRequiredView(source, R.id.v2, "field 'v2'");
    target.v2 = view;
    view = finder.findRequiredView(source, R.id.v3, "field 'v3'");
    target.v3 = view;
    view = finder.findRequiredView(source, R.id.v4, "field 'v4'");
    target.v4 = view;
  }

  /**
   * The fields are nulled so that the fragment no longer holds views after its view hierarchy is
   * gone.
   */
  @Override public void unbind(T target) {
    target.moreProducts = null;
    target.moreVideos = null;
    target.p1 = null;
    target.p2 = null;
    target.p3 = null;
    target.p4 = null;
    target.p5 = null;
    target.v1 = null;
    target.v2 = null;
    target.v3 = null;
    target.v4 = null;
  }
}
