/*
 * Shows a list of filter entries with a clear button and a confirm button, and forwards taps on
 * them to an OnFilterItemClickListener. The listener comes from the host context in onAttach or
 * from setOnFilterItemClickListener, whichever ran last. Filter data may arrive before or after
 * the view exists. setFilterItems stores the list and pushes it to the adapter if there is one,
 * and onViewCreated builds a fresh adapter and pushes any stored list, so neither order loses
 * data.
 */
package com.zenvetia.usercenter.material.adpage.slidemenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.entity.FilterEntity;

import java.util.List;

public class DrawFragmentOne extends Fragment {
    @BindView(R.id.draw_1_list)
    ListView mDraw1List;
    @BindView(R.id.clear_tv)
    TextView mClearTv;
    @BindView(R.id.sure_tv)
    TextView mSureTv;
    @BindView(R.id.bottom_ll)
    LinearLayout mBottomLl;

    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are only usable
     * between those two calls.
     */
    Unbinder unbinder;
    List<FilterEntity> filterItems;
    DrawOneAdapter adapter;
    private OnFilterItemClickListener itemClickListener;

    public static DrawFragmentOne newInstance() {
        return new DrawFragmentOne();
    }

    public DrawFragmentOne() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener unchanged, so one set
        // earlier through setOnFilterItemClickListener is kept.
        if (context instanceof OnFilterItemClickListener) {
            itemClickListener = (OnFilterItemClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.draw_menu_frag_one, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new DrawOneAdapter(getContext());
        mDraw1List.setAdapter(adapter);
        // The list may have been supplied before the view existed, so it is applied to the new
        // adapter here.
        if (filterItems != null){
            adapter.setFilterEntities(filterItems);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setFilterItems(List<FilterEntity> filterItems) {
        this.filterItems = filterItems;
        // Before onViewCreated the adapter is null, so the list is only stored and onViewCreated
        // applies it later.
        if (adapter != null){
            adapter.setFilterEntities(filterItems);
        }
    }

    /**
     * Both buttons share this handler and are told apart by view id; with no listener a tap does
     * nothing.
     */
    @OnClick({R.id.clear_tv, R.id.sure_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_tv:
                if (itemClickListener != null){
                    itemClickListener.onClearClicked();
                }
                break;
            case R.id.sure_tv:
                if (itemClickListener != null){
                    itemClickListener.onSureClicked();
                }
                break;
        }
    }

    /**
     * position is the zero-based row index, which matches the index in the list given to
     * setFilterItems because the adapter shows that list in order.
     */
    @OnItemClick(R.id.draw_1_list)
    public void onItemClick(int position) {
        Log.d("yang-menu1", "click pos:" + position);
        if (itemClickListener != null){
            itemClickListener.onItemSelected(position);
        }
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Callbacks raised by the tap handlers above; onItemSelected receives the zero-based row
     * position.
     */
    public interface OnFilterItemClickListener{
        //点击item
        void onItemSelected(int position);
        //重置按钮
        void onClearClicked();
        //确定按钮
        void onSureClicked();
    }
}
