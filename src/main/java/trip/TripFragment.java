/*
 * Tab fragment that supplies the trip tab layout and exposes its view id; initView sets nothing
 * up.
 */
package trip;

import com.solvabex.besttravel.module.tabmodule._tbase.BaseFragment;
import com.uyydgfyufyudfuf.R;

public class TripFragment extends BaseFragment {
    public static final int tripFragmentId = R.id.trip_fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment__trip;
    }

    @Override
    protected void initView() {

    }
}
