/*
 * Wraps a Snackbar so that its colour changes chain: make creates it, each setter changes its view
 * and returns the same helper, and show displays it.
 */
package com.beldavio.catchtoy.widget;

import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

/**
 * A Snackbar with the app's colours: make(view, text, duration), then the colour resources.
 */
public class SnackbarHelper {
    private final Snackbar snackbar;

    private SnackbarHelper(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static SnackbarHelper make(View view, int textRes, int duration) {
        return new SnackbarHelper(Snackbar.make(view, textRes, duration));
    }

    public SnackbarHelper setBackgroundColor(int colorRes) {
        View view = snackbar.getView();
        // colorRes is a colour resource id, resolved through ContextCompat with the view's
        // context.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        return this;
    }

    public SnackbarHelper setAlpha(float alpha) {
        snackbar.getView().setAlpha(alpha);
        return this;
    }

    public SnackbarHelper setTextColor(int colorRes) {
        // Reaches the message view through the design library's own snackbar_text id.
        TextView text = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        text.setTextColor(ContextCompat.getColor(text.getContext(), colorRes));
        return this;
    }

    public void show() {
        snackbar.show();
    }
}
