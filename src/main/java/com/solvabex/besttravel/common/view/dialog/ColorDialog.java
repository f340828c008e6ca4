/*
 * A dialog with no window title. Its title, text, button labels and click listeners are stored by
 * setters and applied to the layout in onCreate. The setters must therefore run before the dialog
 * is first shown, because later changes are not pushed into the views. A button with null text is
 * hidden, and a click goes to that button's listener or dismisses the dialog when none is set.
 */
package com.solvabex.besttravel.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/** A message dialog with a title, a text and a positive and a negative button. */
public class ColorDialog extends Dialog implements View.OnClickListener {

    public interface PositiveClickListener {
        void onClick(ColorDialog dialog);
    }

    public interface NegativeClickListener {
        void onClick(ColorDialog dialog);
    }

    private CharSequence title;
    private String contentText;
    private String positiveText;
    private String negativeText;
    private PositiveClickListener positiveListener;
    private NegativeClickListener negativeListener;
    private boolean animationEnable;

    public ColorDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, which happens inside super.onCreate and below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color);
        // Applies the platform dialog animation only when enabled; otherwise the theme's animation
        // stays.
        if (animationEnable && getWindow() != null) {
            getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        ((TextView) findViewById(R.id.color_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.color_dialog_content)).setText(contentText);
        button(R.id.color_dialog_positive, positiveText);
        button(R.id.color_dialog_negative, negativeText);
    }

    private void button(int id, String text) {
        TextView button = (TextView) findViewById(id);
        button.setText(text);
        // Null text hides the button, but empty text still shows it.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only stores the text: the window title is turned off, and onCreate puts the text into
        // the layout's own title view.
        this.title = title;
    }

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    public void setContentText(String text) {
        contentText = text;
    }

    /**
     * Returns this so calls can be chained. A null listener makes the button just dismiss the
     * dialog.
     */
    public ColorDialog setPositiveListener(String text, PositiveClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorDialog setNegativeListener(String text, NegativeClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons get this listener, so any click that is not on the positive id
        // counts as negative.
        if (v.getId() == R.id.color_dialog_positive) {
            if (positiveListener != null) {
                // A listener replaces the default dismiss, so it must close the dialog itself if
                // that is wanted.
                positiveListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (negativeListener != null) {
            negativeListener.onClick(this);
        } else {
            dismiss();
        }
    }
}
