/*
 * Shows the user's saved single emoji in a five-column grid, with a fixed add tile at index 0
 * followed by rows read from DefaultImDao. onCreate builds the DAO and presenter before initData
 * and initAdapter, because initData reads the DAO and the adapter wraps mDataList. Edit mode takes
 * the add tile out and moves tapped item children into removeItems. Leaving edit mode restores the
 * tile and hands the removed batch to the presenter, whose syncSuccess callback writes the result
 * to the DAO and refreshes the count title.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.chat.InterfaceManager;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;
import com.zenvetia.imkitsdk.base.widget.GridViewItemDivider;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Emoji;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情收藏页面
 */
public class DefEmojiDetailActivity extends SwipeBackActivity implements ImEmojiUpLoadContract.View , InterfaceManager.EmojiOperate {
    /**
     * Operation codes passed to the presenter and back; syncSuccess branches on them, and any
     * other value only refreshes the title and grid.
     */
    public static final int EMOJI_ADD = 1;
    public static final int EMOJI_REMOVE = 3;
    /**
     * Outside edit mode, index 0 holds the add tile, which is why every title count subtracts one.
     */
    public List<Emoji> mDataList = null;
    public TextView mEditor;
    public EmojiDetailAdapter mEmojiDetailAdapter;
    public RecyclerView mGridView;
    public DefaultImDao mDao;
    /**
     * Keeps the add tile while edit mode has it out of the list, so it can go back to index 0.
     */
    public Emoji mAddEmoji;
    public TextView mEmojiTitle;
    public final int REQUEST_CODE_GALLERY = 1005;
    public EmojiUploadPresenter mPresenter;
    /**
     * Emoji deleted during the current edit session, sent as one batch when editing ends; created
     * in initAdapter.
     */
    public List<Emoji> removeItems;
    public long mEhrImId;

    @Override
    public int initContentLayoutId() {
        return R.layout.activity_im_emoji_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEhrImId = AccountUtils.getEhrIMId(this);
        if (mDao == null){
            mDao = new DefaultImDao(this,mEhrImId);
        }
        mPresenter = new EmojiUploadPresenter();
        mPresenter.onAttach(this);
        mPresenter.setEmojiOperate(this);
        // initView must come before initData, which writes to mEmojiTitle, and initData before
        // initAdapter, which is given mDataList.
        initView();
        initData();
        initAdapter();
    }

    private void initView() {
        mEditor = (TextView) findViewById(R.id.iv_emoji_editor);
        mGridView = (RecyclerView) findViewById(R.id.emoji_gridview);

        mEmojiTitle = (TextView) findViewById(R.id.emoji_detail_title);
        mGridView.setLayoutManager(new GridLayoutManager(this, 5));
        mGridView.addItemDecoration(new GridViewItemDivider(this));

        mEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeEditorStatus();
            }
        });
        findViewById(R.id.tv_emoji_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {    //关闭表情收藏页面
                finish();
            }
        });
    }

    private void changeEditorStatus() {
        // The button's text doubles as the mode flag: the edit label enters delete mode, and any
        // other text leaves it.
        if (mEditor.getText().equals("编辑")) {
            mEditor.setText("完成");
            mEditor.setBackgroundResource(R.drawable.btn_emoji_editor_complete);
            mEditor.setTextColor(getResources().getColor(R.color.white));
            mEmojiDetailAdapter.setDeleteMode(true);
            // Removing the add tile keeps it from being deleted, and the adapter positions then
            // line up with the real emoji.
            mAddEmoji = mDataList.remove(0);
        } else {
            // Re-inserting at 0 restores the tile; with 4 saved emoji the list goes from 4 entries
            // back to 5.
            mDataList.add(0,mAddEmoji);
            mEditor.setText("编辑");
            mEditor.setBackgroundResource(0);
            mEditor.setTextColor(Color.parseColor("#333333"));
            mEmojiDetailAdapter.setDeleteMode(false);
            if (removeItems.size() > 0) {
                showLoading();
                // A copy is passed so that clearing removeItems on the next line does not empty
                // the list the presenter received.
                mPresenter.syncEmojiList(new ArrayList<>(removeItems), EMOJI_REMOVE);
                removeItems.clear();
            }
        }
        mEmojiDetailAdapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        removeItems = new ArrayList<>();
        mEmojiDetailAdapter = new EmojiDetailAdapter(R.layout.item_emoji_detail, mDataList);
        mEmojiDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the add tile opens the album, and only outside delete mode, when index 0 is
                // that tile.
                if (!mEmojiDetailAdapter.getDeleteMode() && position == 0) openAlbum();
            }
        });
        mEmojiDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDataList directly because the adapter was built on that same
                // list.
                removeItems.add(mDataList.remove(position));
                // In edit mode the add tile is out of the list, so the full size is the count,
                // unlike the minus one used elsewhere.
                mEmojiTitle.setText("添加的单个表情(" + mDataList.size() + ")");
                mEmojiDetailAdapter.notifyDataSetChanged();
            }
        });
        mGridView.setAdapter(mEmojiDetailAdapter);
    }

    private void initData() {
        mDataList = new ArrayList<>();
        Emoji emoji = new Emoji();
        // Placeholder entry pointing at a drawable instead of a saved emoji; it fills index 0
        // ahead of the stored rows.
        emoji.setEmojiUrl("drawable://emoji_detail_add_btn");
        mDataList.add(emoji);

        try {
            List<Emoji> emojis = mDao.getEmojis();
            mDataList.addAll(emojis);
            // Minus one excludes the add tile: 3 stored emoji make 4 entries and the title shows
            // 3. On SQLException the list holds only the tile and the title is not set.
            int size = mDataList.size() - 1;
            mEmojiTitle.setText("添加的单个表情(" + size + ")");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void openAlbum(){}

    @Override
    public void updateEmoji(String emojiUrl){}

    @Override       //表情同步成功
    public void syncSuccess(List<Emoji> emojiList, int operate) {
        // Only the first returned emoji is stored and appended at the end, after the tile; a
        // database failure skips the append.
        if (operate == EMOJI_ADD) {
            Emoji emoji = emojiList.get(0);
            try {
                mDao.createOrUpdateEmoji(emoji);
                mDataList.add(emojiList.get(0));
            } catch (SQLException e) {
                e.printStackTrace();
            }

        } else if (operate == EMOJI_REMOVE) {
            try {
                // The local list already dropped these entries during editing, so here only the
                // database rows are deleted.
                mDao.deleteEmojis(emojiList);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        // The title update goes through ThreadHelper.runOnMainThread, so it runs on the main
        // thread whichever thread delivers this callback.
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int size = mDataList.size() - 1;
                mEmojiTitle.setText("添加的单个表情(" + size + ")");
            }
        });
        mEmojiDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void editAndsyncemoji(List<Emoji> emojiList, int i) {

    }
}
