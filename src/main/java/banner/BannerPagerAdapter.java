/*
 * Supplies pages to a RecommendViewPager and maps its page positions onto the real item list that
 * subclasses hold through setItems and getItems. With loop mode on, the page count is the real
 * count times loopFactor, and toRealPosition folds any page back onto the list with a modulo.
 * After each update, finishUpdate moves the pager off the first or last page so scrolling can go
 * on in both directions. setPager must be called first, because until then getCount reports zero
 * pages.
 */
package banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solvabex.besttravel.module.tabmodule.homepage.widget.recommend.widget.RecommendViewPager;
import com.uyydgfyufyudfuf.R;

import holder.Holder;
import holder.HolderCreator;

import java.util.ArrayList;

/**
 * 对position做了转换的Adapter
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter implements
        HolderCreator<Holder<T>> {

    /**
     * 循环模式下页数的倍数
     */
    private final int loopFactor = 300;
    /**
     * Set by setPager; getCount reads it for loop mode and finishUpdate reads and moves its
     * current page.
     */
    private RecommendViewPager<T> pager;

    public abstract void setItems(ArrayList<T> items);

    public abstract ArrayList<T> getItems();

    /**
     * 真实大小
     */
    public int getRealCount() {
        ArrayList<T> items = getItems();
        return items != null ? items.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Page 0 and page getCount()-1 are the two ends of the range, so they are swapped for the
        // pager's getFristItem or getLastItem without animation; a negative result leaves the page
        // where it is.
        if (pager != null && pager.getChildCount() > 0) {
            int position = pager.getCurrentItem();
            if (position == 0) {
                position = pager.getFristItem();
            } else if (position == getCount() - 1) {
                position = pager.getLastItem();
            }
            if (position >= 0)
                pager.setCurrentItem(position, false);
        }
    }

    @Override
    public int getCount() {
        if (pager == null) {
            return 0;
        }
        // Example: 4 real items give 1200 pages with looping and 4 pages without.
        if (pager.isLoopEnabled()) {
            return getRealCount() * loopFactor;
        } else {
            return getRealCount();
        }
    }

    /**
     * 转换真实位置
     */
    public int toRealPosition(int position) {
        int count = getRealCount();
        // An empty list returns 0 instead of dividing by zero. Example: 4 items, page 601 gives
        // 601 % 4 = 1.
        if (count == 0) {
            return 0;
        }
        return position % count;
    }

    public View getItemView(int position, View recycle, ViewGroup parent) {
        Holder<T> holder;
        View view;
        // A new holder builds the view and is stored under banner_item_tag so that a recycled view
        // can return its holder; position is already a real index.
        if (recycle == null) {
            holder = createHolder();
            view = holder.createView(parent);
            view.setTag(R.id.banner_item_tag, holder);
        } else {
            view = recycle;
            holder = (Holder<T>) view.getTag(R.id.banner_item_tag);
        }
        if (getRealCount() > 0)
            holder.bindData(position, getItems().get(position));
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passes null, so every page gets a new holder and view; that view is the key object that
        // isViewFromObject matches and destroyItem removes.
        View view = getItemView(toRealPosition(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setPager(RecommendViewPager<T> pager) {
        this.pager = pager;
    }

}
