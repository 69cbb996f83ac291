/*
 * ButterKnife binder for WinActivity: bind looks up the toolbar, win grid and go button by id and
 * casts each into the matching package-visible field. The string arguments name each field in the
 * error raised when a required view is missing.
 */
package com.beldavio.catchtoy.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beldavio.catchtoy.R;

public class WinActivity$$ViewBinder<T extends com.beldavio.catchtoy.activity.WinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.grid_win, "field 'mWinGrid'");
    target.mWinGrid = finder.castView(view, R.id.grid_win, "field 'mWinGrid'");
    view = finder.findRequiredView(source, R.id.go, "field 'mGo'");
    target.mGo = finder.castView(view, R.id.go, "field 'mGo'");
  }

  /**
   * Clears the three view fields so the activity no longer holds references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mWinGrid = null;
    target.mGo = null;
  }
}
