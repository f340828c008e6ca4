/*
 * Factory the carousel calls to make each page's holder.
 */
package holder;

/** 推荐轮播的每一页由它创建 */
public interface HolderCreator<H> {
    H createHolder();
}
