/*
 * Hosts a chat panel beside a video: a list whose adapter is supplied from outside, plus an
 * optional input row with a send button and an emoji picker. The host sets the list adapter, the
 * message sender and the chat and emoji-set switches. Those switches are read when the view is
 * built and when the popup is first created, so they must be set before then to take effect. A
 * send click reads the input, hands its plain and rich text to the SendMessageInterface and clears
 * the field. An emoji click lazily builds one cached popup whose pager shows a single grid, and
 * tapping a cell dismisses the popup and appends that emoji's key to the input.
 */
package com.zenvetia.staffapp.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.gensee.chat.gif.SpanResource;
import com.gensee.view.ChatEditText;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.customview.NonScrollableGridView;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.HashMap;
import java.util.Map;

public class VideoChatRoomFragment extends Fragment implements View.OnClickListener {

	/**
	 * 输入框
	 */
	private ChatEditText chatInput;
	/**
	 * 聊天按钮
	 */
	private Button sendButton;
	/**
	 * 表情
	 */
	private ImageView expressionButton;

	/**
	 * Gensee 表情
	 */
	private HashMap<String, Drawable> genseeEmojiMap;
	/**
	 * Default 表情
	 */
	private HashMap<String, Drawable> defaultEmojiMap;
	/**
	 * ZalreRex 表情
	 */
	private HashMap<String, Drawable> wxEmojiMap;

	/**
	 * Built on the first emoji click and then reused for the fragment's lifetime, so the emoji-set
	 * flags are read only once; dismissed in onDestroy if still showing.
	 */
	private PopupWindow emojiPopup;

	/**
	 * Set only in createEmojiPopup to whichever adapter the emoji-set flags selected.
	 */
	private PagerAdapter emojiPagerAdapter;

	/** 聊天框是否可用 */
	private boolean chatEnabled = true;
	/** Gensee默认表情是否可用 */
	public boolean genseeEmojiEnabled = true;
	/** 自定义表情是否可用 */
	public boolean zalreRexEmojiEnabled = true;

	/**
	 * Null until onCreateView; setListAdapter and setListSelection check for that and act only
	 * once it exists.
	 */
	public ListView chatList;
	/**
	 * Kept so that an adapter supplied before the view exists is applied in onCreateView.
	 */
	private BaseAdapter adapter;
	/** 用来发送消息 */
	private SendMessageInterface messageSender;
	/** 宿主Activity */
	private Activity activity;
	/**
	 * Inflated only when chatEnabled is true at view creation; otherwise chatInput, sendButton and
	 * expressionButton stay null.
	 */
	private ViewStub inputStub;

	/**
	 * Can be called before or after onCreateView: the adapter is always stored, and if the list
	 * already exists it is applied at once.
	 */
	public void setListAdapter(BaseAdapter adapter) {
		VideoChatRoomFragment.this.adapter = adapter;
		if (chatList != null) {
			chatList.setAdapter(adapter);
		}
	}

	/**
	 * Ignored before the view exists; the position is not kept for later.
	 */
	public void setListSelection(int position) {
		if (chatList != null) {
			chatList.setSelection(position);
		}
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);
		// activity stays unset when the context is not an Activity, and the methods below use it
		// for resources, analytics and the UI thread.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View headView = inflater.inflate(2130968850, container, false);
		chatList = (ListView) (headView.findViewById(R.id.mListView_chat));
		chatList.setAdapter(adapter);
		// A color value of 0 is fully transparent, so list rows show no selector highlight.
		chatList.setSelector(new ColorDrawable(0));
		inputStub = (ViewStub) headView.findViewById(R.id.input_stub);
		// 需要聊天的情况下才加载聊天控件
		if (chatEnabled) {

			// Inflating replaces the stub with the input row, after which its child views can be
			// found through headView.
			inputStub.inflate();
			chatInput = (ChatEditText) headView.findViewById(R.id.ed_chat_content);

			sendButton = (Button) headView.findViewById(R.id.chat_content_send);
			sendButton.setOnClickListener(this);

			expressionButton = (ImageView) headView.findViewById(R.id.chat_expression);
			expressionButton.setOnClickListener(this);


		}

		// chatInput is only assigned inside the branch above, so this guard skips the listener
		// when chat input is off.
		if (chatInput != null) {
			chatInput.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent event) {
					StatService.trackCustomEvent(activity, "class-chat-input");
					// Returning false leaves the touch unconsumed, so the edit text still gets its
					// normal focus and cursor handling; the listener only records an analytics
					// event.
					return false;
				}
			});
		}

		ChatResource.init(activity);
		return headView;
	}

	/**
	 * Without a sender, sendChatMessage still clears the input but sends nothing.
	 */
	public void setMessageSender(SendMessageInterface messageSender) {
		this.messageSender = messageSender;
	}

	@Override
	public void onClick(View view) {

		// Only the send button and the emoji button register this fragment as their click
		// listener; any other id falls through to default.
		switch (view.getId()) {

			case R.id.chat_content_send:// 发送聊天室消息

				StatService.trackCustomEvent(activity, "class-chat-send");
				sendChatMessage();

				break;

			case R.id.chat_expression: // 显示表情窗口

				StatService.trackCustomEvent(activity, "class-chat-expression");

				toggleEmojiPopup();
				break;



			default:
				break;

		}
	}

	/**
	 * 显示关闭表情选择窗口
	 */
	private void toggleEmojiPopup() {
		// The first click builds the popup and shows it below the emoji button; a click while it
		// is visible dismisses it, and the next one shows the same popup again.
		if (emojiPopup != null && emojiPopup.isShowing()) {
			emojiPopup.dismiss();
		} else {
			if (emojiPopup == null) {
				emojiPopup = createEmojiPopup();
			}
			if (emojiPopup != null) {
				emojiPopup.showAsDropDown(expressionButton);
			}
		}
	}

	/**
	 * 创建表情窗口
	 */
	private PopupWindow createEmojiPopup() {
		ViewPager viewPager = new ViewPager(activity);
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Priority is Gensee, then ZalreRex, then the default set.
		if (genseeEmojiEnabled) {
			loadGenseeEmojiMap();
			emojiPagerAdapter = new GenseeEmojiPagerAdapter(SpanResource.getBrowMap(activity));
		} else if (zalreRexEmojiEnabled) {
			loadWxEmojiMap();
			emojiPagerAdapter = new ZalreRexEmojiPagerAdapter(wxEmojiMap);
		} else {
			// Reached only when both flags are false; the default set goes through the same
			// five-column adapter as the set above.
			loadDefaultEmojiMap();
			emojiPagerAdapter = new ZalreRexEmojiPagerAdapter(defaultEmojiMap);
		}
		viewPager.setAdapter(emojiPagerAdapter);
		// The popup size is fixed at 200 by 80 dp, converted to pixels by Utils.dpToPx, and the
		// pager fills it.
		return new PopupWindow(viewPager, (int) Utils.dpToPx(activity, 200), (int) Utils.dpToPx(activity, 80));
	}

	/**
	 * 加载GenSee表情
	 */
	private void loadGenseeEmojiMap() {
		// Clearing the previous map also empties it for any grid adapter still holding it, because
		// those adapters look drawables up by key on each call; a fresh map is then created.
		if (genseeEmojiMap != null)
			genseeEmojiMap.clear();
		genseeEmojiMap = new HashMap<String, Drawable>();
		Resources r = activity.getResources();
		// Eighteen entries keyed by string resources, each mapped to a drawable; a duplicate key
		// would overwrite the earlier entry and leave one cell fewer in the grid.
		genseeEmojiMap.put(r.getString(2131230829), ResourcesCompat.getDrawable(r, 2130838001, null));
		genseeEmojiMap.put(r.getString(2131230845), ResourcesCompat.getDrawable(r, 2130838009, null));
		genseeEmojiMap.put(r.getString(2131230821), ResourcesCompat.getDrawable(r, 2130837997, null));
		genseeEmojiMap.put(r.getString(2131230831), ResourcesCompat.getDrawable(r, 2130838002, null));
		genseeEmojiMap.put(r.getString(2131230819), ResourcesCompat.getDrawable(r, 2130837996, null));
		genseeEmojiMap.put(r.getString(2131230837), ResourcesCompat.getDrawable(r, 2130838005, null));
		genseeEmojiMap.put(r.getString(2131230825), ResourcesCompat.getDrawable(r, 2130837999, null));
		genseeEmojiMap.put(r.getString(2131230841), ResourcesCompat.getDrawable(r, 2130838007, null));
		genseeEmojiMap.put(r.getString(2131230813), ResourcesCompat.getDrawable(r, 2130837993, null));
		genseeEmojiMap.put(r.getString(2131230839), ResourcesCompat.getDrawable(r, 2130838006, null));
		genseeEmojiMap.put(r.getString(2131230815), ResourcesCompat.getDrawable(r, 2130837994, null));
		genseeEmojiMap.put(r.getString(2131230827), ResourcesCompat.getDrawable(r, 2130838000, null));
		genseeEmojiMap.put(r.getString(2131230833), ResourcesCompat.getDrawable(r, 2130838003, null));
		genseeEmojiMap.put(r.getString(2131230835), ResourcesCompat.getDrawable(r, 2130838004, null));
		genseeEmojiMap.put(r.getString(2131230847), ResourcesCompat.getDrawable(r, 2130838010, null));
		genseeEmojiMap.put(r.getString(2131230817), ResourcesCompat.getDrawable(r, 2130837995, null));
		genseeEmojiMap.put(r.getString(2131230823), ResourcesCompat.getDrawable(r, 2130837998, null));
		genseeEmojiMap.put(r.getString(2131230843), ResourcesCompat.getDrawable(r, 2130838008, null));
	}

	/**
	 * 加载Default表情
	 */
	private void loadDefaultEmojiMap() {
		if (defaultEmojiMap != null)
			defaultEmojiMap.clear();
		defaultEmojiMap = new HashMap<String, Drawable>();
		// Ten entries; the bracketed key is the text appended to the input when its cell is
		// tapped, e.g. tapping the "[aha]" cell appends those five characters under an image span.
		defaultEmojiMap.put("[aha]", ResourcesCompat.getDrawable(activity.getResources(), 2130903051, null));
		defaultEmojiMap.put("[hard]", ResourcesCompat.getDrawable(activity.getResources(), 2130903091, null));
		defaultEmojiMap.put("[good]", ResourcesCompat.getDrawable(activity.getResources(), 2130903089, null));
		defaultEmojiMap.put("[love]", ResourcesCompat.getDrawable(activity.getResources(), 2130903121, null));
		defaultEmojiMap.put("[flower]", ResourcesCompat.getDrawable(activity.getResources(), 2130903085, null));
		defaultEmojiMap.put("[cool]", ResourcesCompat.getDrawable(activity.getResources(), 2130903069, null));
		defaultEmojiMap.put("[why]", ResourcesCompat.getDrawable(activity.getResources(), 2130903140, null));
		defaultEmojiMap.put("[pitiful]", ResourcesCompat.getDrawable(activity.getResources(), 2130903131, null));
		defaultEmojiMap.put("[amaz]", ResourcesCompat.getDrawable(activity.getResources(), 2130903052, null));
		defaultEmojiMap.put("[bye]", ResourcesCompat.getDrawable(activity.getResources(), 2130903057, null));
	}

	/**
	 * 加载TalkFun表情
	 */
	private void loadWxEmojiMap() {
		if (wxEmojiMap != null)
			wxEmojiMap.clear();
		wxEmojiMap = new HashMap<String, Drawable>();
		// Sixteen two-letter bracketed keys, handled like the default set by the five-column
		// adapter, which wraps each key in an image span.
		wxEmojiMap.put("[wx]", ResourcesCompat.getDrawable(activity.getResources(), 2130837902, null));
		wxEmojiMap.put("[hk]", ResourcesCompat.getDrawable(activity.getResources(), 2130837903, null));
		wxEmojiMap.put("[dy]", ResourcesCompat.getDrawable(activity.getResources(), 2130837904, null));
		wxEmojiMap.put("[pz]", ResourcesCompat.getDrawable(activity.getResources(), 2130837905, null));
		wxEmojiMap.put("[hx]", ResourcesCompat.getDrawable(activity.getResources(), 2130837906, null));
		wxEmojiMap.put("[dk]", ResourcesCompat.getDrawable(activity.getResources(), 2130837907, null));
		wxEmojiMap.put("[tp]", ResourcesCompat.getDrawable(activity.getResources(), 2130837908, null));
		wxEmojiMap.put("[yw]", ResourcesCompat.getDrawable(activity.getResources(), 2130837909, null));
		wxEmojiMap.put("[jy]", ResourcesCompat.getDrawable(activity.getResources(), 2130837910, null));
		wxEmojiMap.put("[lh]", ResourcesCompat.getDrawable(activity.getResources(), 2130837911, null));
		wxEmojiMap.put("[cb]", ResourcesCompat.getDrawable(activity.getResources(), 2130837912, null));
		wxEmojiMap.put("[fz]", ResourcesCompat.getDrawable(activity.getResources(), 2130837913, null));
		wxEmojiMap.put("[yu]", ResourcesCompat.getDrawable(activity.getResources(), 2130837914, null));
		wxEmojiMap.put("[se]", ResourcesCompat.getDrawable(activity.getResources(), 2130837915, null));
		wxEmojiMap.put("[wy]", ResourcesCompat.getDrawable(activity.getResources(), 2130837916, null));
		wxEmojiMap.put("[sh]", ResourcesCompat.getDrawable(activity.getResources(), 2130837917, null));
	}

	/**
	 * 
	 * 发送聊天消息
	 */
	private void sendChatMessage() {
		// Checked here as well because disableChatInput can run after the input row was already
		// inflated.
		if (!chatEnabled) {
			return;
		}
		if (chatInput == null) {
			return;
		}

		// Activity.runOnUiThread runs the block at once when called on the UI thread, as from
		// onClick, and posts it otherwise.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String text = chatInput.getChatText();
				String richText = chatInput.getRichText();
				// Empty input shows a toast and leaves the field as it is; whitespace-only text
				// has a length above zero and passes.
				if (text == null || text.length() < 1) {
					Toast.makeText(activity, "发送信息不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				if (messageSender != null) {
					messageSender.sendMessage2(text,richText);
				}
				// Cleared only after both strings were handed off, so the field resets whether or
				// not a sender is set.
				chatInput.setText("");
			}
		});

	}

	/**
	 * Pager with exactly one page: the same five-column grid is added in instantiateItem and
	 * removed in destroyItem, and isViewFromObject matches by identity because that grid is also
	 * the page key.
	 */
	private class ZalreRexEmojiPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

		private NonScrollableGridView emojiGrid;
		private Map<String, Drawable> emojiMap;
		private GenseeEmojiGridViewAdapter gridAdapter;

		public ZalreRexEmojiPagerAdapter(Map<String, Drawable> emojiMap) {
			this.emojiMap = emojiMap;
			gridAdapter = new GenseeEmojiGridViewAdapter(emojiMap);
			emojiGrid = new NonScrollableGridView(activity);
			emojiGrid.setNumColumns(5);
			emojiGrid.setBackgroundColor(Color.parseColor("#f0f0f0"));
			emojiGrid.setHorizontalSpacing(1);
			emojiGrid.setVerticalSpacing(1);
			emojiGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			emojiGrid.setCacheColorHint(0);
			emojiGrid.setPadding(5, 0, 5, 0);
			emojiGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			emojiGrid.setGravity(Gravity.CENTER);
			emojiGrid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			emojiGrid.setAdapter(gridAdapter);
			emojiGrid.setOnItemClickListener(this);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(emojiGrid);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(emojiGrid);
			return emojiGrid;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The popup is dismissed before the key is checked, so even a tap that inserts nothing
			// closes it.
			emojiPopup.dismiss();
			String key = gridAdapter.getKeyAt(position);
			Drawable drawable = (Drawable) gridAdapter.getItem(position);
			if (key == null || key.length() < 1 || drawable == null) {
				return;
			}
			if (chatInput != null) {
				// Each drawable in the map must be a BitmapDrawable for this cast; the span draws
				// its bitmap in place of the key text.
				ImageSpan span = new ImageSpan(activity, ((BitmapDrawable) drawable).getBitmap());
				SpannableString spanString = new SpannableString(key);
				// The span covers the whole key, e.g. 0 to 4 for "[wx]", so the input shows one
				// image while its text still holds the bracketed token; EXCLUSIVE_EXCLUSIVE keeps
				// characters typed next to it outside the span.
				spanString.setSpan(span, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				chatInput.append(spanString);
			}
		}
	}

	/**
	 * Same single-page structure as the adapter above, but with six columns, and insertion is done
	 * by the input's own insertAvatar.
	 */
	private class GenseeEmojiPagerAdapter extends PagerAdapter implements AdapterView.OnItemClickListener {

		private GenseeEmojiGridViewAdapter gridAdapter;
		private NonScrollableGridView emojiGrid;
		/**
		 * 表情
		 */
		private Map<String, Drawable> emojiMap;

		public GenseeEmojiPagerAdapter(Map<String, Drawable> emojiMap) {
			this.emojiMap = emojiMap;
			ChatResource.init(activity);
			gridAdapter = new GenseeEmojiGridViewAdapter(emojiMap);
			emojiGrid = new NonScrollableGridView(activity);
			emojiGrid.setNumColumns(6);
			emojiGrid.setBackgroundColor(Color.parseColor("#f0f0f0"));
			emojiGrid.setHorizontalSpacing(1);
			emojiGrid.setVerticalSpacing(1);
			emojiGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			emojiGrid.setCacheColorHint(0);
			emojiGrid.setPadding(5, 0, 5, 0);
			emojiGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			emojiGrid.setGravity(Gravity.CENTER);
			emojiGrid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
			emojiGrid.setAdapter(gridAdapter);
			emojiGrid.setOnItemClickListener(this);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(emojiGrid);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(emojiGrid);
			return emojiGrid;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			emojiPopup.dismiss();
			String key = gridAdapter.getKeyAt(position);
			Drawable drawable = (Drawable) gridAdapter.getItem(position);
			if (key == null || key.length() < 1 || drawable == null) {
				return;
			}
			if (chatInput != null) {
				// Passes only the key; how it is displayed is left to ChatEditText.insertAvatar.
				chatInput.insertAvatar(key, 0);
			}
		}
	}

	/**
	 * Cell order follows the key set copied once in the constructor, and HashMap iteration order
	 * is not the order in which entries were put.
	 */
	private class GenseeEmojiGridViewAdapter extends BaseAdapter {

		private String[] emojiKeys;
		private Map<String, Drawable> emojiMap;

		public GenseeEmojiGridViewAdapter(Map<String, Drawable> emojiMap) {
			this.emojiMap = emojiMap;
			// Keys are copied once here, while drawables are fetched from the live map on each
			// getItem, so a later clear of that map makes getItem return null and onItemClick
			// return early.
			emojiKeys = emojiMap.keySet().toArray(new String[emojiMap.size()]);
		}

		@Override
		public int getCount() {
			return emojiKeys.length;
		}

		@Override
		public Object getItem(int position) {
			return emojiMap.get(emojiKeys[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The position must lie from 0 to getCount() - 1, as the grid supplies; any other value
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public String getKeyAt(int position) {
			String key = emojiKeys[position];
			return key;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageview;
			// Recycles convertView when the grid passes one; new cells are 30 dp squares, with
			// FIT_XY stretching the image to fill them.
			if (convertView == null) {
				imageview = new ImageView(activity);
				imageview.setLayoutParams(new AbsListView.LayoutParams((int) Utils.dpToPx(activity, 30), (int) Utils.dpToPx(activity, 30)));
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				imageview = (ImageView) convertView;
			}
			Drawable drawable = (Drawable) getItem(position);
			imageview.setImageDrawable(drawable);
			return imageview;
		}
	}



	/**
	 * Read only in onCreateView and sendChatMessage, so enabling after the view exists does not
	 * inflate the input row.
	 */
	public void enableChatInput() {
		chatEnabled = true;
	}

	/**
	 * Disabling after view creation leaves the inflated input visible but makes sendChatMessage
	 * return early.
	 */
	public void disableChatInput() {
		chatEnabled = false;
	}

	/**
	 * The next set is ZalreRex if still enabled, else the default one; only applies before the
	 * popup is first built.
	 */
	public void disableGenseeEmoji() {
		genseeEmojiEnabled = false;
	}

	/**
	 * Also turns the second set back on, so an earlier fallback to the default set is undone; like
	 * the other switches it matters only before the popup is first built.
	 */
	public void useZalreRexEmoji() {
		genseeEmojiEnabled = false;
		zalreRexEmojiEnabled = true;
	}

	@Override
	public void onDestroy() {
		// Dismissing a popup that is still showing before the fragment and its activity go away
		// keeps its window from outliving them.
		if (emojiPopup != null && emojiPopup.isShowing()) {
			emojiPopup.dismiss();
		}
		super.onDestroy();
	}


}
