/*
 * An EditText that removes a whole emoticon token when a backspace deletes part of it. The
 * TextWatcher added in init records the old text, its length, the cursor and any emoticon ending
 * at the cursor before each edit. After the edit, if the text got shorter, nothing was selected
 * and an emoticon was found, it rebuilds the text without that token and moves the cursor to where
 * the token began. clearText raises ignoreChange so the watcher skips one edit.
 */
package com.zenvetia.core.ui.customView;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.zenvetia.core.ui.emoji.DefSunEmoticons;

import java.util.Map;

public class KeyBoardEdittext extends AppCompatEditText{


	private Context context;

	public KeyBoardEdittext(Context context) {
		super(context);
		init(context);
	}

	public KeyBoardEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KeyBoardEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Set only by clearText; while true, the next beforeTextChanged does nothing and the next
	 * afterTextChanged just resets it to false.
	 */
	private boolean ignoreChange = false;

	private void init(Context context) {
		this.context = context;
		addTextChangedListener(new TextWatcher() {

			private String previousText;
			private int previousLength;

			private int selectionStart;
			private int selectionEnd;

			private String emoticon;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (ignoreChange) {
					return;
				}

				// Captured here because afterTextChanged only sees the edited text.
				previousLength = s.length();

				selectionStart = getSelectionStart();
				selectionEnd = getSelectionEnd();

				previousText = s.toString();

				emoticon = findEmoticonAt(previousText, selectionStart);
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (ignoreChange) {
					ignoreChange = false;
					return;
				}

				int currentLength = s.length();
				// 如果不是删除就返回
				if (currentLength >= previousLength) {
					return;
				}
				// 如果有选中就返回
				if (selectionStart != selectionEnd) {
					return;
				}
				if (emoticon == null || emoticon.length() <= 0) {
					return;
				}

				// For a 4-character key ending at cursor 6, the new text is old characters 0 to 2
				// plus everything from 6 on, and the cursor goes to 2.
				int startDeletionIndex = selectionStart - emoticon.length();

				// Cut from previousText, the text before the deletion, so the character the user
				// removed goes with the rest of the token.
				setText(previousText.subSequence(0, selectionEnd - emoticon.length())
						+ previousText.substring(selectionEnd, previousText.length()));
				int newPosition = startDeletionIndex < length() ? startDeletionIndex : length();
				// The cursor is clamped to 0 and to the length of the rebuilt text.
				setSelection(newPosition < 0 ? 0 : newPosition);

				previousText = null;
				emoticon = null;
				selectionStart = 0;
				selectionEnd = 0;

			}

		});
	}

	/**
	 * Gives up on null text, text under 3 characters or an index past the end, and only scans the
	 * map when the text before index ends in ']'; if several keys match, the map's iteration order
	 * picks the one returned.
	 */
	private String findEmoticonAt(String text, int index) {
		// 如果字符串最后是一个完整的表情，就返回表情
		if (text == null || text.length() < 3 || index > text.length()) {
			return null;
		}

		CharSequence charSequences = text.subSequence(0, index);
		String val = charSequences.toString();
		if (val.endsWith("]")) {
			for (Map.Entry<String, Integer> entry : DefSunEmoticons.sXhsEmoticonHashMap.entrySet()) {
				final String temp = entry.getKey();
				if (val.endsWith(temp)) {
					return temp;
				}
			}
		}

		return null;
	}

	public void clearText() {
		ignoreChange = true;
		setText("");
	}
}
