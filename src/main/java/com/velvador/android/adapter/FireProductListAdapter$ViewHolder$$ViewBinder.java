/*
 * Connects a product row's views to the holder's fields. bind looks up each required view by id in
 * the row and casts it into the matching field, and unbind clears those same seven fields. The
 * quoted field description is the text ButterKnife reports when a required id is not found in the
 * row.
 */
package com.velvador.android.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velvador.android.R;

public class FireProductListAdapter$ViewHolder$$ViewBinder<T extends FireProductListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one id and casts it to the field's declared type. The pairs don't
   * depend on each other, so their order doesn't matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.productName, "field 'name'");
    target.name = finder.castView(view, R.id.productName, "field 'name'");
    view = finder.findRequiredView(source, R.id.productBrand, "field 'brand'");
    target.brand = finder.castView(view, R.id.productBrand, "field 'brand'");
    view = finder.findRequiredView(source, R.id.productImage, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.productImage, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.btnLike, "field 'btnLike'");
    target.btnLike = finder.castView(view, R.id.btnLike, "field 'btnLike'");
    view = finder.findRequiredView(source, R.id.productColor, "field 'color'");
    target.color = finder.castView(view, R.id.productColor, "field 'color'");
    view = finder.findRequiredView(source, R.id.productColorContainer, "field 'colorContainer'");
    target.colorContainer = finder.castView(view, R.id.productColorContainer, "field 'colorContainer'");
    view = finder.findRequiredView(source, R.id.guruIconBar, "field 'iconBar'");
    target.iconBar = finder.castView(view, R.id.guruIconBar, "field 'iconBar'");
  }

  /**
   * Nulls exactly the fields that bind set, so the holder keeps no references to the row's views.
   * The product field is not touched here.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.brand = null;
    target.thumbnail = null;
    target.btnLike = null;
    target.color = null;
    target.colorContainer = null;
    target.iconBar = null;
  }
}
