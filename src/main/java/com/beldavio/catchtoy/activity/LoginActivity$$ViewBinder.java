/*
 * Connects the login screen's rules text and login image to the activity's fields by layout id,
 * failing if either view is missing, and sets both fields back to null on unbind.
 */
package com.beldavio.catchtoy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beldavio.catchtoy.R;

public class LoginActivity$$ViewBinder<T extends com.beldavio.catchtoy.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rules, "field 'mRules'");
    target.mRules = finder.castView(view, R.id.rules, "field 'mRules'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
  }

  @Override
  public void unbind(T target) {
    target.mRules = null;
    target.mLogin = null;
  }
}
