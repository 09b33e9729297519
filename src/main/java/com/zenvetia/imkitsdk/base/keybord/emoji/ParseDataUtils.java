/*
 * Helpers that turn emoticon sources into entity lists, either from a name-to-resource map or from
 * "resource,word" text lines. A shared static list holds custom emojis, with an add button at
 * index 0 and new entries placed just after it.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.utils.imageloader.ImageBase;


public class ParseDataUtils {

	/**
	 * emoticonMap 转 List
	 * @return
	 */
	public static ArrayList<EmoticonEntity> toEmoticonEntities(HashMap<String,Integer> emoticonMap){
		Iterator<Map.Entry<String, Integer>> iter = emoticonMap.entrySet().iterator();
		// An empty map yields null, not an empty list.
		if(!iter.hasNext()){
			return null;
		}
		ArrayList<EmoticonEntity> tempList = new ArrayList<EmoticonEntity>();
		while (iter.hasNext()) {
			Map.Entry<String, Integer> entry = iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			EmoticonEntity emoticonEntity=new EmoticonEntity();
			emoticonEntity.setContent((String) key);
			// The Integer value is stored as its decimal text in the icon URI.
			emoticonEntity.setIconUri(""+val);
			tempList.add(emoticonEntity);
		}
		return tempList;
	}

	/*
	 解析 "资源名,表情文字" 格式的表情数据
	  */
	public static ArrayList<EmoticonEntity> parseEmoticons(String[] mTexts, ImageBase.Scheme scheme){
		try {
			ArrayList<EmoticonEntity> emoticons=new ArrayList<EmoticonEntity>();
			for (int i = 0; i < mTexts.length; i++) {
				if(TextUtils.isEmpty(mTexts[i]))
					continue;
				String[] mText=mTexts[i].trim().split(",");
				// Lines that do not split into exactly two comma-separated parts are skipped.
				if(mText==null ||mText.length!=2)
					continue;
				String word=null;
				if(scheme==ImageBase.Scheme.DRAWABLE){
					// For drawables the extension after the last dot is dropped, so
					// "smile.png,[smile]" gives the URI for "smile" and the text "[smile]".
					if(mText[0].contains(".")){
						int since=mText[0].lastIndexOf(".");
						String resTail=mText[0].substring(0,since);
						word=scheme.toUri(resTail);
					}else{
						word=scheme.toUri(mText[0]);
					}
				}else{
					word=scheme.toUri(mText[0]);
				}
				EmoticonEntity emoticonEntity=new EmoticonEntity(word, mText[1]);
				emoticons.add(emoticonEntity);
			}
			return emoticons;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 在表情集合首位加入添加按钮
	 * @param emojiList 表情集合
	 * @return 含表情添加按钮的集合
     */
	public static ArrayList<DefEmojiEntity> prependAddButton(ArrayList<DefEmojiEntity> emojiList) {
		DefEmojiEntity addBtn=new DefEmojiEntity();
		addBtn.setIconUri("drawable://add_emoji_btn");
		// The caller's list itself becomes the shared list and gains the button, so later addEmoji
		// calls change that same list.
		defEmojiList=emojiList;
		defEmojiList.add(0,addBtn);
		return defEmojiList;
	}

	public static ArrayList<DefEmojiEntity> defEmojiList = new ArrayList<>();

	/**
	 * 添加表情
	 * @param emojiUri 表情URI
	 * @param emojiWight 宽度
	 * @param emojiHigh 高度
     */
	public static void addEmoji(String emojiUri, int emojiWight, int emojiHigh) {
		DefEmojiEntity defEmojiEntity=new DefEmojiEntity();
		defEmojiEntity.setIconUri(emojiUri);
		defEmojiEntity.setEmojiHeigh(emojiHigh);
		defEmojiEntity.setEmojiWidth(emojiWight);
		//新加的表情放在第二位
		defEmojiList.add(1,defEmojiEntity);
	}
}
