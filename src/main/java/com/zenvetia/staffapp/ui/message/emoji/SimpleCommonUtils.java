/*
 * Wires up the emoticon keyboard and emoticon text. fillPageSetAdapter builds one page set from
 * the DefSunEmoticons descriptions. createPageViewListener lazily creates a grid page with an
 * EmoticonsAdapter for each page entity, and createDisplayListener binds each cell and forwards
 * clicks to the caller's listener. On the text side, addMelsanorFilter attaches MelsanorFilter to
 * an input, buildEmoticonText turns stored text into spans for display, and deleteEmoticon removes
 * a whole trailing token where a backspace would remove one character.
 */
package com.zenvetia.staffapp.ui.message.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.keyboard.view.R;
import com.zenvetia.staffapp.util.KeyConstant;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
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

public class SimpleCommonUtils {

    /**
     * getPageSetAdapter returns this when it is non-null, but it never stores the adapter it
     * builds itself, so while this stays null every call builds a fresh adapter.
     */
    public static PageSetAdapter pageSetAdapter;

    public static void addMelsanorFilter(EmoticonsEditText ev) {
        ev.addEmoticonFilter(new MelsanorFilter());
    }

    /**
     * A reused adapter keeps the click listener it was filled with, so onEmoticonClickListener
     * only takes effect when a new adapter is built.
     */
    public static PageSetAdapter getPageSetAdapter(Context context, final EmoticonClickListener onEmoticonClickListener) {
        PageSetAdapter adapter;
        if(pageSetAdapter != null) {
            adapter = pageSetAdapter;
        } else {
            adapter = new PageSetAdapter();
            fillPageSetAdapter(adapter, context, onEmoticonClickListener);
        }
        return adapter;
    }

    public static void fillPageSetAdapter(PageSetAdapter pageSetAdapter, Context context, final EmoticonClickListener onEmoticonClickListener) {
        // Pages are set to 3 lines and 6 per row, and instantiateItem uses getRow as the grid's
        // column count, so each page is a 6-column grid. Cells are bound in MODE_ONE, and that
        // value comes back to the click listener as the type.
        EmoticonPageSetEntity pageSetEntity
                = new EmoticonPageSetEntity.Builder()
                .setLine(3)
                .setRow(6)
                .setEmoticonList(ParseDataUtils.parseEmoticons(DefSunEmoticons.emoticonDescriptions, ImageBase.Scheme.DRAWABLE))
                .setIPageViewInstantiateItem(createAdapterPageViewListener(
                        createDisplayListener(onEmoticonClickListener, KeyConstant.MODE_ONE) ))
                .setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconUri(ImageBase.Scheme.DRAWABLE.toUri("melsanor_emoji_1"))
                .build();
        pageSetAdapter.add(pageSetEntity);
    }

    public static Object createInstance(Class clazz, Object... object) throws IllegalAccessException, InstantiationException, InvocationTargetException {
      return createInstanceAt(clazz, 0, object);
    }

    /**
     * Calls the constructor at index in the array from getConstructors with the given arguments.
     * The index must be in range and the arguments must fit that constructor's parameters, or an
     * array index or reflection exception is thrown.
     */
    public static Object createInstanceAt(Class clazz, int index, Object... object) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        return clazz.getConstructors()[index].newInstance(object);
    }

    public static PageViewInstantiateListener<EmoticonPageEntity> createAdapterPageViewListener(EmoticonDisplayListener<Object> emoticonDisplayListener) {
        // No click listener is passed to the adapter here; clicks are wired by the display
        // listener's onBindView instead.
        return createPageViewListener(EmoticonsAdapter.class, null ,emoticonDisplayListener);
    }

    public static PageViewInstantiateListener<EmoticonPageEntity> createPageViewListener(final Class adapterClass, final EmoticonClickListener onEmoticonClickListener, final EmoticonDisplayListener<Object> emoticonDisplayListener) {
        return new PageViewInstantiateListener<EmoticonPageEntity>() {
            @Override
            public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
                // Each page entity keeps its view, so the grid and adapter are built only on the
                // first call for a page, and later calls return the cached view.
                if(pageEntity.getRootView() == null) {
                    EmoticonPageView pageView = new EmoticonPageView(container.getContext());
                    pageView.setNumColumns(pageEntity.getRow());
                    pageEntity.setRootView(pageView);
                    try {
                        EmoticonsAdapter adapter = (EmoticonsAdapter) createInstance(adapterClass, container.getContext(), pageEntity, onEmoticonClickListener);
                        if(emoticonDisplayListener != null) {
                            adapter.setOnDisPlayListener(emoticonDisplayListener);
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


    public static EmoticonDisplayListener<Object> createDisplayListener(final EmoticonClickListener onEmoticonClickListener, final int type) {
        return  new EmoticonDisplayListener<Object>() {
            @Override
            public void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, Object object, final boolean isDelBtn) {
                final EmoticonEntity emoticon = (EmoticonEntity) object;
                // A null entity is bound only when the cell is the delete button; any other null
                // cell is left untouched.
                if(emoticon == null && !isDelBtn)
                    return;
                viewHolder.ly_root.setBackgroundResource(R.drawable.bg_emoticon);

                if(isDelBtn) {
                    viewHolder.iv_emoticon.setImageResource(R.mipmap.emoji_cancel);
                } else {
                    try {
                        ImageLoader.getInstance().displayImage(emoticon.getIconUri(), viewHolder.iv_emoticon);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onEmoticonClickListener != null) {
                            // For the delete button emoticon may be null, so the listener must
                            // cope with a null entity when isDelBtn is true.
                            onEmoticonClickListener.onEmoticonClick(emoticon, type, isDelBtn);
                        }
                    }
                });
            }
        };
    }

    /**
     * Has the same token shape as MelsanorFilter's pattern but is anchored to the end of the
     * input, so it only matches a token that ends right at the cursor.
     */
    public static final Pattern trailingEmoticonPattern = Pattern.compile("\\["+"[a-zA-Z0-9\\u4e00-\\u9fa5]+"+"\\]$");

    public static Matcher matchTrailingEmoticon(CharSequence source) {
        return trailingEmoticonPattern.matcher(source);
    }

    /**
     * Emulates backspace. With a selection, one DEL removes it. Otherwise, if the text before the
     * cursor ends in a token, even one not in the emoticon map, the loop sends length minus one
     * DELs and the final DEL removes the last character: a 4-character token takes 3 plus 1
     * deletes. Without a match, only the final single DEL runs.
     */
    public static void deleteEmoticon(EditText editText) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        int offset = editText.getSelectionStart();
        if (offset != editText.getSelectionEnd()) {
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        } else {
            Matcher m = matchTrailingEmoticon(editText.getText().toString().substring(0, offset));
            if (m.find()) {
                String emoticonText = m.group();
                int del_size = emoticonText.length() - 1;
                for (int i = 0; i < del_size; i++) {
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
    }


    public static void setEmoticonText(final TextView tv, final String ss) {
        if(ss == null) { tv.setText("");}
        else { tv.setText(buildEmoticonText(tv, ss)); }
    }

    /**
     * Null becomes an empty SpannableString. Otherwise every known token is replaced by a span
     * sized to the TextView's font height, and the display listener is null so setEmoticonSpan
     * does the work.
     */
    public static Spannable buildEmoticonText(TextView tv, CharSequence ss) {
        if(ss == null) {
            return new SpannableString("");
        }
        Spannable span = SpannableStringBuilder.valueOf(ss);
        return MelsanorFilter.replaceEmoticons(tv.getContext(), span , ss
                , EmoticonsKeyboardUtils.getFontHeight(tv), null);
    }


}
