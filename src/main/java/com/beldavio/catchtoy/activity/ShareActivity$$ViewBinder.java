/*
 * Binds seven views of a ShareActivity layout into the activity's fields and clears them again.
 * bind looks each id up in the given source with findRequiredView, whose quoted field description
 * names the field in the error ButterKnife reports if the view is missing, then casts the view to
 * the field's declared type. unbind nulls the same seven fields so the activity stops holding its
 * views.
 */
package com.beldavio.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beldavio.catchtoy.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is whatever was passed to ButterKnife.bind (the activity itself in
   * ShareActivity.onCreate), and the finder knows how to search that kind of source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines reuses the single view variable: find by id, then cast and assign before
    // the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.share_img, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.share_img, "field 'mShare'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.share_layout, "field 'mShareLayout'");
    target.mShareLayout = finder.castView(view, R.id.share_layout, "field 'mShareLayout'");
    view = finder.findRequiredView(source, R.id.share_to_circle, "field 'mShareToCircle'");
    target.mShareToCircle = finder.castView(view, R.id.share_to_circle, "field 'mShareToCircle'");
    view = finder.findRequiredView(source, R.id.share_to_friend, "field 'mShareToFriend'");
    target.mShareToFriend = finder.castView(view, R.id.share_to_friend, "field 'mShareToFriend'");
  }

  /**
   * Must clear exactly the fields that bind sets. A field bound above but left out here would keep
   * its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mShare = null;
    target.mNetworkException = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mShareLayout = null;
    target.mShareToCircle = null;
    target.mShareToFriend = null;
  }
}
