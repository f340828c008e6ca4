/*
 * Makes the page objects of a banner, one per call to createItemView.
 */
package bannercore;

/** 轮播图的每一页由它创建 */
public interface BannerDataSource<H> {
    H createItemView();
}
