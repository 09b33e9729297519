/*
 * Shows a chat message list and, in live mode, a message box with an emoji panel whose typed
 * messages go to the host through SendMessageInterface. The host supplies the list adapter and
 * sets the mode flags: setOnlive or setPoint, and setGensee, setZalreRex or setIxtaVan. isOnlive
 * only decides whether the input views are inflated when onCreateView runs. Every button click
 * first builds the emoji maps for the current mode. Tapping an emoji appends its display text to
 * the input. On send, convertEmojiName turns that text back into emoji keys before getChatText and
 * getRichText are read and handed to the callback.
 */
package com.zenvetia.course.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gensee.chat.gif.SpanResource;
import com.gensee.view.ChatEditText;
import com.zenvetia.core.ui.customView.NonScrollableGridView;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 聊天室fragment
 */
public class VideoChatRoomFragment extends Fragment implements View.OnClickListener {
    /**
     * Public and null until onCreateView runs, which is why setOnChatAdapter and setSelection
     * check it before use.
     */
    public ListView listView;
    /**
     * Defaults to true. onCreateView reads it once to decide whether to inflate the input stub,
     * and sendMsg reads it again on every send.
     */
    private boolean isOnlive = true;
    private ViewStub viewStub;
    /**
     * Maps a string resource used as the emoji key to the string resource inserted into the
     * message box. A tap appends the value, and sending replaces the value with its key.
     */
    private HashMap<String, String> genseeMap;
    /**
     * Bracketed key to drawable, shown in the ZalreRex grid.
     */
    private HashMap<String, Drawable> zalrerexMap;
    private HashMap<String, String> zalrerexEditContents;
    /**
     * Bracketed key to drawable for the IxtaVan grid. The tapped key itself is what gets inserted.
     */
    private HashMap<String, Drawable> ixtaVanMap;
    /**
     * May arrive before the view exists; onCreateView attaches whatever is stored here at that
     * point.
     */
    private BaseAdapter adapter;
    /**
     * Receives plain and rich text on send. If it is null, the message is dropped but the box is
     * still cleared.
     */
    private SendMessageInterface sendMessageInterface;
    // ui
    private ImageView ivEmoji;
    /**
     * Holds a single page with the emoji grid. Its adapter is built lazily on the first toggle and
     * then kept.
     */
    private ViewPager emojiContainer;
    /**
     * Set only when isOnlive was true at view creation; otherwise it stays null, and sendMsg and
     * the touch-listener setup check for that.
     */
    private ChatEditText etMsg;
    private Button btnSend;
    /**
     * Stored in onAttach only when the context is an Activity. Resources, tracking events, the
     * grid views and runOnUiThread all go through it.
     */
    private Activity act;
    /**
     * Checked before isIxtaVan in every branch, so it wins when both flags are true.
     */
    public boolean isGensee = true;//是否是Gensee视频
    /*------是否是百家云-----*/
    public boolean isIxtaVan = false;

    /**
     * Works before or after view creation. Afterwards it rebinds the list and refreshes it at
     * once.
     */
    public void setOnChatAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        if (listView != null) {
            listView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * 控制listView定位到指定Item位置
     *
     * @param pos item的位置
     */
    public void setSelection(final int pos) {
        // Does nothing before the view exists, so early calls are lost rather than deferred.
        if (listView != null) {
            listView.setSelection(pos);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other Context types leave act unset.
        if (context instanceof Activity) {
            this.act = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(
                R.layout.fragment_video_chatroom,
                container, false);
        listView = (ListView) view.findViewById(R.id.fragment_video_chatroom_listview);
        listView.setAdapter(this.adapter);
        // A transparent selector, so tapped chat rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        viewStub = (ViewStub) view.findViewById(R.id.fragment_video_chatroom_viewstub);

        // The stub can be inflated only once, so the live or playback choice must be made before
        // this runs. In playback mode the input, send button and emoji views all remain null.
        if (isOnlive) {
            viewStub.inflate();
            // Looked up on the root view because the inflated stub layout replaces the stub in the
            // same hierarchy.
            etMsg = (ChatEditText) view.findViewById(R.id.fragment_video_chatroom_et_message);
            btnSend = (Button) view
                    .findViewById(R.id.fragment_video_chatroom_btn_send);
            btnSend.setOnClickListener(this);
            ivEmoji = (ImageView) view.findViewById(R.id.fragment_video_chatroom_iv_emoji);
            emojiContainer = (ViewPager) view.findViewById(R.id.fragment_video_chatroom_emoji_container);
            ivEmoji.setOnClickListener(this);

            // Any touch on the chat list hides the emoji panel. Returning false lets the list
            // still scroll and handle clicks.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismissEmojiContainer();
                    return false;
                }
            });
        }
        if (etMsg != null) {
            // Returning false below lets the edit text still take focus and raise the keyboard;
            // the listener only records a tracking event.
            etMsg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    StatService.trackCustomEvent(act, "class-chat-input");
                    return false;
                }
            });
        }
        // Also called from the Gensee pager constructor, so the chat resources are set up before
        // any emoji grid is built.
        ChatResource.initChatResource(this.act);
        return view;
    }

    public void setSendMessageInterface(SendMessageInterface sendMessageInterface) {
        this.sendMessageInterface = sendMessageInterface;
    }

    @Override
    public void onClick(View v) {
        // The emoji maps are built here, before sending or opening the panel. Both steps read
        // them: convertEmojiName reads genseeMap or zalrerexEditContents, and createPagerAdapter
        // reads zalrerexMap or ixtaVanMap.
        initEmojiMaps();
        // Only the send button and the emoji icon have this fragment as their listener, so other
        // ids fall through with no effect.
        int id = v.getId();
        if (id == R.id.fragment_video_chatroom_btn_send) {
            StatService.trackCustomEvent(act, "class-chat-send");
            sendMsg();
            // The panel is closed after sending, so the next message starts with it hidden.
            dismissEmojiContainer();
        } else if (id == R.id.fragment_video_chatroom_iv_emoji) {
            StatService.trackCustomEvent(act, "class-chat-expression");
            showOrHideEmojiContainer();
        }
    }

    /**
     * The pager adapter is chosen by the mode flags only the first time, so changing the mode
     * after the panel has opened does not change its grid.
     */
    private void showOrHideEmojiContainer() {
        if (emojiContainer.getAdapter() == null) {
            emojiContainer.setAdapter(createPagerAdapter());
        }

        // Any state other than GONE, including INVISIBLE, becomes GONE. For example, GONE turns
        // VISIBLE and the icon switches to emoji_chat_icon, and the next tap reverses both.
        emojiContainer.setVisibility(emojiContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        // The icon is chosen from the visibility just set, so it always matches the panel.
        ivEmoji.setImageResource(emojiContainer.getVisibility() == View.GONE ? R.drawable.fragment_video_chatroom_drawable_emoji : R.drawable.emoji_chat_icon);
    }

    private void dismissEmojiContainer() {
        // Guarded so that the frequent calls from list touches change nothing while the panel is
        // already hidden.
        if (emojiContainer.getVisibility() == View.VISIBLE) {
            emojiContainer.setVisibility(View.GONE);
            ivEmoji.setImageResource(R.drawable.fragment_video_chatroom_drawable_emoji);
        }
    }

    /**
     * Gensee takes precedence over IxtaVan. With both flags false, the ZalreRex map is used.
     */
    @NonNull
    private PagerAdapter createPagerAdapter() {
        if (isGensee) {
            // The grid's keys and images come from SpanResource, while the text inserted on a tap
            // is looked up by the same key in genseeMap.
            return new GenseeEmojiPagerAdapter(SpanResource.getBrowMap(act));
        } else {
            if (isIxtaVan) {
                return new ZalreRexEmojiPagerAdapter(ixtaVanMap);
            } else {
                return new ZalreRexEmojiPagerAdapter(zalrerexMap);
            }
        }
    }

    /**
     * Builds only the current mode's maps. It runs on every click, but each init method returns
     * early once its map is filled.
     */
    private void initEmojiMaps() {
        if (isGensee) {
            initGenseeMap();
        } else if (isIxtaVan) {
            initIxtaVanMap();
        } else {
            initZalreRexMap();
        }
    }

    private void initGenseeMap() {

        // An empty map counts as not built and is filled again.
        if (genseeMap != null && genseeMap.size() != 0) {
            return;
        }

        // Keys and values are both string resources: 18 brow pairs and 18 emotion pairs, 36 put
        // calls in all.
        genseeMap = new HashMap<>();
        Resources res = act.getResources();
        genseeMap.put(res.getString(R.string.brow_nh_cn), res.getString(R.string.brow_nh_cn_text));
        genseeMap.put(res.getString(R.string.brow_zj_cn), res.getString(R.string.brow_zj_cn_text));
        genseeMap.put(res.getString(R.string.brow_gx_cn), res.getString(R.string.brow_gx_cn_text));
        genseeMap.put(res.getString(R.string.brow_sx_cn), res.getString(R.string.brow_sx_cn_text));
        genseeMap.put(res.getString(R.string.brow_fn_cn), res.getString(R.string.brow_fn_cn_text));
        genseeMap.put(res.getString(R.string.brow_wl_cn), res.getString(R.string.brow_wl_cn_text));
        genseeMap.put(res.getString(R.string.brow_lh_cn), res.getString(R.string.brow_lh_cn_text));
        genseeMap.put(res.getString(R.string.brow_yw_cn), res.getString(R.string.brow_yw_cn_text));
        genseeMap.put(res.getString(R.string.brow_bs_cn), res.getString(R.string.brow_bs_cn_text));
        genseeMap.put(res.getString(R.string.brow_xh_cn), res.getString(R.string.brow_xh_cn_text));
        genseeMap.put(res.getString(R.string.brow_dx_cn), res.getString(R.string.brow_dx_cn_text));
        genseeMap.put(res.getString(R.string.brow_lw_cn), res.getString(R.string.brow_lw_cn_text));
        genseeMap.put(res.getString(R.string.brow_tkl_cn), res.getString(R.string.brow_tkl_cn_text));
        genseeMap.put(res.getString(R.string.brow_tml_cn), res.getString(R.string.brow_tml_cn_text));
        genseeMap.put(res.getString(R.string.brow_zt_cn), res.getString(R.string.brow_zt_cn_text));
        genseeMap.put(res.getString(R.string.brow_fd_cn), res.getString(R.string.brow_fd_cn_text));
        genseeMap.put(res.getString(R.string.brow_gz_cn), res.getString(R.string.brow_gz_cn_text));
        genseeMap.put(res.getString(R.string.brow_zdsk_cn), res.getString(R.string.brow_zdsk_cn_text));

        genseeMap.put(res.getString(R.string.emotion_bz_cn), res.getString(R.string.emotion_bz_cn_text));
        genseeMap.put(res.getString(R.string.emotion_fd_cn), res.getString(R.string.emotion_fd_cn_text));
        genseeMap.put(res.getString(R.string.emotion_gg_cn), res.getString(R.string.emotion_gg_cn_text));
        genseeMap.put(res.getString(R.string.emotion_gz_cn), res.getString(R.string.emotion_gz_cn_text));
        genseeMap.put(res.getString(R.string.emotion_hx_cn), res.getString(R.string.emotion_hx_cn_text));
        genseeMap.put(res.getString(R.string.emotion_jk_cn), res.getString(R.string.emotion_jk_cn_text));
        genseeMap.put(res.getString(R.string.emotion_jy_cn), res.getString(R.string.emotion_jy_cn_text));
        genseeMap.put(res.getString(R.string.emotion_kb_cn), res.getString(R.string.emotion_kb_cn_text));
        genseeMap.put(res.getString(R.string.emotion_kl_cn), res.getString(R.string.emotion_kl_cn_text));
        genseeMap.put(res.getString(R.string.emotion_ll_cn), res.getString(R.string.emotion_ll_cn_text));
        genseeMap.put(res.getString(R.string.emotion_qd_cn), res.getString(R.string.emotion_qd_cn_text));
        genseeMap.put(res.getString(R.string.emotion_qh_cn), res.getString(R.string.emotion_qh_cn_text));
        genseeMap.put(res.getString(R.string.emotion_qq_cn), res.getString(R.string.emotion_qq_cn_text));
        genseeMap.put(res.getString(R.string.emotion_rb_cn), res.getString(R.string.emotion_rb_cn_text));
        genseeMap.put(res.getString(R.string.emotion_se_cn), res.getString(R.string.emotion_se_cn_text));
        genseeMap.put(res.getString(R.string.emotion_tx_cn), res.getString(R.string.emotion_tx_cn_text));
        genseeMap.put(res.getString(R.string.emotion_xu_cn), res.getString(R.string.emotion_xu_cn_text));
        genseeMap.put(res.getString(R.string.emotion_yun_cn), res.getString(R.string.emotion_yun_cn_text));
    }

    /**
     * zalrerexMap, for the grid images, and zalrerexEditContents, for the inserted text, must use
     * the same bracketed keys. A tap looks up the text by the grid key, and sending maps the text
     * back to that key. zalrerexEditContents is rebuilt only together with zalrerexMap.
     */
    private void initZalreRexMap() {
        // zalrerexEditContents has no check of its own; it is rebuilt only here, together with
        // zalrerexMap.
        if (zalrerexMap != null && zalrerexMap.size() != 0) {
            return;
        }

        // Ten bracketed keys, each pointing to one of the Gensee drawables.
        zalrerexMap = new HashMap<>();
        zalrerexMap.put("[fd]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emotion_fd, null));
        zalrerexMap.put("[gz]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emotion_gz, null));
        zalrerexMap.put("[hx]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emotion_hx, null));
        zalrerexMap.put("[jy]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emotion_jy, null));
        zalrerexMap.put("[kl]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emotion_kl, null));
        zalrerexMap.put("[lg]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emoji_brow_gx, null));
        zalrerexMap.put("[qu]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emoji_brow_yw, null));
        zalrerexMap.put("[tx]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emotion_tx, null));
        zalrerexMap.put("[ag]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emoji_brow_zt, null));
        zalrerexMap.put("[fl]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.gensee_emoji_brow_xh, null));

        // The inserted texts reuse the Gensee text resources, so the same emoji shows the same
        // text in both modes.
        Resources res = act.getResources();
        zalrerexEditContents = new HashMap<>();
        zalrerexEditContents.put("[fd]", res.getString(R.string.emotion_fd_cn_text));
        zalrerexEditContents.put("[gz]", res.getString(R.string.emotion_gz_cn_text));
        zalrerexEditContents.put("[hx]", res.getString(R.string.emotion_hx_cn_text));
        zalrerexEditContents.put("[jy]", res.getString(R.string.emotion_jy_cn_text));
        zalrerexEditContents.put("[kl]", res.getString(R.string.emotion_kl_cn_text));
        zalrerexEditContents.put("[lg]", res.getString(R.string.brow_gx_cn_text));
        zalrerexEditContents.put("[qu]", res.getString(R.string.brow_yw_cn_text));
        zalrerexEditContents.put("[tx]", res.getString(R.string.emotion_tx_cn_text));
        zalrerexEditContents.put("[ag]", res.getString(R.string.brow_zt_cn_text));
        zalrerexEditContents.put("[fl]", res.getString(R.string.brow_xh_cn_text));
    }

    /**
     * Used only for the grid images. convertEmojiName leaves IxtaVan text unchanged.
     */
    private void initIxtaVanMap() {
        if (ixtaVanMap != null && ixtaVanMap.size() != 0) {
            return;
        }

        // Sixteen bracketed keys, each pointing to an expression drawable. Some keys, such as [hx]
        // and [jy], also appear in the ZalreRex map but point to different images.
        ixtaVanMap = new HashMap<>();
        ixtaVanMap.put("[wx]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_11, null));
        ixtaVanMap.put("[hk]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_12, null));
        ixtaVanMap.put("[dy]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_13, null));
        ixtaVanMap.put("[pz]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_14, null));
        ixtaVanMap.put("[hx]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_21, null));

        ixtaVanMap.put("[dk]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_22, null));
        ixtaVanMap.put("[tp]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_23, null));
        ixtaVanMap.put("[yw]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_24, null));
        ixtaVanMap.put("[jy]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_31, null));
        ixtaVanMap.put("[lh]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_32, null));

        ixtaVanMap.put("[cb]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_33, null));
        ixtaVanMap.put("[fz]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_34, null));
        ixtaVanMap.put("[yu]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_41, null));
        ixtaVanMap.put("[se]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_42, null));
        ixtaVanMap.put("[wy]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_43, null));

        ixtaVanMap.put("[sh]", ResourcesCompat.getDrawable(act.getResources(), R.drawable.expression_44, null));
    }

    private void sendMsg() {
        // Returns silently in playback mode or when no input was inflated, with no toast.
        if (!isOnlive || etMsg == null) {
            return;
        }

        // onClick already runs on the UI thread, and runOnUiThread runs the Runnable at once in
        // that case, so the text is read and cleared within the same click.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Must run before getChatText and getRichText so that both read the converted
                // text.
                convertEmojiName();
                String msg = etMsg.getChatText();
                String richMsg = etMsg.getRichText();
                // Checked after conversion. Only an empty message is rejected; whitespace-only
                // text is still sent.
                if (msg == null || msg.length() < 1) {
                    ToastUtil.showShort("发送信息不能为空");
                } else {
                    if (sendMessageInterface != null) {
                        sendMessageInterface.sendMsg(msg, richMsg);
                    }
                    // The box is cleared only for a non-empty message, even when no callback is
                    // set.
                    etMsg.setText("");
                }
            }
        });
    }

    /**
     * Turns the inserted emoji text back into its key before sending. For each genseeMap entry,
     * every occurrence of the value is replaced by its key. ZalreRex does the same with
     * zalrerexEditContents, and IxtaVan text is left as typed. The field is rewritten even when
     * nothing matched.
     */
    private void convertEmojiName() {
        // Relies on genseeMap having been built by initEmojiMaps in onClick. For example, with an
        // entry K to V, the text "hi V V" becomes "hi K K", since every occurrence is replaced.
        if (isGensee) {
            String msg = etMsg.getText().toString();
            // With an empty message the loop is skipped, but setText below still rewrites the box.
            if (!msg.equals("")) {
                Set<String> keys = genseeMap.keySet();
                for (String keySet : keys) {
                    String value = genseeMap.get(keySet);
                    if (msg.contains(value)) {
                        msg = msg.replaceAll(value, keySet);
                    }
                }
            }
            etMsg.setText(msg);
        } else if (!isIxtaVan) {
            String msg = etMsg.getText().toString();
            if (!msg.equals("")) {
                Set<String> keys = zalrerexEditContents.keySet();
                for (String keySet : keys) {
                    String value = zalrerexEditContents.get(keySet);
                    if (msg.contains(value)) {
                        msg = msg.replaceAll(value, keySet);
                    }
                }
            }
            etMsg.setText(msg);
        }
    }

    /**
     * Like setPoint, it affects the input views only if called before onCreateView. Later calls
     * change only whether sendMsg proceeds.
     */
    public void setOnlive() {
        isOnlive = true;
    }

    public void setPoint() {
        isOnlive = false;
    }

    /**
     * Does not clear isIxtaVan, but isGensee is checked first everywhere, so Gensee mode still
     * applies.
     */
    public void setGensee() {
        isGensee = true;
    }

    /**
     * Leaves isIxtaVan as it is, so ZalreRex means both flags are false.
     */
    public void setZalreRex() {
        isGensee = false;
    }

    /**
     * IxtaVan requires isGensee false as well, because isGensee is checked first everywhere.
     */
    public void setIxtaVan() {
        this.isGensee = false;
        this.isIxtaVan = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Backs the grids of both pagers. Index i in the grid matches keys[i], which is how
     * onItemClick gets the tapped emoji's key back.
     */
    private class GenseeEmojiGridViewAdapter extends BaseAdapter {
        private Map<String, Drawable> map;
        private String[] keys;

        public GenseeEmojiGridViewAdapter(Map<String, Drawable> map) {
            this.map = map;
            // Keys are copied once in HashMap iteration order, so the grid follows hash order, not
            // insertion order, and later map changes are not seen.
            keys = map.keySet().toArray(new String[map.size()]);
        }

        @Override
        public int getCount() {
            return keys.length;
        }

        @Override
        public Object getItem(int position) {
            return map.get(keys[position]);
        }

        public String getName(int position) {
            return keys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iv = null;
            // convertView is reused when the grid recycles a cell; new cells get a fixed 30dp
            // square size and stretch the image to fill it.
            if (convertView == null) {
                iv = new ImageView(act);
                iv.setLayoutParams(new GridView.LayoutParams(
                        (int) Utils.dip2px(act, 30),
                        (int) Utils.dip2px(act, 30)));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                iv = (ImageView) convertView;
            }
            iv.setImageDrawable((Drawable) getItem(position));
            return iv;
        }
    }

    /**
     * A one-page pager whose only page is a six-column emoji grid. It also handles taps on that
     * grid.
     */
    private class GenseeEmojiPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
        private GenseeEmojiGridViewAdapter adapter;
        private NonScrollableGridView gridView;

        public GenseeEmojiPagerAdapter(Map<String, Drawable> map) {
            ChatResource.initChatResource(act);
            this.adapter = new GenseeEmojiGridViewAdapter(map);
            gridView = new NonScrollableGridView(act);
            gridView.setNumColumns(6);
            gridView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setGravity(Gravity.CENTER);
            gridView
                    .setLayoutParams(new GridView.LayoutParams(
                            GridView.LayoutParams.WRAP_CONTENT,
                            GridView.LayoutParams.WRAP_CONTENT));
            // The grid gets both the adapter and this pager as its tap listener, so taps arrive in
            // onItemClick below.
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }

        @Override
        public int getCount() {
            // Exactly one page, so instantiateItem and destroyItem always deal with the same grid
            // instance.
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the grid itself, so comparing by identity is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the single grid regardless of position, so that it can be added again on the
            // next instantiateItem.
            container.removeView(gridView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String key = adapter.getName(position);
            Drawable d = (Drawable) adapter.getItem(position);
            // Skips taps on a key without a drawable, or on a blank key.
            if (key == null || key.length() < 1 || d == null) {
                return;
            }

            if (etMsg != null) {
                // Appends the text mapped to the key. On send, convertEmojiName turns it back into
                // the key.
                etMsg.append(genseeMap.get(key));
            }
        }
    }

    /**
     * Same single-page layout as the Gensee pager but 5 columns, used for both ZalreRex and IxtaVan
     * maps.
     */
    private class ZalreRexEmojiPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {
        private Map<String, Drawable> map;
        private GenseeEmojiGridViewAdapter adapter;
        private NonScrollableGridView gridView;

        public ZalreRexEmojiPagerAdapter(Map<String, Drawable> map) {
            this.map = map;
            this.adapter = new GenseeEmojiGridViewAdapter(map);
            gridView = new NonScrollableGridView(act);
            // Five columns, against six in the Gensee grid. The layout is otherwise the same.
            gridView.setNumColumns(5);
            gridView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setGravity(Gravity.CENTER);
            gridView
                    .setLayoutParams(new GridView.LayoutParams(
                            GridView.LayoutParams.WRAP_CONTENT,
                            GridView.LayoutParams.WRAP_CONTENT));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(gridView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(gridView);
            return gridView;
        }

        /**
         * The inserted text comes from zalrerexEditContents; IxtaVan, which has no such map and
         * sends its text as typed, inserts the key itself. Empty text is skipped, so nothing is
         * appended for a key without an entry.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String key = adapter.getName(position);
            Drawable d = (Drawable) adapter.getItem(position);
            if (key == null || key.length() < 1 || d == null) {
                return;
            }

            if (etMsg != null) {
                // isIxtaVan is read at tap time, not when the pager was built.
                String text = isIxtaVan ? key : zalrerexEditContents.get(key);
                if (!TextUtils.isEmpty(text)) {
                    etMsg.append(text);
                }
            }
        }
    }
}
