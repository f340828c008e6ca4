/*
 * Binds a list of items to rows of one layout: getView reuses or inflates the row through
 * ViewHolder, then hands the row and the item at that position to the subclass's convert, which
 * fills the views.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** 通用列表适配器：每行一个布局，由 convert 填充 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * May be null; getCount then reports 0, so the list shows no rows.
     */
    protected List<T> mDatas;
    protected int layoutId;

    public CommonAdapter(Context context, List<T> mDatas, int layoutId) {
        this.context = context;
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    /** Shows another list. */
    public void setData(List<T> datas) {
        this.mDatas = datas;
        // Without this the attached list keeps its old row count and keeps drawing the old rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
