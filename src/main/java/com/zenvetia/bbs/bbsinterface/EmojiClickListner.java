/*
 * Callbacks fired when an emoji string is clicked or delete is clicked.
 */
package com.zenvetia.bbs.bbsinterface;

public interface EmojiClickListner {
  void onEmojiClick(String emoji);

  void onDeleteClick();
}
