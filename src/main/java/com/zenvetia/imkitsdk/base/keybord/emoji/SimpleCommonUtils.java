/*
 * Builds the emoticon keyboard's page sets, and the listeners that create each page's grid, bind
 * its cells and route clicks into an EditText. It also deletes bracketed emoji tokens before the
 * cursor as one unit and turns emoji text into spans for a TextView. State is shared through
 * static fields. initPageSetAdapter stores the listener, the adapter and emojiList before calling
 * fillPageSets, which reads emojiList for the custom set. createPageListenerNew keeps the last
 * MelsanorEmojiAdapter it built in emojiAdapter.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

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
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.imkitsdk.base.utils.KeyConstant;
import com.zenvetia.imkitsdk.base.utils.Utils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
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
import com.zenvetia.core.ui.emoji.EmojiBean;

public class SimpleCommonUtils {

    /**
     * Matches one bracketed run of ASCII letters, digits or CJK ideographs that ends the input.
     * Example: in "hi[smile]" it matches "[smile]", spanning indexes 2 to 9.
     */
    public final static Pattern emojiPattern =
            Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]$");

    public static PageSetAdapter pageSetAdapter;
    public static ArrayList<DefEmojiEntity> emojiList;
    public static EmoticonClickListener clickListener;
    /**
     * Overwritten each time createPageListenerNew builds a page, so it refers to the adapter of
     * the most recently created named page.
     */
    public static MelsanorEmojiAdapter emojiAdapter;

    /**
     * 为输入框添加表情过滤器
     */
    public static void addMelsanorFilter(EmoticonsEditText editText) {
        MelsanorFilter filter = new MelsanorFilter();
        editText.addEmoticonFilter(filter);
    }

    /**
     * 根据输入框创建EmoticonClickListener
     */
    public static EmoticonClickListener createInsertListener(final EditText editText) {
        return new EmoticonClickListener() {
            @Override
            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                // The delete path runs even when o is null; other clicks need a non-null object.
                if (isDelBtn) {
                    deleteEmojiBackward(editText);
                } else {
                    if (o == null) {
                        return;
                    }
                    // Only text-type clicks insert anything; other action types are ignored by
                    // this listener.
                    if (actionType == KeyConstant.EMOTICON_CLICK_TEXT) {
                        String content = null;
                        if (o instanceof EmojiBean) {
                            content = ((EmojiBean) o).emoji;
                        } else if (o instanceof EmoticonEntity) {
                            content = ((EmoticonEntity) o).getContent();
                        }

                        // Objects that are neither EmojiBean nor EmoticonEntity, and empty
                        // contents, insert nothing.
                        if (TextUtils.isEmpty(content)) {
                            return;
                        }
                        int index = editText.getSelectionStart();
                        Editable editable = editText.getText();
                        // Inserts at the selection start, so a selected range is kept and the text
                        // goes before it.
                        editable.insert(index, content);
                    }
                }
            }
        };
    }

    /**
     * 创建只含小红书表情的PageSetAdapter
     */
    public static PageSetAdapter createPageSetAdapter(EmoticonClickListener clickListener) {
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        addXhsPageSet(pageSetAdapter, clickListener);
        return pageSetAdapter;
    }

    public static PageSetAdapter initPageSetAdapter(EmoticonClickListener clickListener, ArrayList<DefEmojiEntity> emojiList) {
        // Statics are set before fillPageSets, because fillPageSets reads emojiList when building
        // the custom set.
        SimpleCommonUtils.clickListener = clickListener;
        pageSetAdapter = new PageSetAdapter();
        SimpleCommonUtils.emojiList = emojiList;
        fillPageSets(pageSetAdapter, clickListener);
        return pageSetAdapter;
    }

    /**
     * 小红书表情
     */
    public static EmoticonPageSetEntity createXhsPageSet(EmoticonClickListener clickListener) {
        // 3 lines × 6 columns gives 18 cells per page. Clicks arrive as text-type events through
        // the display listener, and the delete button uses DelBtnStatus.LAST.
        return new EmoticonPageSetEntity.Builder()
                .setLine(3)
                .setRow(6)
                .setEmoticonList(ParseDataUtils.parseEmoticons(DefSunEmoticons.xhsEmoticonArray, ImageBase.Scheme.DRAWABLE))
                .setIPageViewInstantiateItem(createEmoticonsPageListener
                        (createDisplayListener(clickListener, KeyConstant.EMOTICON_CLICK_TEXT)))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("melsanor_emoji_1"))
                .build();
    }

    /**
     * 小红书表情
     */
    public static void addXhsPageSet(PageSetAdapter pageSetAdapter, EmoticonClickListener listener) {
        // The set is appended, so it takes the next tab position after any sets already added.
        EmoticonPageSetEntity pageSetEntity = createXhsPageSet(listener);
        pageSetAdapter.add(pageSetEntity);
    }

    public static void fillPageSets(PageSetAdapter pageSetAdapter, EmoticonClickListener listener) {
        //xhs
        EmoticonPageSetEntity xhsPageSetEntity = createXhsPageSet(listener);

        //微信
        EmoticonPageSetEntity wechatPageSetEntity = new EmoticonPageSetEntity.Builder()
                .setLine(3)
                .setRow(7)
                .setEmoticonList(ParseDataUtils.parseEmoticons(DefSunEmoticons.wechatEmoticonArray, ImageBase.Scheme.DRAWABLE))
                .setIPageViewInstantiateItem(createEmoticonsPageListenerSized
                        (createDisplayListener(listener, KeyConstant.EMOTICON_CLICK_TEXT)))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("emoji_1_smile"))
                .build();

        // This named set and the female, male and custom sets use 2 × 4 = 8 cells per page. They
        // use the named adapter and big-image click events, with no delete button.
        EmoticonPageSetEntity melsanorPageSetEntity = new EmoticonPageSetEntity.Builder()
                .setLine(2)
                .setRow(4)
                .setEmoticonList(ParseDataUtils.parseEmoticons(DefSunEmoticons.melsanorEmojiArray, ImageBase.Scheme.DRAWABLE))
                .setIPageViewInstantiateItem(createMelsanorPageListener
                        (createDisplayListenerNew(listener, KeyConstant.EMOTICON_CLICK_BIGIMAGE)))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.GONE)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("melsanor_emoji_zhenbang"))
                .build();

        EmoticonPageSetEntity EmojiFemalePageSet = new EmoticonPageSetEntity.Builder()
                .setLine(2)
                .setRow(4)
                .setEmoticonList(ParseDataUtils.parseEmoticons(DefSunEmoticons.EmojiFemaleArray,
                        ImageBase.Scheme.DRAWABLE))
                .setIPageViewInstantiateItem(createMelsanorPageListener
                        (createDisplayListenerNew(listener, KeyConstant.EMOTICON_CLICK_BIGIMAGE)))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.GONE)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("emoji_female_ok"))
                .build();

        EmoticonPageSetEntity EmojiMalePageSet = new EmoticonPageSetEntity.Builder()
                .setLine(2)
                .setRow(4)
                .setEmoticonList(ParseDataUtils.parseEmoticons(DefSunEmoticons.EmojiMaleArray,
                        ImageBase.Scheme.DRAWABLE))
                .setIPageViewInstantiateItem(createMelsanorPageListener
                        (createDisplayListenerNew(listener, KeyConstant.EMOTICON_CLICK_BIGIMAGE)))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.GONE)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("emoji_male_ok"))
                .build();

        // Built from the static emojiList through prependAddButton, so emojiList must be assigned
        // before this runs.
        EmoticonPageSetEntity customPageSet = new EmoticonPageSetEntity.Builder()
                .setLine(2)
                .setRow(4)
                .setEmoticonList(ParseDataUtils.prependAddButton(emojiList))
                .setIPageViewInstantiateItem(createMelsanorPageListener
                        (createDisplayListenerNew(listener, KeyConstant.EMOTICON_CLICK_BIGIMAGE)))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.GONE)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("collect_emoji_btn"))
                .build();

        // The add order sets the tab order: wechat, custom, xhs, melsanor, female, male. The xhs
        // set is built first but shown third.
        pageSetAdapter.add(wechatPageSetEntity);
        pageSetAdapter.add(customPageSet);
        pageSetAdapter.add(xhsPageSetEntity);
        pageSetAdapter.add(melsanorPageSetEntity);
        pageSetAdapter.add(EmojiFemalePageSet);
        pageSetAdapter.add(EmojiMalePageSet);
    }


    public static EmoticonPageSetEntity createDefaultPageSet(EmoticonClickListener clickListener) {
        // Same configuration as createXhsPageSet: 18 cells per page, text clicks and a delete
        // button.
        return new EmoticonPageSetEntity.Builder()
                .setLine(3)
                .setRow(6)
                .setEmoticonList(ParseDataUtils.parseEmoticons(DefSunEmoticons.xhsEmoticonArray, ImageBase.Scheme.DRAWABLE))
                .setIPageViewInstantiateItem(createEmoticonsPageListener
                        (createDisplayListener(clickListener, KeyConstant.EMOTICON_CLICK_TEXT)))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("melsanor_emoji_1"))
                .build();
    }

    public static Object newInstance(Class clazz, Object... args) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        return newInstanceAt(clazz, 0, args);
    }

    public static Object newInstanceAt(Class clazz, int idx, Object... args) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // Uses the constructor at position idx of getConstructors(). The JDK does not specify that
        // array's order, which is why adapters built this way keep one public constructor.
        // Arguments are matched by position, and exceptions thrown by the constructor arrive
        // wrapped in InvocationTargetException.
        return clazz.getConstructors()[idx].newInstance(args);
    }

    //***************************** 表情每页item默认PageView***************************************
    public static PageViewInstantiateListener<EmoticonPageEntity> createEmoticonsPageListener(EmoticonDisplayListener<Object> displayListener) {
        return createPageListenerWithDisplay(EmoticonsAdapter.class, null, displayListener, 0);
    }

    public static PageViewInstantiateListener<EmoticonPageEntity> createEmoticonsPageListenerSized(EmoticonDisplayListener<Object> displayListener) {
        // Fixes the cell height at 25dp converted to pixels, for example 50 at density 2, passed
        // on to setItemHeight.
        return createPageListenerWithDisplay(EmoticonsAdapter.class, null, displayListener, (int) Utils.dp2px(25.0F));
    }

    //***************************** 表情每页item有名称PageView***************************************
    public static PageViewInstantiateListener<EmoticonPageEntity> createMelsanorPageListener(EmoticonDisplayListenerNew<Object> displayListener) {
        return createPageListenerNew(MelsanorEmojiAdapter.class, null, displayListener);
    }


    public static PageViewInstantiateListener<EmoticonPageEntity> createPageListener(final Class adapterClass, final EmoticonClickListener clickListener) {
        return createPageListenerWithDisplay(adapterClass, clickListener, null, 0);
    }

    /**
     * An itemHeight of 0 keeps the adapter's own height. The callers shown here pass a null
     * clickListener, so clicks reach the app through the display listener.
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> createPageListenerWithDisplay(final Class adapterClass, final EmoticonClickListener clickListener, final EmoticonDisplayListener<Object> displayListener, final int itemHeight) {
        return new PageViewInstantiateListener<EmoticonPageEntity>() {
            @Override
            public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
                // Builds the page view once per page entity and caches it as the entity's root
                // view; later calls return the cached view unchanged.
                if (pageEntity.getRootView() == null) {
                    EmoticonPageView pageView = new EmoticonPageView(container.getContext());
                    pageView.setNumColumns(pageEntity.getRow());
                    pageEntity.setRootView(pageView);
                    try {
                        EmoticonsAdapter adapter = (EmoticonsAdapter) newInstance(adapterClass, container.getContext(), pageEntity, clickListener);
                        if (displayListener != null) {
                            adapter.setOnDisPlayListener(displayListener);
                        }
                        if (itemHeight != 0) {
                            adapter.setItemHeight(itemHeight);
                        }
                        pageView.getEmoticonsGridView().setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    /**
     * adapterClass must be MelsanorEmojiAdapter or a subclass, because the result is cast to it
     * and stored in emojiAdapter.
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> createPageListenerNew(final Class adapterClass, final EmoticonClickListener clickListener, final EmoticonDisplayListenerNew<Object> displayListener) {
        return new PageViewInstantiateListener<EmoticonPageEntity>() {
            @Override
            public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
                if (pageEntity.getRootView() == null) {
                    EmojiPageViewNew pageView = new EmojiPageViewNew(container.getContext());
                    pageView.setNumColumns(pageEntity.getRow());
                    pageEntity.setRootView(pageView);
                    try {
                        // Replaces the static emojiAdapter every time a new page is built.
                        emojiAdapter = (MelsanorEmojiAdapter) newInstance(adapterClass, container.getContext(), pageEntity, clickListener);
                        if (displayListener != null) {
                            emojiAdapter.setDisplayListener(displayListener);
                        }
                        pageView.getEmoticonsGridView().setAdapter(emojiAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    public static EmoticonDisplayListener<Object> createDisplayListener(final EmoticonClickListener listener, final int actionType) {
        return new EmoticonDisplayListener<Object>() {
            @Override
            public void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder holder, final Object object, final boolean isDelBtn) {
                // Casting null is allowed, so the null check can come after the cast.
                final EmoticonEntity entity = (EmoticonEntity) object;
                // A null entry is a padding cell; it is skipped unless it is the delete button.
                if (object == null && !isDelBtn) {
                    return;
                }
                holder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);

                if (isDelBtn) {
                    holder.iv_emoticon.setImageResource(com.zenvetia.imkitsdk.R.mipmap.emoji_cancel);
                } else {
                    try {
                        ImageLoader.getInstance().displayImage(entity.getIconUri(), holder.iv_emoticon);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For the delete cell, entity is null and isDelBtn is true, which
                        // createInsertListener turns into a backward delete.
                        if (listener != null)
                            listener.onEmoticonClick(entity, actionType, isDelBtn);
                    }
                });
            }
        };
    }

    /**
     * 创建带名称的Adapter的监听
     */
    public static EmoticonDisplayListenerNew<Object> createDisplayListenerNew(final EmoticonClickListener listener, final int actionType) {
        return new EmoticonDisplayListenerNew<Object>() {
            @Override
            public void onEmoticonDisplay(final int position, ViewGroup parent, MelsanorEmojiAdapter.ViewHolder holder, final Object object, final boolean isDelBtn) {
                // When called from MelsanorEmojiAdapter.bindView, the last flag carries
                // isSelected(position), and it is passed on unchanged as isDelBtn to the click
                // listener.
                final EmoticonEntity entity = (EmoticonEntity) object;
                // Null entries are the padding cells added by MelsanorEmojiAdapter, and they are
                // left unbound.
                if (entity == null) {
                    return;
                }
                holder.layoutRoot.setBackgroundResource(R.drawable.bg_emoticon);
                try {
                    String emojiLink = entity.getIconUri();
                    // URIs with the drawable prefix go through ImageLoader; any other string is
                    // parsed as a Uri and loaded with ImageLoad.
                    if (emojiLink.startsWith("drawable")) {
                        ImageLoader.getInstance().displayImage(entity.getIconUri(), holder.emoticonImage);
                    } else {
                        ImageLoad.with(holder.emoticonImage.getContext())
                                .load(Uri.parse(emojiLink))
                                .into(holder.emoticonImage);
                    }

                    String emojiName = entity.getContent();
                    if (!TextUtils.isEmpty(emojiName)) {
                        // Shows the content without its first two characters and its last one, so
                        // the content needs at least three characters. Example: a 6-character
                        // content shows the characters at indexes 2 to 4.
                        holder.nameText.setText(emojiName.substring(2, emojiName.length() - 1));
                    } else {
                        holder.nameText.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEmoticonClick(entity, actionType, isDelBtn);
                        }

                    }
                });
            }
        };
    }

    public static Matcher matchEmoji(CharSequence charSequence) {
        // Returns a new Matcher on each call. Because the pattern is anchored at the end, matching
        // the text before the cursor finds only a token that ends at the cursor.
        return emojiPattern.matcher(charSequence);
    }

    public static void deleteEmojiBackward(EditText editText) {
        KeyEvent evt = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        // 67 is the value of KeyEvent.KEYCODE_DEL, the same key as in evt.
        int keyCode = 67;
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start == end) {
            String text = editText.getText().toString();
            // Only the text before the cursor is checked, so a token after the cursor is never
            // touched.
            text = text.substring(0, start);
            //匹配我们的Emoji正则表达式
            Matcher m = matchEmoji(text);
            if (m.find()) {
                //光标前是Emoji表情文字
                m.group();
                //匹配出Emoji表情从头到尾字符长度
                int length = m.end() - m.start();
                //逐一删除整个表情文字
                for (int i = 0; i < length; i++) {
                    editText.onKeyDown(keyCode, evt);
                }
            } else {
                // No token ends at the cursor, so a single delete removes one character.
                editText.onKeyDown(keyCode, evt);
            }
        } else {
            //有内容被选中，删除选中部分
            editText.onKeyDown(keyCode, evt);
        }
    }


    public static void setEmojiText(TextView textView, String htmlString) {
        // A null string clears the view rather than passing null on.
        if (htmlString == null) {
            textView.setText("");
            return;
        }
        Spannable text = buildEmojiSpannable(textView, htmlString);
        textView.setText(text);
    }

    /**
     * Differs from setEmojiText only in the final flag passed to MelsanorFilter.addEmoticons.
     */
    public static void setScaledEmojiText(TextView textView, String htmlString) {
        if (htmlString == null) {
            textView.setText("");
            return;
        }
        Spannable text = buildScaledEmojiSpannable(textView, htmlString);
        textView.setText(text);
    }

    public static Spannable buildScaledEmojiSpannable(TextView textView, CharSequence string) {
        if (string == null) {
            return new SpannableString("");
        }
        final SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(string);
        // Wraps the input in a SpannableStringBuilder and lets MelsanorFilter add spans sized to
        // the view's font height, with the final flag set to true.
        return MelsanorFilter.addEmoticons(textView.getContext(), spannable, string, EmoticonsKeyboardUtils.getFontHeight(textView), null, true);
    }

    public static Spannable buildEmojiSpannable(TextView textView, CharSequence string) {
        if (string == null) {
            return new SpannableString("");
        }
        final SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(string);
        // Same as buildScaledEmojiSpannable, but passes false as the final flag.
        return MelsanorFilter.addEmoticons(textView.getContext(), spannable, string, EmoticonsKeyboardUtils.getFontHeight(textView), null, false);
    }
}
