package conversation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

/**
 * Template of the conversation fragments: once the activity is created, initViews, setupList and loadData run in turn.
 */
public abstract class BaseFragment extends Fragment {
    protected InputMethodManager inputMethodManager;

    protected abstract void initViews();

    protected abstract void setupList();

    protected abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        setupList();
        loadData();
    }
}
