/*
 * Binds the splash image view with id start_bg into StartActivity's mStartBg field, failing with a
 * named error if the view is missing, and clears it on unbind.
 */
package com.beldavio.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beldavio.catchtoy.R;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_bg, "field 'mStartBg'");
    target.mStartBg = finder.castView(view, R.id.start_bg, "field 'mStartBg'");
  }

  /**
   * Clears the only field bind sets.
   */
  @Override public void unbind(T target) {
    target.mStartBg = null;
  }
}
