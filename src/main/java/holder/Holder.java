/*
 * One carousel page: createView builds its view, bindData fills it.
 */
package holder;

import android.view.View;
import android.view.ViewGroup;

/** 推荐轮播的一页 */
public interface Holder<T> {
    View createView(ViewGroup parent);

    void bindData(int position, T data);
}
