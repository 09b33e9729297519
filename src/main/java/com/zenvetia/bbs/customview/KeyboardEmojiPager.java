/*
 * Builds one KeyboardEmojiLayout page for every 17 entries of DefSunEmoticons.sXhsEmoticonHashMap,
 * in the map's iteration order, while the pager is being constructed. EmojiAdapter then serves
 * those same page objects. The pages exist before any listener is known, so setEmojiClickListner
 * stores the listener and pushes it into every page already built.
 */
package com.zenvetia.bbs.customview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.bbs.bbsinterface.EmojiClickListner;
import com.zenvetia.core.ui.emoji.DefSunEmoticons;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KeyboardEmojiPager extends ViewPager {
    private Context context;
    private List<KeyboardEmojiLayout> layouts = new ArrayList<>();
    private EmojiClickListner emojiClickListener;
    public KeyboardEmojiPager(Context context) {
        super(context);
        init(context);
    }

    public KeyboardEmojiPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        populateLayouts();
        setAdapter(new EmojiAdapter());
    }

    // each page holds 17 emojis next to its delete button
    private void populateLayouts() {
        Iterator<Map.Entry<String, Integer>> entries = DefSunEmoticons.sXhsEmoticonHashMap.entrySet().iterator();
        int currentCount = 0;
        // The first page is created up front, so an empty map still yields one page holding only
        // the delete button.
        layouts.add(getNewLayout());
        while (entries.hasNext()) {
            // Checked before taking an entry, so a new page opens only when another emoji remains:
            // 34 entries give two full pages, and 40 give pages of 17, 17 and 6.
            if (currentCount == 17) {
                currentCount = 0;
                layouts.add(getNewLayout());
            }
            Map.Entry<String, Integer> entry = entries.next();
            String key = entry.getKey();
            int value = entry.getValue().intValue();
            layouts.get(layouts.size() - 1).addEmojiView(key, value);
            ++currentCount;
        }
    }

    private KeyboardEmojiLayout getNewLayout() {
        KeyboardEmojiLayout layout = new KeyboardEmojiLayout(context);
        // During construction emojiClickListener is still null here; pages receive the real
        // listener later through setEmojiClickListner.
        layout.setEmojiClickListner(emojiClickListener);
        return layout;
    }

    public void setEmojiClickListner(final EmojiClickListner listner) {
        this.emojiClickListener = listner;
        for (KeyboardEmojiLayout layout : layouts) {
            layout.setEmojiClickListner(listner);
        }
    }

    private class EmojiAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The adapter hands out the prebuilt layout itself as the page key, which is why
            // isViewFromObject compares by identity. destroyItem only detaches the view, and the
            // list keeps it for reuse when the page comes back.
            View layout = KeyboardEmojiPager.this.layouts.get(position);
            Object item = layout;
            if (item != null)
                container.addView(layout);
            else
                item = super.instantiateItem(container, position);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
