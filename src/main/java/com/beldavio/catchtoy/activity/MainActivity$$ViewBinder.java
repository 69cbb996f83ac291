/*
 * Binds each view field of a MainActivity to the view found under its layout id, and clears those
 * fields again. bind looks up every id in source through the finder as a required view and casts
 * it to the field's declared type before assigning it. unbind sets the same ten fields back to
 * null. The quoted field names are passed to the finder for its error messages.
 */
package com.beldavio.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beldavio.catchtoy.R;

public class MainActivity$$ViewBinder<T extends com.beldavio.catchtoy.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each looked-up view until it is cast and stored in its field.
    View view;
    // findRequiredView fails when the id is absent from source, and castView fails when the view
    // is not of the field's type. In either case the message names the field, so a layout change
    // that drops or retypes a view shows up here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    target.mCollapseToolbar = finder.castView(view, R.id.collapse_toolbar, "field 'mCollapseToolbar'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mBarLayout'");
    target.mBarLayout = finder.castView(view, R.id.appbar_layout, "field 'mBarLayout'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.data_empty, "field 'mDataEmptyLayout'");
    target.mDataEmptyLayout = finder.castView(view, R.id.data_empty, "field 'mDataEmptyLayout'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBannerPager'");
    target.mBannerPager = finder.castView(view, R.id.banner, "field 'mBannerPager'");
    view = finder.findRequiredView(source, R.id.toys_list, "field 'mToysRecyclerView'");
    target.mToysRecyclerView = finder.castView(view, R.id.toys_list, "field 'mToysRecyclerView'");
    view = finder.findRequiredView(source, R.id.random_start_layout, "field 'mRandomStartLayout'");
    target.mRandomStartLayout = finder.castView(view, R.id.random_start_layout, "field 'mRandomStartLayout'");
    view = finder.findRequiredView(source, R.id.random_start, "field 'mRandomStart'");
    target.mRandomStart = finder.castView(view, R.id.random_start, "field 'mRandomStart'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the ten fields that bind assigned, so the activity stops holding these views
    // once it is unbound.
    target.mToolbar = null;
    target.mCollapseToolbar = null;
    target.mBarLayout = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
    target.mBannerPager = null;
    target.mToysRecyclerView = null;
    target.mRandomStartLayout = null;
    target.mRandomStart = null;
  }
}
