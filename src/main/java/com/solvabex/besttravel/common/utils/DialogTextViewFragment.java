/*
 * Takes its two strings from the fragment arguments, which newInstance sets, so they are there
 * again when the system recreates the fragment.
 */
package com.solvabex.besttravel.common.utils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/** A dialog with a title and one text (descriptions, rules, refund policy, coupon names); 关闭 closes it. */
public class DialogTextViewFragment extends DialogFragment {

    private static final String TITLE = "title";
    private static final String CONTENT = "content";

    public static DialogTextViewFragment newInstance(String title, String content) {
        DialogTextViewFragment fragment = new DialogTextViewFragment();
        // Uses arguments rather than fields: the framework restores the Bundle after recreation,
        // while fields set on the instance would be lost.
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown embedded instead of as a dialog. The title
        // bar must be removed before the dialog's content view is set, which happens after
        // onCreateView.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_text_view, container, false);
        ((TextView) view.findViewById(R.id.dialog_text_title)).setText(getArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.dialog_text_content)).setText(getArguments().getString(CONTENT));
        view.findViewById(R.id.dialog_text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
