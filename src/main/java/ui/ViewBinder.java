package ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Binds a view's annotated fields (ButterKnife with the view as target); the label rows have none. */
public class ViewBinder {
    public static Unbinder bind(View view) {
        return ButterKnife.bind(view);
    }
}
