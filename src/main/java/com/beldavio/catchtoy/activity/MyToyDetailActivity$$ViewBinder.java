/*
 * Binds the detail activity's views: bind looks up each required view by its resource id in the
 * given source, casts it to the field's type and stores it in the activity's matching
 * package-private field. unbind clears those same fields. The activity triggers binding through
 * ButterKnife.bind(this) right after setContentView, so every id looked up here must exist in that
 * layout.
 */
package com.beldavio.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beldavio.catchtoy.R;

public class MyToyDetailActivity$$ViewBinder<T extends MyToyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mToyIcon'");
    target.mToyIcon = finder.castView(view, R.id.icon, "field 'mToyIcon'");
    view = finder.findRequiredView(source, R.id.toy_name, "field 'mToyName'");
    target.mToyName = finder.castView(view, R.id.toy_name, "field 'mToyName'");
    view = finder.findRequiredView(source, R.id.time_stamp, "field 'mTimestamp'");
    target.mTimestamp = finder.castView(view, R.id.time_stamp, "field 'mTimestamp'");
    view = finder.findRequiredView(source, R.id.toy_id, "field 'mToyId'");
    target.mToyId = finder.castView(view, R.id.toy_id, "field 'mToyId'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.post_layout, "field 'mPostLayout'");
    target.mPostLayout = finder.castView(view, R.id.post_layout, "field 'mPostLayout'");
    view = finder.findRequiredView(source, R.id.go_post, "field 'mGoPostButton'");
    target.mGoPostButton = finder.castView(view, R.id.go_post, "field 'mGoPostButton'");
    view = finder.findRequiredView(source, R.id.posted_layout, "field 'mPostedLayout'");
    target.mPostedLayout = finder.castView(view, R.id.posted_layout, "field 'mPostedLayout'");
    view = finder.findRequiredView(source, R.id.posted_source, "field 'mPostedSource'");
    target.mPostedSource = finder.castView(view, R.id.posted_source, "field 'mPostedSource'");
    view = finder.findRequiredView(source, R.id.posted_monitor_id, "field 'mPostedMonitorId'");
    target.mPostedMonitorId = finder.castView(view, R.id.posted_monitor_id, "field 'mPostedMonitorId'");
    view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
    target.mInfoLayout = finder.castView(view, R.id.info_layout, "field 'mInfoLayout'");
  }

  /**
   * Sets exactly the fields that bind assigned back to null, dropping the activity's references to
   * its views; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mNetworkException = null;
    target.mToyIcon = null;
    target.mToyName = null;
    target.mTimestamp = null;
    target.mToyId = null;
    target.mStatus = null;
    target.mPostLayout = null;
    target.mGoPostButton = null;
    target.mPostedLayout = null;
    target.mPostedSource = null;
    target.mPostedMonitorId = null;
    target.mInfoLayout = null;
  }
}
