/*
 * Fills the header row's view fields for ButterKnife. bind looks up each required view in source
 * by resource id and casts it into the same-named field of the target holder. unbind sets those
 * same eleven fields back to null, so bind must run before the fields are read and unbind releases
 * every view that bind stored.
 */
package com.velvador.android.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velvador.android.R;

public class ProductDetailAdapter$VHHeader$$ViewBinder<T extends ProductDetailAdapter.VHHeader> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails at bind time, not later, if the layout lacks the id. The quoted text names
   * the field in that failure message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slider, "field 'imageSlider'");
    // castView takes its result type from the field being assigned. The slider id must therefore
    // resolve to a SliderLayout, and likewise for each pair below.
    target.imageSlider = finder.castView(view, R.id.slider, "field 'imageSlider'");
    view = finder.findRequiredView(source, R.id.custom_indicator, "field 'imageIndicator'");
    target.imageIndicator = finder.castView(view, R.id.custom_indicator, "field 'imageIndicator'");
    view = finder.findRequiredView(source, R.id.availableContainer, "field 'availableContainer'");
    target.availableContainer = finder.castView(view, R.id.availableContainer, "field 'availableContainer'");
    view = finder.findRequiredView(source, R.id.buttonLikeContainer, "field 'buttonLikeContainer'");
    target.buttonLikeContainer = finder.castView(view, R.id.buttonLikeContainer, "field 'buttonLikeContainer'");
    view = finder.findRequiredView(source, R.id.saveIcon, "field 'saveIcon'");
    target.saveIcon = finder.castView(view, R.id.saveIcon, "field 'saveIcon'");
    view = finder.findRequiredView(source, R.id.saveText, "field 'saveText'");
    target.saveText = finder.castView(view, R.id.saveText, "field 'saveText'");
    view = finder.findRequiredView(source, R.id.productName, "field 'productNameTextView'");
    target.productNameTextView = finder.castView(view, R.id.productName, "field 'productNameTextView'");
    view = finder.findRequiredView(source, R.id.productPrice, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.productPrice, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.searchGoogle, "field 'searchGoogleBtn'");
    target.searchGoogleBtn = finder.castView(view, R.id.searchGoogle, "field 'searchGoogleBtn'");
    view = finder.findRequiredView(source, R.id.mua, "field 'muaBtn'");
    target.muaBtn = finder.castView(view, R.id.mua, "field 'muaBtn'");
    view = finder.findRequiredView(source, R.id.subReddit, "field 'redditBtn'");
    target.redditBtn = finder.castView(view, R.id.subReddit, "field 'redditBtn'");
  }

  /**
   * Clears exactly the fields bind set. The holder then no longer keeps the header views reachable
   * through these references.
   */
  @Override public void unbind(T target) {
    target.imageSlider = null;
    target.imageIndicator = null;
    target.availableContainer = null;
    target.buttonLikeContainer = null;
    target.saveIcon = null;
    target.saveText = null;
    target.productNameTextView = null;
    target.priceTextView = null;
    target.searchGoogleBtn = null;
    target.muaBtn = null;
    target.redditBtn = null;
  }
}
