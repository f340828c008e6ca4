/*
 * Shows label items as clickable rows and keeps at most one of them chosen through a shared
 * BelnoFenSelector. setItems fills the adapter, and RecyclerView creates and binds holders through
 * createHolder and bindViewHolder. Each holder's click handler changes three things together: the
 * row view's selected state, the item's flag and the selector's list. The adapter fields
 * selectedView and selectedItem are shared by all holders and remember the current choice, so a
 * new click can unselect it. setSelector must be called before items flagged selected are bound or
 * rows are clicked.
 */
package belnofen;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenSelector;
import com.uyydgfyufyudfuf.R;

import ui.ViewBinder;

import java.util.ArrayList;

public class BelnoFenAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> items = new ArrayList<>();
    private Activity activity;
    private BelnoFenSelector selector;
    /**
     * Row view of the current choice, shared by every holder; null when nothing is chosen.
     */
    private View selectedView;
    private BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean selectedItem;
    /**
     * Notified only after a click selects a label, never when a click unselects one.
     */
    private SelectionListener listener;

    public BelnoFenAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BelnoFenViewHolder) holder, position);
    }

    public BelnoFenViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BelnoFenViewHolder(inflater.inflate(R.layout.activity_personal_label_item, parent, false));
    }

    //清空选中过的数据
    public void clearSelection(){
        // Runs only when items are present, so an empty adapter leaves the selector's list
        // untouched. Each item is unflagged and its row redrawn, then the selector list is
        // emptied; selectedView and selectedItem are not reset here.
        if (items != null && !items.isEmpty()) {

            for (BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean item : items) {
                item.setSelected(false);
                notifyItemChanged(items.indexOf(item));
            }
            selector.clrearCc_data();
        }
    }

    public void setSelector(BelnoFenSelector s) {
        selector = s;
    }

    public void bindViewHolder(BelnoFenAdapter.BelnoFenViewHolder holder, int pos) {
        if (holder != null) {
            BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean item = this.items.get(pos);
            holder.bind(item);
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 显示标签数据源
     */
    public void setItems(ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> items) {
        // A null or empty list is ignored, so the previous labels stay shown; otherwise the
        // contents are copied into the adapter's own list and every row is redrawn.
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class BelnoFenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean item;

        public BelnoFenViewHolder(View view) {
            super(view);
            ViewBinder.bind(view);
            view.setOnClickListener(this);
            titleView = (TextView) view.findViewById(R.id.label);
        }

        /**
         * 显示标签标题
         */
        public void bind(BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean item) {
            this.item = item;
            titleView.setText(item.getTitle() + "");
            titleView.setSelected(item.isSelected());
            // A label already flagged selected becomes the current choice and is added to the
            // selector on every bind, including rebinds of the same row.
            if (item.isSelected()) {
                selectedView = this.itemView;
                selectedItem = item;
                selector.addCc_data(item);
            }
        }

        @Override
        public void onClick(View v) {
            if (selector == null) {
                return;
            }
            // Selection is read from the clicked row view's state, not from the item flag.
            boolean isSelected = v.isSelected();
            // Clicking the chosen row unselects it and removes it from the selector.
            if (isSelected) {
                // 当前已被选中
                v.setSelected(!isSelected);
                item.setSelected(false);
                selectedView = null;
                selectedItem = null;
                // 移除标签
                selector.removeCcLabel(item);
            } else {
                // A null or empty selector list means there is no earlier choice, so the clicked
                // label is simply selected.
                if (selector.getCc_dataBeanArrayList() != null) {
                    if (selector.getCc_dataBeanArrayList().size() == 0) {
                        v.setSelected(!isSelected);
                        item.setSelected(true);
                        selectedView = v;
                        selectedItem = item;
                        // 放入选择集
                        selector.addCc_data(item);
                    } else if (selector.getCc_dataBeanArrayList().size() >= 1) {
                        // Unselects the earlier row and item and empties the list, so clicking
                        // label B while A is chosen leaves only B in the selector.
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                            selectedView = null;
                        }
                        if (selectedItem != null) {
                            selectedItem.setSelected(false);
                            selector.getCc_dataBeanArrayList().clear();
                            selectedItem = null;
                        }
                        // 记录点击的视图、标签对象
                        v.setSelected(!isSelected);
                        item.setSelected(true);
                        selectedView = v;
                        selectedItem = item;
                        // 将标签加入选择集
                        selector.addCc_data(item);
                    }
                } else {
                    v.setSelected(!isSelected);
                    item.setSelected(true);
                    selectedView = v;
                    selectedItem = item;
                    // 放入选择集
                    selector.addCc_data(item);
                }
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        }
    }
}
