/*
 * Two-pane filter picker. The left list shows group names from a string array resource, the right
 * list shows the options of the selected group, and a search box narrows those options by name.
 * Group data arrives through setFilterData as a SparseArray keyed by group index, either before or
 * after the view is built, so onCreateView and setFilterData both apply it. For the last group the
 * right list is hidden, and the search text is stored as the code of that group's first item.
 * Option taps and edits to that last group raise onFilterChanged, the confirm button passes the
 * whole SparseArray to onSure, and the confirm button is hidden while the soft keyboard is open.
 */
package com.zenvetia.usercenter.material.adpage.slidemenu;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.selmenu.AdFilterItem;

import java.util.ArrayList;
import java.util.List;

public class DrawFragmentTwo extends Fragment {
    @BindView(R.id.draw_left_list)
    ListView mDrawLeftList;
    @BindView(R.id.draw_right_list)
    ListView mDrawRightList;
    @BindView(R.id.draw_2_sure_tv)
    TextView mSureTv;
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.search_rl)
    FrameLayout mSearchRl;
    @BindView(R.id.ed_clear_iv)
    ImageView edClearIv;

    Unbinder unbinder;

    private OnDrawTwoSureClickListener sureClickListener;

    /**
     * Index of the open group; it indexes both the left rows and sparseData, so the resource array
     * and the data must line up.
     */
    private int selectedIndex;
    private DrawTwoLAdapter leftAdapter;
    private DrawTwoRAdapter rightAdapter;
    /**
     * Points at the list object that sparseData holds for the open group; search filtering builds
     * new lists and never replaces this one.
     */
    private List<AdFilterItem> currentItems = new ArrayList<>();

    public static DrawFragmentTwo newInstance() {
        return new DrawFragmentTwo();
    }

    public DrawFragmentTwo() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.draw_menu_frag_two, container, false);
        unbinder = ButterKnife.bind(this, view);

        String[] leftStr = getContext().getResources().getStringArray(R.array.zz_item);
        List<AdFilterItem> leftItems = new ArrayList<>();
        // Only the row at selectedIndex starts highlighted, so a group chosen through
        // setFilterData before the view existed shows as selected.
        for (int i = 0; i < leftStr.length; i++) {
            leftItems.add(new AdFilterItem(leftStr[i],
                    i == selectedIndex,
                    "-1"));
        }
        leftAdapter = new DrawTwoLAdapter(getContext(), leftItems);
        mDrawLeftList.setAdapter(leftAdapter);
        Log.d("yang-menu2", "onViewCreated pos: " + selectedIndex);

        rightAdapter = new DrawTwoRAdapter(getContext());
        mDrawRightList.setAdapter(rightAdapter);
        // setFilterData skips the views while rightAdapter is null, so stored data is applied
        // here. An index outside sparseData keeps the previous currentItems, which starts empty.
        if (sparseData != null){
            if (selectedIndex >=0 && selectedIndex < sparseData.size()){
                currentItems = sparseData.get(selectedIndex);
            }
            // With sparseData of size 4, index 3 is the free-text group and hides the right list,
            // while indexes 0 to 2 show the list with the keyword hint.
            if (selectedIndex == sparseData.size() - 1){
                updateSearchHint(sparseData);
            }else {
                mSearchEt.setText("");
                mSearchEt.setHint("请输入关键字搜索");
                mDrawRightList.setVisibility(View.VISIBLE);
            }
        }
        rightAdapter.setItems(currentItems);
        return view;
    }

    // The last group is entered as free text in the search box instead of picked from the list
    private void updateSearchHint(SparseArray<List<AdFilterItem>> data){
        // The saved text is the code of the group's first item. An empty code shows the site hint
        // instead. Once the TextWatcher is attached, setting the text here also runs
        // afterTextChanged.
        String pos = data.get(data.size()-1).get(0).getCode();
        if (TextUtils.isEmpty(pos)){
            mSearchEt.setText("");
            mSearchEt.setHint("请输入站点");
        }else {
            mSearchEt.setText(pos);
        }
        mDrawRightList.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Watches layout changes to detect the soft keyboard; onDestroyView removes it so it does
        // not outlive the view.
        mSearchRl.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering always starts from the full option list of the open group, so deleting
                // characters widens the result again, and an empty box shows all options.
                if (s.length() > 0) {
                    String query = s.toString();
                    rightAdapter.setItems(filterItems(query));
                } else {
                    rightAdapter.setItems(currentItems);
                }
                // For the free-text group the typed text becomes the code of its first item, which
                // is how it reaches onSure inside sparseData.
                if (sparseData != null && selectedIndex == sparseData.size() - 1){
                    sparseData.get(selectedIndex).get(0).setCode(s.toString());
                    if (sureClickListener != null) {
                        sureClickListener.onFilterChanged();
                    }
                }
            }
        });
    }

    /**
     * Keeps the options whose name contains query as a case-sensitive substring, in their original
     * order; the query "ab" keeps "abc" and "xab" but not "Abc".
     */
    public List<AdFilterItem> filterItems(String query) {
        List<AdFilterItem> newList = new ArrayList<>();
        for (int i = 0; i < currentItems.size(); i++) {
            if (currentItems.get(i).getName().contains(query)) {
                newList.add(currentItems.get(i));
            }
        }
        return newList;
    }

    private void hideSureButton(int keyboardHeight){
        mSureTv.setVisibility(View.GONE);
    }

    private void showSureButton(){
        mSureTv.setVisibility(View.VISIBLE);
    }

    //记录键盘高度
    private int lastKeyboardOffset = -1;
    private int keyboardOffset = -1;
    /**
     * Bottom of the visible frame on the first layout pass, used afterwards as the position with
     * the keyboard closed.
     */
    protected int baseBottom = 0;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The offset is how far the visible bottom has risen since the first pass; baseBottom
            // 1920 and rect.bottom 1100 give 820, which counts as the keyboard being open.
            Rect rect = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            if (baseBottom == 0) {
                baseBottom = rect.bottom;
            }
            keyboardOffset = baseBottom - rect.bottom;
            // The first pass only records the offset, and an unchanged offset is skipped, so
            // visibility changes only when the offset changes. A positive offset hides the button,
            // and zero or less shows it.
            if (lastKeyboardOffset != -1 && keyboardOffset != lastKeyboardOffset) {
                if (keyboardOffset > 0) {
                    hideSureButton(keyboardOffset);
                } else {
                    showSureButton();
                }
            }
            lastKeyboardOffset = keyboardOffset;
        }
    };

    /**
     * Stores the index and the data, and updates the views only once they are built; before that,
     * onCreateView applies both. slectPos also moves the left highlight.
     */
    public void setFilterData(int slectPos, SparseArray<List<AdFilterItem>> data) {
        this.selectedIndex = slectPos;
        this.sparseData = data;

        if (rightAdapter != null){
            if (sparseData != null){
                if (selectedIndex >=0 && selectedIndex < sparseData.size()){
                    currentItems = sparseData.get(selectedIndex);
                }
                if (selectedIndex == sparseData.size() - 1){
                    updateSearchHint(sparseData);
                }else {
                    mSearchEt.setText("");
                    mSearchEt.setHint("请输入关键字搜索");
                    mDrawRightList.setVisibility(View.VISIBLE);
                }
            }
            leftAdapter.selectItem(slectPos);
            rightAdapter.setItems(currentItems);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSearchRl.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        unbinder.unbind();
    }

    SparseArray<List<AdFilterItem>> sparseData;

    /**
     * Ignored until non-empty data has been set. Clearing the text runs the TextWatcher with the
     * old list, so the new group's list is assigned last and is the one shown.
     */
    @OnItemClick(R.id.draw_left_list)
    public void onLeftItemClick(int position) {
        if (sparseData != null && sparseData.size() > 0) {
            leftAdapter.selectItem(position);
            selectedIndex = position;
            if (position == sparseData.size() - 1){
                updateSearchHint(sparseData);
            }else {
                mSearchEt.setText("");
                mSearchEt.setHint("请输入关键字搜索");
                mDrawRightList.setVisibility(View.VISIBLE);
            }
            currentItems = sparseData.get(position);
            rightAdapter.setItems(currentItems);
        }
    }

    @OnItemClick(R.id.draw_right_list)
    public void onRightItemClick(int position) {
        // position is the row in the right list as it is currently shown, which may be the
        // filtered list set by the search box.
        rightAdapter.toggleSelection(position);
        if (sureClickListener != null) {
            sureClickListener.onFilterChanged();
        }
    }

    /**
     * Passes the whole sparseData map, including the free-text code, and not only the open group.
     */
    @OnClick(R.id.draw_2_sure_tv)
    public void onViewClicked() {
        if (sureClickListener != null) {
            sureClickListener.onSure(sparseData);
        }
    }

    @OnClick(R.id.ed_clear_iv)
    public void onViewClearClicked(){
        // Clearing the text runs the TextWatcher, which restores the open group's full option
        // list.
        mSearchEt.setText("");
    }

    public void setOnSureClickListener(OnDrawTwoSureClickListener listener) {
        this.sureClickListener = listener;
    }

    public interface OnDrawTwoSureClickListener {
        void onSure(SparseArray<List<AdFilterItem>> selectedItems);
        void onFilterChanged();
    }
}
