/*
 * Looks up the four views WebActivity's layout must contain by id and assigns them to the
 * activity's fields, then clears those fields again on unbind.
 */
package com.beldavio.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beldavio.catchtoy.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found in source with findRequiredView, which fails with the quoted field name
   * when the id is missing. castView then casts it to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.detail_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.detail_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.container, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkExceptionLayout'");
    target.mNetworkExceptionLayout = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkExceptionLayout'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mWebView = null;
    target.mNetworkExceptionLayout = null;
  }
}
