/*
 * Connects the emoticon keyboard to text fields and text views. The adapter builders assemble page
 * sets from the DefSunEmoticons arrays. Each set gets a page factory that builds its grid view
 * once per page entity and a display listener that binds icons and reports clicks to one
 * EmoticonClickListener. getIMAdapter stores the collected-emoji list in static fields before
 * addIMPageSetEntity reads it. The click listener inserts a token's text at the cursor, or for the
 * delete button removes the whole token before the cursor through delClick. The spannable methods
 * render stored text through MelsanorFilter.spannableFilter, using either the IM map or the common
 * token map.
 */
package com.zenvetia.core.ui.emoji;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.keyboard.view.R;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.SizeUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.adpater.EmoticonsAdapter;
import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import sj.keyboard.data.EmoticonPageSetEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.interfaces.EmoticonDisplayListener;
import sj.keyboard.interfaces.PageViewInstantiateListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.utils.imageloader.ImageBase;
import sj.keyboard.utils.imageloader.ImageLoader;
import sj.keyboard.widget.EmoticonPageView;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * 简单工厂
 *
 */

public class SimpleCommonUtils {

    /**
     * Same token pattern as MelsanorFilter, but "$" anchors it to the end of the input, so find()
     * succeeds only for a token that ends exactly where the input ends. "ab[x]" matches "[x]",
     * while "[x]ab" finds nothing.
     */
    public static final Pattern XHS_RANGE = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]$");

    /**
     * These three fields are written by getIMAdapter on each call. emoticonEntities is read later
     * by addIMPageSetEntity to fill the collected page.
     */
    static EmoticonClickListener listener;
    static PageSetAdapter pageSetAdapter;
    static ArrayList<DefEmojiEntity> emoticonEntities;
    /**
     * Not assigned here. The big-image page factory keeps each adapter in a local variable.
     */
    static MelsanorEmojiAdapter adapter;

    /**
     * 评论表情集合
     * @param emoticonEditText
     */
    public static void initEmoticonsEditText(EmoticonsEditText emoticonEditText) {
        // From then on every text change in the field runs MelsanorFilter.filter, which turns
        // inserted tokens into image spans.
        emoticonEditText.addEmoticonFilter(new MelsanorFilter());
    }

    /**
     * 设置表情点击事件
     */
    public static EmoticonClickListener getCommonEmoticonClickListener(final EditText emoticonEditText) {
        return new EmoticonClickListener() {

            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

                // The delete button is checked before the null test because its slot may carry no
                // entity.
                if (isDelBtn) {
                    SimpleCommonUtils.delClick(emoticonEditText);
                } else {
                    if (o == null) {
                        return;
                    }
                    // Only text clicks insert anything here. Big-image clicks, the action type
                    // used by the large pages, fall through and do nothing in this listener.
                    if (actionType == KeyConstant.EMOTICON_CLICK_TEXT) {
                        String content = null;
                        if (o instanceof EmojiBean) {
                            content = ((EmojiBean) o).emoji;
                        } else if (o instanceof EmoticonEntity) {
                            content = ((EmoticonEntity) o).getContent();
                        }

                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        // The text goes in at the selection start and any selected text is kept.
                        // If the field has a MelsanorFilter, the inserted token is then shown as
                        // an image.
                        int index = emoticonEditText.getSelectionStart();

                        Editable editable = emoticonEditText.getText();
                        editable.insert(index, content);
                    }
                }
            }
        };
    }

    /**
     * 公共适配器: 小鸡 emoji
     * @param emoticonClickListener
     * @return
     */
    public static PageSetAdapter getCommonAdapter(EmoticonClickListener emoticonClickListener) {
        // Builds a fresh adapter on each call with only the common emoji set and leaves the static
        // fields untouched.
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        addXhsPageSetEntity(pageSetAdapter, emoticonClickListener);
        return pageSetAdapter;
    }

    public static PageSetAdapter getCommonAdapter(Context context,
            EmoticonClickListener emoticonClickListener) {
        // The context is not used. This overload gives the same result as the single-argument
        // version.
        return getCommonAdapter(emoticonClickListener);
    }

    /**
     * IM适配器:小鸡 表情 emoji 正帮 表情
     * @param emoticonClickListener
     * @return
     */
    public static PageSetAdapter getIMAdapter(EmoticonClickListener emoticonClickListener, ArrayList<DefEmojiEntity> defEmojiEntities) {
        // Order matters: emoticonEntities must be stored before addIMPageSetEntity runs, because
        // the collected page builds its list from that static field.
        listener = emoticonClickListener;
        pageSetAdapter = new PageSetAdapter();
        emoticonEntities = defEmojiEntities;
        addIMPageSetEntity(pageSetAdapter, emoticonClickListener);
        return pageSetAdapter;
    }

    private static EmoticonPageSetEntity<EmoticonEntity> generateXhsEntity(EmoticonClickListener emoticonClickListener) {

        // The page factories use getRow() as the grid's column count, so these pages show 6
        // columns. The delete button sits in the last slot, and clicks report EMOTICON_CLICK_TEXT.
        EmoticonPageSetEntity<EmoticonEntity> xhsPageSetEntity =
                new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                        .setLine(3)
                        .setRow(6)
                        .setEmoticonList(ParseDataUtils.ParseXhsData(DefSunEmoticons.xhsEmoticonArray, ImageBase.Scheme.DRAWABLE))
                        .setIPageViewInstantiateItem(getDefaultEmoticonPageViewInstantiateItem(getCommonEmoticonDisplayListener(emoticonClickListener, KeyConstant.EMOTICON_CLICK_TEXT)))
                        .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                        .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("melsanor_emoji_1"))
                        .build();

        return xhsPageSetEntity;
    }

    /**
     * 添加小鸡表情
     * @param pageSetAdapter
     * @param emoticonClickListener
     */
    public static void addXhsPageSetEntity(PageSetAdapter pageSetAdapter, EmoticonClickListener emoticonClickListener) {

        // 创建小鸡表情的pageSetEntity
        EmoticonPageSetEntity xhsPageSetEntity = generateXhsEntity(emoticonClickListener);
        pageSetAdapter.add(xhsPageSetEntity);
    }

    /**
     * im 表情适配器
     * @param pageSetAdapter
     * @param emoticonClickListener
     */
    public static void addIMPageSetEntity(PageSetAdapter pageSetAdapter, EmoticonClickListener emoticonClickListener) {

        // 创建小鸡表情的pageSetEntity
        EmoticonPageSetEntity xhsPageSetEntity = generateXhsEntity(emoticonClickListener);

        // 创建emoji表情的pageSetEntity
        EmoticonPageSetEntity<EmoticonEntity> wechatPageSetEntity =
                new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                        .setLine(3)
                        .setRow(7)
                        .setEmoticonList(ParseDataUtils.ParseXhsData(DefSunEmoticons.wechatEmoticonArray, ImageBase.Scheme.DRAWABLE))
                        .setIPageViewInstantiateItem(getEmoticonPageViewInstantiateItemEmoji(getCommonEmoticonDisplayListener(emoticonClickListener, KeyConstant.EMOTICON_CLICK_TEXT)))
                        .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                        .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("emoji_1_smile"))
                        .build();

        // 创建正帮表情
        EmoticonPageSetEntity<EmoticonEntity> sunEomjiPageSetEntity =
                new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                        .setLine(2)
                        .setRow(4)
                        .setEmoticonList(ParseDataUtils.ParseXhsData(DefSunEmoticons.melsanorEmojiArray, ImageBase.Scheme.DRAWABLE))
                        .setIPageViewInstantiateItem(getEmoticonPageViewInstantiateItemNew(getCommonEmoticonDisplayListenerNew(emoticonClickListener, KeyConstant.EMOTICON_CLICK_BIGIMAGE)))
                        .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.GONE)
                        .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("melsanor_emoji_zhenbang"))
                        .build();

       // 创建 女生表情
        EmoticonPageSetEntity<EmoticonEntity> femaleEomojiPageSetEntity =
                new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                        .setLine(2)
                        .setRow(4)
                        .setEmoticonList(ParseDataUtils.ParseXhsData(DefSunEmoticons.EmojiFemaleArray, ImageBase.Scheme.DRAWABLE))
                        .setIPageViewInstantiateItem(getEmoticonPageViewInstantiateItemNew(getCommonEmoticonDisplayListenerNew(emoticonClickListener, KeyConstant.EMOTICON_CLICK_BIGIMAGE)))
                        .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.GONE)
                        .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("emoji_female_ok"))
                        .build();

       // 创建 男生表情
        EmoticonPageSetEntity<EmoticonEntity> maleEomojiPageSetEntity =
                new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                        .setLine(2)
                        .setRow(4)
                        .setEmoticonList(ParseDataUtils.ParseXhsData(DefSunEmoticons.EmojiMaleArray, ImageBase.Scheme.DRAWABLE))
                        .setIPageViewInstantiateItem(getEmoticonPageViewInstantiateItemNew(getCommonEmoticonDisplayListenerNew(emoticonClickListener, KeyConstant.EMOTICON_CLICK_BIGIMAGE)))
                        .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.GONE)
                        .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("emoji_male_ok"))
                        .build();

        // 创建 收藏表情
        EmoticonPageSetEntity<EmoticonEntity> collectEomojiPageSetEntity =
                new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                        .setLine(2)
                        .setRow(4)
                        .setEmoticonList(ParseDataUtils.generatorDefEmoji(emoticonEntities))
                        .setIPageViewInstantiateItem(getEmoticonPageViewInstantiateItemNew(getCommonEmoticonDisplayListenerNew(emoticonClickListener, KeyConstant.EMOTICON_CLICK_BIGIMAGE)))
                        .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.GONE)
                        .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("collect_emoji_btn"))
                        .build();

        // The adapter receives the sets in this add order, not the order they were built above.
        pageSetAdapter.add(wechatPageSetEntity);
        pageSetAdapter.add(collectEomojiPageSetEntity);
        pageSetAdapter.add(xhsPageSetEntity);
        pageSetAdapter.add(sunEomjiPageSetEntity);
        pageSetAdapter.add(femaleEomojiPageSetEntity);
        pageSetAdapter.add(maleEomojiPageSetEntity);

    }

    /**
     * 小鸡表情
     * @param emoticonClickListener
     * @return
     */
    public static EmoticonPageSetEntity getSunEmoPageSetEntity(EmoticonClickListener emoticonClickListener) {

        // 创建小鸡表情
        EmoticonPageSetEntity xhsPageSetEntity =
                new EmoticonPageSetEntity.Builder<EmoticonEntity>()
                        .setLine(3)
                        .setRow(6)
                        .setEmoticonList(ParseDataUtils.ParseXhsData(DefSunEmoticons.xhsEmoticonArray, ImageBase.Scheme.DRAWABLE))
                        .setIPageViewInstantiateItem(getDefaultEmoticonPageViewInstantiateItem(getCommonEmoticonDisplayListener(emoticonClickListener, KeyConstant.EMOTICON_CLICK_TEXT)))
                        .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                        .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("melsanor_emoji_1"))
                        .build();

        return xhsPageSetEntity;
    }

    public static Object newInstance(Class clazz, Object... args) throws Exception {
        // Uses the first entry of getConstructors().
        return newInstance(clazz, 0, args);
    }

    /**
     * 获取构造方法,并且 new 一个实例
     *
     * @param clazz
     * @param constructorIdx
     * @param args
     * @return
     */
    public static Object newInstance(Class clazz, int constructorIdx, Object... args) throws Exception {
        // getConstructors returns only public constructors, in no guaranteed order, so an index
        // picks a predictable one only when the class has a single public constructor. An index
        // out of range throws ArrayIndexOutOfBoundsException, and args must fit that constructor's
        // parameters.
        Constructor c = clazz.getConstructors()[constructorIdx];
        return c.newInstance(args);
    }


    /***********************************************************************************************************/


    /**
     * 默认[emoji表情]对应的页面创建
     *
     * @param emoticonDisplayListener
     * @return
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getDefaultEmoticonPageViewInstantiateItem(EmoticonDisplayListener<Object> emoticonDisplayListener) {

        // An itemHeight of 0 means setItemHeight is never called, so the adapter keeps its own
        // default.
        return getEmoticonPageViewInstantiateItem(EmoticonsAdapter.class, null, emoticonDisplayListener, 0);
    }

    /**
     * [emoji表情]对应的页面创建,指定条目高度
     *
     * @param emoticonDisplayListener
     * @return
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItemEmoji(EmoticonDisplayListener<Object> emoticonDisplayListener) {

        // 25dp is converted to pixels once, when this factory is created.
        return getEmoticonPageViewInstantiateItem(EmoticonsAdapter.class, null, emoticonDisplayListener, SizeUtils.dp2px(25));
    }

    /**
     * [大图表情]对应的页面创建
     *
     * @param emoticonDisplayListener
     * @return
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItemNew(EmoticonDisplayListenerNew<Object> emoticonDisplayListener) {

        // No click listener goes to the adapter. Taps are handled by the OnClickListener that the
        // display listener sets during binding.
        return getEmoticonPageViewInstantiateItemNew(MelsanorEmojiAdapter.class, null, emoticonDisplayListener);
    }


    /**
     * 创建[emoji表情]对应的页面,并且指定具体的适配器
     *
     * @param adapterClass
     * @param emoticonClickListener
     * @return
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItem(Class adapterClass, EmoticonClickListener emoticonClickListener) {

        // Without a display listener nothing in this method sets item clicks or an item height.
        return getEmoticonPageViewInstantiateItem(adapterClass, emoticonClickListener, null, 0);
    }

    /**
     * 创建[emoji表情]对应的页面,并且指定具体的适配器
     *
     * @param adapterClass
     * @param emoticonClickListener
     * @return
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItem(Class adapterClass, EmoticonClickListener emoticonClickListener,
                                                                                                     EmoticonDisplayListener<Object> emoticonDisplayListener, int itemHeight) {
        return new PageViewInstantiateListener<EmoticonPageEntity>() {

            @Override
            public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {

                // The view is built once per page entity and cached on it, so later calls for the
                // same page return the same view.
                if (pageEntity.getRootView() == null) {

                    EmoticonPageView emoticonPageView = new EmoticonPageView(container.getContext());
                    emoticonPageView.setNumColumns(pageEntity.getRow());
                    // The root view is stored before the adapter is built. If construction throws,
                    // the exception is only printed, the page keeps a grid with no adapter, and
                    // later calls return that view without retrying.
                    pageEntity.setRootView(emoticonPageView);
                    try {
                        // The adapter class is called with (Context, EmoticonPageEntity,
                        // EmoticonClickListener) and must be an EmoticonsAdapter for the cast to
                        // succeed.
                        EmoticonsAdapter emoticonsAdapter = (EmoticonsAdapter) SimpleCommonUtils.newInstance(adapterClass, container.getContext(), pageEntity, emoticonClickListener);
                        if (emoticonDisplayListener != null) {
                            emoticonsAdapter.setOnDisPlayListener(emoticonDisplayListener);
                        }
                        if (itemHeight != 0) {
                            emoticonsAdapter.setItemHeight(itemHeight);
                        }
                        emoticonPageView.getEmoticonsGridView().setAdapter(emoticonsAdapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    /**
     * 创建[大图表情]对应的页面,并且指定具体的适配器
     *
     * @param adapterClass
     * @param emoticonClickListener
     * @return
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItemNew(Class adapterClass, EmoticonClickListener emoticonClickListener,
                                                                                                        EmoticonDisplayListenerNew<Object> emoticonDisplayListener) {
        return new PageViewInstantiateListener<EmoticonPageEntity>() {

            @Override
            public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {

                if (pageEntity.getRootView() == null) {

                    // Same caching and failure behaviour as the factory above, but with the
                    // large-image page view and no item-height option.
                    EmojiPageViewNew emoticonPageView = new EmojiPageViewNew(container.getContext());

                    emoticonPageView.setNumColumns(pageEntity.getRow());
                    pageEntity.setRootView(emoticonPageView);
                    try {
                        // The adapter stays local so no static field holds the page context.
                        MelsanorEmojiAdapter adapter = (MelsanorEmojiAdapter) SimpleCommonUtils.newInstance(adapterClass, container.getContext(), pageEntity, emoticonClickListener);
                        if (emoticonDisplayListener != null) {
                            adapter.setOnDisPlayListener(emoticonDisplayListener);
                        }
                        emoticonPageView.getEmoticonsGridView().setAdapter(adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    /**
     * [emoji表情]设置表情内容到布局中
     *
     * @param emoticonClickListener
     * @param type
     * @return
     */
    public static EmoticonDisplayListener<Object> getCommonEmoticonDisplayListener(final EmoticonClickListener emoticonClickListener, final int type) {
        return new EmoticonDisplayListener<Object>() {

            @Override
            public void onBindView(int i, ViewGroup viewGroup, EmoticonsAdapter.ViewHolder viewHolder, final Object object, final boolean isDelBtn) {
                // The delete slot may carry a null object. That case is allowed through so it can
                // still show its icon and receive clicks.
                final EmoticonEntity emoticonEntity = (EmoticonEntity) object;
                if (emoticonEntity == null && !isDelBtn) {
                    return;
                }
                viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
                if (isDelBtn) {
                    viewHolder.iv_emoticon.setImageResource(com.zenvetia.core.R.mipmap.emoji_cancel);
                } else {
                    try {
                        ImageLoader.getInstance().displayImage(emoticonEntity.getIconUri(), viewHolder.iv_emoticon);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The listener is set again on each bind, replacing the one from the holder's
                // earlier item. It captures this entity, the type and the delete flag, then
                // forwards them to the click listener, which handles the delete case first.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (emoticonClickListener != null) {
                            emoticonClickListener.onEmoticonClick(emoticonEntity, type, isDelBtn);
                        }
                    }
                });
            }
        };
    }

    /**
     * [大图表情]设置表情内容到布局中
     *
     * @param emoticonClickListener
     * @param type
     * @return
     */
    public static EmoticonDisplayListenerNew<Object> getCommonEmoticonDisplayListenerNew(final EmoticonClickListener emoticonClickListener, final int type) {
        return new EmoticonDisplayListenerNew<Object>() {

            @Override
            public void onBindView(int i, ViewGroup viewGroup, MelsanorEmojiAdapter.ViewHolder viewHolder, final Object object, final boolean isDelBtn) {
                final EmoticonEntity emoticonEntity = (EmoticonEntity) object;
                // Here a null entity returns even when it is the delete slot. The sets that use
                // this listener are all built with the delete button hidden.
                if (emoticonEntity == null) {
                    return;
                }
                viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);
                try {
                    String iconUri = emoticonEntity.getIconUri();
                    // URIs starting with "drawable" go through the keyboard library's ImageLoader.
                    // Any other string is parsed as a Uri and loaded with ImageLoad.
                    if (iconUri.startsWith("drawable")) {
                        ImageLoader.getInstance().displayImage(emoticonEntity.getIconUri(), viewHolder.iv_emoticon);
                    } else {
                        ImageLoad.with(viewHolder.iv_emoticon.getContext())
                                .load(Uri.parse(iconUri))
                                .into(viewHolder.iv_emoticon);
                    }
                    final String content = emoticonEntity.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        // Drops the first two characters and the last one. For example, a
                        // seven-character content keeps indices 2 to 5, which is four characters.
                        viewHolder.tv_emojiName.setText(content.substring(2, content.length() - 1));
                    } else {
                        // An empty content hides the label.
                        viewHolder.tv_emojiName.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (emoticonClickListener != null) {
                            emoticonClickListener.onEmoticonClick(emoticonEntity, type, isDelBtn);
                        }
                    }
                });
            }
        };
    }


    /**
     * 删除光标前的一个字符,光标前是表情时整段删除
     */
    public static void delClick(EditText etComment) {
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(action, code);
        int start = etComment.getSelectionStart();
        int end = etComment.getSelectionEnd();
        // With a selection, one delete key press removes the whole selected range.
        if (start != end) {
            etComment.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        } else {
            String sequence = etComment.getText().toString();
            // Only the text before the cursor is searched, so the anchored pattern matches only a
            // token that ends exactly at the cursor.
            String str = sequence.substring(0, start);
            Matcher matcher = getMatcher(str);
            if (matcher.find()) {
                matcher.group();
                int strLength = matcher.start();
                int textLength = matcher.end() - strLength;
                // Each simulated press removes one character before the cursor, so textLength
                // presses remove the whole token. For example, with "hi[ab]" and the cursor at 6,
                // the match spans 2 to 6, giving four presses.
                for (int i = 0; i < textLength; i++) {
                    etComment.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            } else {
                // No token ends at the cursor, so a single character is removed.
                etComment.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            }
        }
    }

    /**
     * Uses the end-anchored pattern. MelsanorFilter.getMatcher uses the unanchored pattern and
     * finds every token in a string.
     */
    public static Matcher getMatcher(CharSequence sequence) {
        return XHS_RANGE.matcher(sequence);
    }

    public static void spannableEmoticonFilter(TextView textView, String s) {
        // A null string clears the view instead of reaching getEmojiSpannable.
        if (s == null) {
            textView.setText("");
            return;
        }
        Spannable spannable = getEmojiSpannable(textView, s);
        textView.setText(spannable);
    }


    /**
     * IM 消息流渲染
     * @param textView
     * @param s
     */
    public static void spannableEmoticonFilterForIM(TextView textView, String s) {
        if (s == null) {
            textView.setText("");
            return;
        }
        Spannable spannable = getEmojiSpannableForIM(textView, s);
        textView.setText(spannable);
    }

    /**
     * IM 消息流渲染
     * @param textView
     * @param sequence
     * @return
     */
    public static Spannable getEmojiSpannableForIM(TextView textView, CharSequence sequence) {
        if (sequence == null) return  new SpannableString("");
        // valueOf returns the sequence itself when it is already a SpannableStringBuilder, so
        // spans are then added to the caller's object. Otherwise it returns a new copy.
        Spannable spannable = SpannableStringBuilder.valueOf(sequence);
        // Images are sized to the view's font height, giving squares that match the text.
        int size = EmoticonsKeyboardUtils.getFontHeight(textView);
        // true selects the IM token map. The null listener makes spannableFilter set the spans
        // itself through emoticonDisplay.
        return MelsanorFilter.spannableFilter(textView.getContext(), spannable, sequence, size, null, true);
    }


    /**
     *  底层渲染,正帮box渲染
     * @param textView
     * @param sequence
     * @return
     */
    public static Spannable getEmojiSpannable(TextView textView, CharSequence sequence) {
        if (sequence == null) return  new SpannableString("");
        Spannable spannable = SpannableStringBuilder.valueOf(sequence);
        int size = EmoticonsKeyboardUtils.getFontHeight(textView);
        // false selects the common map, the same one MelsanorFilter uses while typing, so typed
        // and rendered tokens resolve alike.
        return MelsanorFilter.spannableFilter(textView.getContext(), spannable, sequence, size, null, false);
    }
}
