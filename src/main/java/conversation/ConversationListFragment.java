/*
 * Shows chat conversations from the EMClient chat manager as a list, newest first, with an
 * empty-state image when there are none. onCreateView inflates the root view once and reuses it;
 * initViews then finds the child views and creates the adapter, setupList binds the adapter and
 * forwards item taps to an optional listener, and loadData fills the list through refreshList.
 * Conversations without loaded messages are left out; each remaining one is keyed by its last
 * message time, sorted, and wrapped in ItemEMConversation for the adapter.
 */
package conversation;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import util.AppLogger;

import com.solvabex.besttravel.module.huanxin.adapter.ConversationAdapter;
import com.solvabex.besttravel.module.huanxin.bean.ItemEMConversation;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.uyydgfyufyudfuf.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 *  会话列表
 */
public class ConversationListFragment extends BaseFragment {

    /**
     * Receives the item the adapter holds at the tapped position.
     */
    public interface OnConversationClickListener {
        void onConversationClick(ItemEMConversation conversation);

    }

    private View rootView;
    private View errorView;
    private ListView listView;
    private ConversationAdapter adapter;
    protected ArrayList<EMConversation> conversations = new ArrayList<>();
    private ImageView emptyView;
    private OnConversationClickListener listener;

    /**
     * Looks the user up in the adapter's current data; null before initViews has created the
     * adapter.
     */
    public ItemEMConversation getConversation(String userId) {
        return adapter != null ? adapter.findConversation(userId) : null;
    }

    public void setOnConversationClickListener(OnConversationClickListener listener) {
        this.listener = listener;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortByTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts in place, descending by time: for p1 at 5 and p2 at 9, compare returns 1, so 9
        // comes first; equal times compare as 0 and keep their order, since Collections.sort is
        // stable.
        Collections.sort(conversationList,
                new Comparator<Pair<Long, EMConversation>>() {

                    @Override
                    public int compare(Pair<Long, EMConversation> p1, Pair<Long, EMConversation> p2) {
                        if (p1.first.longValue() == p2.first.longValue()) {
                            return 0;
                        } else if (p2.first > p1.first) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }

                });
    }

    private ArrayList<ItemEMConversation> loadConversations() {
        Map<String, EMConversation> allConversations = EMClient.getInstance()
                .chatManager().getAllConversations();
        AppLogger.debug("所有会话:" + allConversations.size());
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's own lock while iterating, so code synchronizing on the same map cannot
        // change it during the loop.
        synchronized (allConversations) {
            for (EMConversation conversation : allConversations.values()) {
                // Only conversations with loaded messages are given a last message time and added.
                if (conversation.getAllMessages().size() != 0) {
                    AppLogger.debug("conversation:" + conversation.getUserName());
                    AppLogger.debug("getAllMsgCount:" + conversation.getAllMsgCount());
                    sortList.add(new Pair<Long, EMConversation>(conversation
                            .getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the list keeps the map's iteration order instead of failing the
        // refresh.
        try {
            sortByTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<ItemEMConversation> result = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            result.add(new ItemEMConversation(sortItem.second));
        }
        AppLogger.debug("" + result.size());
        return result;
    }

    @Override
    protected void initViews() {
        // Does nothing until onCreateView has set rootView; refreshList uses adapter and emptyView
        // directly, so it needs this to have run with a root view.
        if (rootView != null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            errorView = rootView.findViewById(R.id.fl_error_item);
            emptyView = (ImageView) rootView.findViewById(R.id.emptyView);
            listView = (ListView) rootView.findViewById(R.id.conversationLv);
            adapter = new ConversationAdapter(getActivity());
        }

    }

    @Override
    protected void setupList() {
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Taps with no listener set are ignored.
                    if (listener != null) {
                        ItemEMConversation conversation = adapter.getConversationAt(position);
                        listener.onConversationClick(conversation);
                    }
                }
            });

        }

    }

    @Override
    protected void loadData() {
        refreshList();
    }

    public void refreshList() {
        ArrayList<ItemEMConversation> list = loadConversations();
        adapter.setData(list);
        // Visibility is only changed when it differs from the wanted state.
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both need initViews to have found errorView first.
     */
    protected void hideError() {
        errorView.setVisibility(View.GONE);
    }

    protected void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    // Skips super when the saved state carries the "isConflict" flag
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState == null
                || !savedInstanceState.getBoolean("isConflict", false))
            super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so a reused rootView is detached from its old container
        // before being returned again; the child views found in initViews stay valid.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_private_conversation_list,
                    container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
