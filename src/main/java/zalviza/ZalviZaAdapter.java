/*
 * Shows label items as clickable rows and lets the user select up to five of them, recording the
 * choices in a shared LabelSelector. setItems fills the adapter, and RecyclerView creates and
 * binds holders. Each click toggles the row view's selected state, the item's flag and the
 * selector's content together. Earlier choices stay selected when another one is added.
 * setSelector must be called before flagged items are bound or rows are clicked.
 */
package zalviza;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.ToastUtil;

import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.LabelSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;
import com.uyydgfyufyudfuf.R;

import ui.ViewBinder;

import java.util.ArrayList;

public class ZalviZaAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> items = new ArrayList<>();
    private Activity activity;
    /**
     * Shared choice set; clicks do nothing while it is null.
     */
    private LabelSelector selector;

    public ZalviZaAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ZalviZaAdapter.ZalviZaViewHolder) holder, position);
    }

    public ZalviZaAdapter.ZalviZaViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ZalviZaAdapter.ZalviZaViewHolder(inflater.inflate(R.layout.activity_personal_label_item, parent, false));
    }

    public void setSelector(LabelSelector s) {
        selector = s;
    }

    public void bindViewHolder(ZalviZaAdapter.ZalviZaViewHolder holder, int pos) {
        if (holder != null) {
            ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean item = this.items.get(pos);
            holder.bind(item);
        }
    }

    /**
     * 显示标签数据源
     */
    public void setItems(ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> items) {
        // A null or empty list is ignored and the old labels remain; otherwise the contents are
        // copied and all rows are redrawn.
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class ZalviZaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean item;

        public ZalviZaViewHolder(View view) {
            super(view);
            ViewBinder.bind(view);
            view.setOnClickListener(this);
            titleView = (TextView) view.findViewById(R.id.label);
        }

        /**
         * 显示标签标题
         */
        public void bind(ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean item) {
            this.item = item;
            titleView.setText(item.getTitle() + "");
            titleView.setSelected(item.isSelected());
            // Every bind of a flagged item adds it to the selector, including rebinds of the same
            // row.
            if (item.isSelected()) {
                selector.addCc_data(item); // 记录
            }
        }

        @Override
        public void onClick(View v) {
            if (selector == null) {
                return;
            }
            // State comes from the clicked view, not from the item flag.
            boolean isSelected = v.isSelected();
            if (isSelected) {
                v.setSelected(!isSelected);
                item.setSelected(false);
                // 移除标签
                selector.removeCcLabel(item);
            } else {
                // The cap counts what the selector holds. With five labels chosen, a sixth click
                // only shows a toast and changes nothing; unselecting one frees a slot.
                if (selector.totalSize() >= 5) {
                    ToastUtil.show(activity, "选择已到达上限!");
                } else {
                    v.setSelected(!isSelected);
                    item.setSelected(true);
                    // 放入选择集
                    selector.addCc_data(item);
                }
            }
        }
    }

}
