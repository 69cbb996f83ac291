/*
 * Connects the six views of the game history screen to the activity's fields and later clears
 * them. Each view is found by its layout id in the given source, cast to the field's type and
 * stored. Unbind sets the same six fields back to null so the activity no longer holds the views.
 */
package com.beldavio.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beldavio.catchtoy.R;

public class GameHistoryActivity$$ViewBinder<T extends com.beldavio.catchtoy.activity.GameHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if the layout lacks this id, it throws with the quoted field name
    // in the message rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mBarLayout'");
    target.mBarLayout = finder.castView(view, R.id.appbar_layout, "field 'mBarLayout'");
    view = finder.findRequiredView(source, R.id.bill_list, "field 'mBillListRecyclerView'");
    target.mBillListRecyclerView = finder.castView(view, R.id.bill_list, "field 'mBillListRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.data_empty, "field 'mDataEmptyLayout'");
    target.mDataEmptyLayout = finder.castView(view, R.id.data_empty, "field 'mDataEmptyLayout'");
    view = finder.findRequiredView(source, R.id.network_exception_layout, "field 'mNetworkException'");
    target.mNetworkException = finder.castView(view, R.id.network_exception_layout, "field 'mNetworkException'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mBarLayout = null;
    target.mBillListRecyclerView = null;
    target.mRefreshLayout = null;
    target.mDataEmptyLayout = null;
    target.mNetworkException = null;
  }
}
