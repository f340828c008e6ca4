package app.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solvabex.besttravel.common.view.bannerview.widget.BannerLoopViewPager;
import com.travelapp.R;

import bannercore.BannerDataSource;
import bannercore.BannerItemView;

import java.util.ArrayList;

/**
 * 自定义{@link PagerAdapter}，支持无限轮换。
 * 
 * @param <T>
 *            Adapter的数据类型泛型
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter implements BannerDataSource<BannerItemView<T>> {

	private BannerLoopViewPager<T> viewPager;
	/**
	 * With looping on, the pager exposes 300 copies of the data, e.g. 4 items give 1200 pages,
	 * mapped back by getRealPosition.
	 */
	private final int loopCount = 300;

	/**
	 * 获取数据源
	 */
	public abstract ArrayList<T> getData();

	public int getDataSize() {
		ArrayList<T> data = getData();
		return data != null ? data.size() : 0;
	}

	public int getRealPosition(int position) {
		int n = getDataSize();
		// E.g. position 1201 with 4 items maps to 1; empty data maps to 0 so no division by zero
		// occurs.
		return n == 0 ? 0 : (position % n);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * When the pager sits on either end page it jumps, without animation, to getFristItem or
	 * getLastItem; a negative result leaves the position as is.
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		if (viewPager != null && viewPager.getChildCount() > 0) {
			int currentPosition = viewPager.getCurrentItem();
			int newPosition = currentPosition;
			if (currentPosition == 0) {
				newPosition = viewPager.getFristItem();
			} else if (currentPosition == getCount() - 1) {
				newPosition = viewPager.getLastItem();
			}
			if (newPosition >= 0) {
				viewPager.setCurrentItem(newPosition, false); // 去除不必要的动效
			}
		}
	}

	@Override
	public int getCount() {
		if (viewPager == null) {
			// Until setViewPager is called the adapter reports no pages.
			return 0;
		} else {
			return viewPager.isLoopEnabled() ? (getDataSize() * loopCount) : getDataSize();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int realP = getRealPosition(position);
		View convertView = getBannerView(realP, null, container);
		container.addView(convertView);
		return convertView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public View getBannerView(int position, View convertView, ViewGroup container) {
		BannerItemView<T> holder = null;
		if (convertView == null) {
			holder = createItemView();
			convertView = holder.createView(container.getContext());
			convertView.setTag(R.id.banner_item_tag, holder);
		} else {
			holder = (BannerItemView<T>) convertView.getTag(R.id.banner_item_tag);
		}
		// With empty data the new view is returned unbound.
		if (getDataSize() > 0) {
			holder.bindData(position, getData().get(position));
		}
		return convertView;
	}

	/**
	 * 设置使用该Adapter的{@link BannerLoopViewPager}。
	 */
	public void setViewPager(BannerLoopViewPager<T> viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * 设置Adapter的数据源
	 */
	public abstract void setData(ArrayList<T> models);

}
