/*
 * A banner page that creates its own view and binds data by position.
 */
package bannercore;

import android.content.Context;
import android.view.View;

/** 轮播图的一页 */
public interface BannerItemView<T> {
    View createView(Context context);

    void bindData(int position, T data);
}
