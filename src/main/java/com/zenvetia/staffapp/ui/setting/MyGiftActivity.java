/*
 * Lists the user's gifts. The presenter loads them on every resume and calls back
 * onGiftListLoaded, which swaps the list into the adapter and toggles the empty view; onError
 * shows the empty view. Tapping a gift opens the address form with the entity as the giftInfo
 * extra, and a copy action puts a number on the clipboard.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.entity.MyGiftEntity;
import com.zenvetia.staffapp.entity.Province;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.main.FillUpAddressActivity;
import com.zenvetia.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGiftActivity extends BaseActivity implements MyGiftAdapter.OnClickGiftListener, MyGiftPresenter.OnMyGiftListener {

    @BindView(R.id.lv_gift_list)
    ListView lvGift;
    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;

    private MyGiftAdapter adapter;
    private List<MyGiftEntity> gifts = new ArrayList<>();
    private MyGiftPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_my_gift);
        super.onCreate(savedInstanceState);
        // Binding runs after setContentView and super.onCreate, so lvGift and llEmptyView are set
        // before setupList uses them.
        ButterKnife.bind(this);

        setupTitle();

        setupList();

        // Created here and first used in onResume, which Android calls after onCreate.
        presenter = new MyGiftPresenter(this);
        presenter.setOnMyGiftListener(this);
    }

    private void setupTitle() {
        // customActionBar is inherited rather than declared here; the title view inside it is
        // looked up by id.
        TextView tvTitle = (TextView) customActionBar.findViewById(R.id.tv_actionbar_title);
        tvTitle.setText(getString(R.string.my_gift));
    }

    private void setupList() {
        adapter = new MyGiftAdapter(this, gifts);
        lvGift.setAdapter(adapter);
        adapter.setOnClickGiftListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        presenter.loadGiftList();
    }

    @Override
    public void onGiftEntityClick(MyGiftEntity entity) {
        // A null entity is ignored instead of opening an empty form.
        if (entity != null) {
            Intent intent = new Intent(this, FillUpAddressActivity.class);
            intent.putExtra("giftInfo", entity);
            startActivity(intent);
        }
    }

    @Override
    public void onCopyNumberClick(String number) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", number));
        ToastUtil.showShort(getString(R.string.copy_success));
    }

    public void showEmptyView() {
        llEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGiftListLoaded(List<MyGiftEntity> giftList) {
        if (giftList == null || giftList.size() == 0) {
            showEmptyView();
        } else {
            llEmptyView.setVisibility(View.GONE);
        }
        // Clears the list the adapter was built with, then points gifts at the new one. A null
        // giftList leaves gifts null, and that null is what the adapter receives.
        if (this.gifts != null) {
            this.gifts.clear();
        }
        this.gifts = giftList;
        adapter.setGifts(this.gifts);
    }

    @Override
    public void onProvincesLoaded(List<Province> provinces) {

    }

    @Override
    public void onAddressSaved() {

    }

    @Override
    public void onError(String msg) {
        // The adapter keeps whatever list it already had; only the empty view's visibility
        // changes.
        showEmptyView();
    }
}
