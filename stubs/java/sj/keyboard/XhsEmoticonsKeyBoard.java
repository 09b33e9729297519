// A stand-in for the XhsEmoticonsKeyboard library's keyboard (sj.keyboard), not the library.
package sj.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;
import sj.keyboard.widget.FuncLayout;

/**
 * A chat input bar with panels below it. The bar comes from inflateKeyboardBar (subclasses inflate
 * their own layout and set mEtChat, mBtnFace, mBtnSend, ...); the emoticon panel (key -1) from
 * inflateFunc, in which the pager, its dots and its tab bar are found; addFuncView adds the panel
 * -2. toggleFuncView shows or hides a panel; onFuncChange tells subclasses which one is shown.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout implements View.OnClickListener,
        EmoticonsEditText.OnBackKeyClickListener, FuncLayout.OnFuncChangeListener,
        EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener {

    public static final int FUNC_TYPE_EMOTION = -1;
    public static final int FUNC_TYPE_APPPS = -2;

    protected Context mContext;
    protected LayoutInflater mInflater;

    protected ImageView mBtnVoice;
    protected EmoticonsEditText mEtChat;
    protected ImageView mBtnFace;
    protected ImageView mBtnMultimedia;
    protected Button mBtnSend;
    protected FuncLayout mLyKvml;

    protected EmoticonsFuncView mEmoticonsFuncView;
    protected EmoticonsIndicatorView mEmoticonsIndicatorView;
    protected EmoticonsToolBarView mEmoticonsToolBarView;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        inflateKeyboardBar();
        mLyKvml = new FuncLayout(context);
        addView(mLyKvml, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, EmoticonsKeyboardUtils.dip2px(context, 240)));
        mLyKvml.setVisibility(GONE);
        initView();
        initFuncView();
    }

    /** The bar: a text field, a face button and a send button, unless a subclass inflates its own. */
    protected void inflateKeyboardBar() {
        // Builds the bar in code in this stub, with only a face button, a text field and a send
        // button, so mBtnVoice and mBtnMultimedia stay null unless a subclass sets them. The
        // library instead inflates its own bar layout, which has the voice and multimedia buttons.
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        mBtnFace = new ImageView(getContext());
        mBtnFace.setImageResource(android.R.drawable.star_off);
        mEtChat = new EmoticonsEditText(getContext());
        mBtnSend = new Button(getContext());
        mBtnSend.setText(android.R.string.ok);
        bar.addView(mBtnFace, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(mEtChat, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(mBtnSend, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The emoticon panel: pager, dots and tab bar, unless a subclass inflates its own. */
    protected View inflateFunc() {
        // Returns an empty layout in this stub, and initFuncView then adds the pager, the dots and
        // the tab bar to it. The library instead inflates its own emoticon panel layout with those
        // views.
        LinearLayout func = new LinearLayout(getContext());
        func.setOrientation(VERTICAL);
        return func;
    }

    protected void initView() {
        if (mBtnVoice != null) {
            mBtnVoice.setOnClickListener(this);
        }
        if (mBtnFace != null) {
            mBtnFace.setOnClickListener(this);
        }
        if (mEtChat != null) {
            mEtChat.setOnBackKeyClickListener(this);
            mEtChat.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && mLyKvml.isShown()) {
                        mLyKvml.hideAllFuncView();
                    }
                    return false;
                }
            });
        }
    }

    protected void initFuncView() {
        View keyboardView = inflateFunc();
        mEmoticonsFuncView = find(keyboardView, EmoticonsFuncView.class);
        mEmoticonsIndicatorView = find(keyboardView, EmoticonsIndicatorView.class);
        mEmoticonsToolBarView = find(keyboardView, EmoticonsToolBarView.class);
        if (keyboardView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) keyboardView;
            if (mEmoticonsFuncView == null) {
                mEmoticonsFuncView = new EmoticonsFuncView(getContext());
                group.addView(mEmoticonsFuncView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            if (mEmoticonsIndicatorView == null) {
                mEmoticonsIndicatorView = new EmoticonsIndicatorView(getContext());
                group.addView(mEmoticonsIndicatorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        EmoticonsKeyboardUtils.dip2px(getContext(), 16)));
            }
            if (mEmoticonsToolBarView == null) {
                mEmoticonsToolBarView = new EmoticonsToolBarView(getContext());
                group.addView(mEmoticonsToolBarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        mLyKvml.addFuncView(FUNC_TYPE_EMOTION, keyboardView);
        if (mEmoticonsFuncView != null) {
            mEmoticonsFuncView.setOnIndicatorListener(this);
        }
        if (mEmoticonsToolBarView != null) {
            mEmoticonsToolBarView.setOnToolBarItemClickListener(this);
        }
        mLyKvml.setOnFuncChangeListener(this);
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the tabs and pages of pageSetAdapter in the emoticon panel. */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter != null && mEmoticonsToolBarView != null) {
            ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
            for (PageSetEntity pageSetEntity : pageSetEntities) {
                mEmoticonsToolBarView.addToolItemView(pageSetEntity);
            }
        }
        if (mEmoticonsFuncView != null) {
            mEmoticonsFuncView.setAdapter(pageSetAdapter);
        }
    }

    /** Adds view as the panel -2. */
    public void addFuncView(View view) {
        mLyKvml.addFuncView(FUNC_TYPE_APPPS, view);
    }

    /** Closes the soft keyboard and every panel. */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        mLyKvml.hideAllFuncView();
    }

    /**
     * Empty in this stub. In the library, showVoice hides the text input and shows the voice
     * button, and showText does the reverse.
     */
    protected void showVoice() {
    }

    protected void checkVoice() {
    }

    protected void showText() {
    }

    protected void toggleFuncView(int key) {
        showText();
        mLyKvml.toggleFuncView(key, mEtChat);
    }

    /** The shown panel changed to key; nothing here. */
    @Override
    public void onFuncChange(int key) {
    }

    /** Panel height in px. */
    public void setFuncViewHeight(int height) {
        mLyKvml.updateHeight(height);
    }

    /** The soft keyboard closed; subclasses adjust their panels. */
    public void OnSoftClose() {
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        mLyKvml.addOnKeyBoardListener(l);
    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        if (mEmoticonsToolBarView != null) {
            mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
        }
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        if (mEmoticonsIndicatorView != null) {
            mEmoticonsIndicatorView.playTo(position, pageSetEntity);
        }
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        if (mEmoticonsIndicatorView != null) {
            mEmoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
        }
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        if (mEmoticonsFuncView != null) {
            mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
        }
    }

    @Override
    public void onBackKeyClick() {
        if (mLyKvml.isShown()) {
            reset();
        }
    }

    @Override
    public void onClick(View v) {
        // This stub only handles the face and voice buttons. In the library, the multimedia button
        // also opens the panel FUNC_TYPE_APPPS.
        if (v == mBtnFace) {
            toggleFuncView(FUNC_TYPE_EMOTION);
        } else if (v == mBtnVoice) {
            showVoice();
        }
    }

    public EmoticonsEditText getEtChat() {
        return mEtChat;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }
}
