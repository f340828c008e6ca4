/*
 * Shows a dialog with no window title, holding a title, two labels and two content texts, plus a
 * close view that dismisses it. newInstance packs the five strings into the fragment arguments
 * under fixed keys. onCreateView reads them back in the same order into five TextViews.
 */
package com.solvabex.besttravel.common.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * A dialog with a title and two labelled texts (费用说明: 价钱包含 / 价钱不包含); 关闭 closes it.
 * common.utils.DialogTextViewFragment is the one-text dialog.
 */
public class DialogTextViewFragment1 extends DialogFragment {

    /**
     * Argument keys. Their order must match both the values array in newInstance and the view-id
     * array in onCreateView, because both are paired with them by index.
     */
    private static final String[] KEYS = {"title", "label1", "label2", "content1", "content2"};

    public static DialogTextViewFragment1 newInstance(String title, String label1, String label2,
                                                      String content1, String content2) {
        DialogTextViewFragment1 fragment = new DialogTextViewFragment1();
        Bundle args = new Bundle();
        String[] values = {title, label1, label2, content1, content2};
        for (int i = 0; i < KEYS.length; i++) {
            // The texts are kept in the arguments so they are still there when the system
            // recreates the fragment.
            args.putString(KEYS[i], values[i]);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog. The title feature must be
        // requested before the content view is built.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_text_view1, container, false);
        int[] ids = {R.id.dialog_text_title, R.id.dialog_text_label1, R.id.dialog_text_label2,
                R.id.dialog_text_content1, R.id.dialog_text_content2};
        // The view ids[i] receives the string stored under KEYS[i]; a missing key leaves it with
        // null text.
        for (int i = 0; i < KEYS.length; i++) {
            ((TextView) view.findViewById(ids[i])).setText(getArguments().getString(KEYS[i]));
        }
        view.findViewById(R.id.dialog_text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
