/*
 * Defines one fixed set of 53 emoticons in two parallel forms. emoticonDescriptions holds
 * "drawableName, [label]" strings. emoticonResIds maps each bracketed label to its drawable
 * resource id. Both are filled in the same order, entry for entry, and both are static, so every
 * caller shares the same instances. A change to the set has to be made in both places: an entry
 * left out of the map has no image to resolve, and a label left out of the array has no text form.
 */
package com.zenvetia.staffapp.ui.message.emoji;

import com.zenvetia.staffapp.R;

import java.util.LinkedHashMap;

/**
 * 定义表情
 */
public class DefSunEmoticons {

    /**
     * Each entry has the two-part comma form that ParseDataUtils.parseEmoticons accepts. For
     * example, "melsanor_emoji_great, [棒棒哒]" splits into the name melsanor_emoji_great and the
     * label " [棒棒哒]", which keeps its leading space. The names carry no file extension, so the
     * DRAWABLE branch of that parser uses them whole. A label with a comma in it would give three
     * parts, and the parser would silently drop that entry. The array order is the order the
     * entries come out of the parser.
     */
    public static String[] emoticonDescriptions = {
               "melsanor_emoji_great, [棒棒哒]",
               "melsanor_emoji_flowers, [撒花]",
               "melsanor_emoji_8, [你好]",
               "melsanor_emoji_11, [胜利]",
               "melsanor_emoji_frozen, [冰冻]",
               "melsanor_emoji_1, [憨笑]",
               "melsanor_emoji_15, [么么哒]",
               "melsanor_emoji_yeah, [耶]",
               "melsanor_emoji_13, [害羞]",
               "melsanor_emoji_celebrate, [庆祝]",
               "melsanor_emoji_3, [谄媚]",
               "melsanor_emoji_7, [委屈]",
               "melsanor_emoji_12, [泪奔]",
               "melsanor_emoji_blood, [吐血]",
               "melsanor_emoji_grimace, [做鬼脸]",
               "melsanor_emoji_4, [OK]",
               "melsanor_emoji_quiet, [我想静静]",
               "melsanor_emoji_2, [爱慕]",
               "melsanor_emoji_awkward, [尴尬]",
               "melsanor_emoji_yawn, [打哈欠]",
               "melsanor_emoji_sleepy, [困]",
               "melsanor_emoji_question, [疑问]",
               "melsanor_emoji_surprise, [惊讶]",
               "melsanor_emoji_rage, [愤怒]",
               "melsanor_emoji_9, [帅气]",
               "melsanor_emoji_angry, [生气]",
               "melsanor_emoji_6, [傲娇]",
               "melsanor_emoji_5, [眩晕]",
               "melsanor_emoji_10, [汗颜]",
               "melsanor_emoji_present, [礼物]",
               "melsanor_emoji_14, [惊吓]",
               "melsanor_emoji_strong, [强]",
               "melsanor_emoji_weak, [弱]",
               "melsanor_emoji_win, [必胜]",
               "melsanor_emoji_fist, [握拳]",
               "melsanor_emoji_hand, [握手]",
               "melsanor_emoji_handsome, [帅]",
               "melsanor_emoji_beauty, [美]",
               "melsanor_emoji_flower, [送花]",
               "melsanor_emoji_withering, [凋谢]",
               "melsanor_emoji_love, [爱心]",
               "melsanor_emoji_heartbreak, [心碎]",
               "melsanor_emoji_lips, [嘴唇]",
               "melsanor_emoji_sun, [太阳]",
               "melsanor_emoji_night, [晚安]",
               "melsanor_emoji_redbag, [红包]",
               "melsanor_emoji_goodteacher, [中国好老师]",
               "melsanor_emoji_gold, [金牌]",
               "melsanor_emoji_diamond, [钻石]",
               "melsanor_emoji_pen, [钢笔]",
               "melsanor_emoji_donuts, [甜甜圈]",
               "melsanor_emoji_coffee, [咖啡]",
               "melsanor_emoji_cake, [蛋糕]",
    };

    /**
     * LinkedHashMap keeps insertion order, so iterating it yields labels in the same order as
     * emoticonDescriptions. A plain HashMap would not. Keys are the bracketed labels exactly,
     * brackets included, so a lookup with a bare label such as 棒棒哒 finds nothing. Putting a label
     * a second time would replace its drawable and keep its original position.
     */
    public static final LinkedHashMap<String, Integer> emoticonResIds = new LinkedHashMap<String, Integer>();

    static {
        // Filled in the same order as emoticonDescriptions, with each label mapped to the drawable
        // named in the matching array entry.
        emoticonResIds.put("[棒棒哒]",R.drawable.melsanor_emoji_great);
        emoticonResIds.put("[撒花]",R.drawable.melsanor_emoji_flowers);
        emoticonResIds.put("[你好]",R.drawable.melsanor_emoji_8);
        emoticonResIds.put("[胜利]",R.drawable.melsanor_emoji_11);
        emoticonResIds.put("[冰冻]",R.drawable.melsanor_emoji_frozen);
        emoticonResIds.put("[憨笑]",R.drawable.melsanor_emoji_1);
        emoticonResIds.put("[么么哒]",R.drawable.melsanor_emoji_15);
        emoticonResIds.put("[耶]",R.drawable.melsanor_emoji_yeah);
        emoticonResIds.put("[害羞]",R.drawable.melsanor_emoji_13);
        emoticonResIds.put("[庆祝]",R.drawable.melsanor_emoji_celebrate);
        emoticonResIds.put("[谄媚]",R.drawable.melsanor_emoji_3);
        emoticonResIds.put("[委屈]",R.drawable.melsanor_emoji_7);
        emoticonResIds.put("[泪奔]",R.drawable.melsanor_emoji_12);
        emoticonResIds.put("[吐血]",R.drawable.melsanor_emoji_blood);
        emoticonResIds.put("[做鬼脸]",R.drawable.melsanor_emoji_grimace);
        // The only label in plain ASCII. Lookups are case-sensitive, so [ok] does not match it.
        emoticonResIds.put("[OK]",R.drawable.melsanor_emoji_4);
        emoticonResIds.put("[我想静静]",R.drawable.melsanor_emoji_quiet);
        emoticonResIds.put("[爱慕]",R.drawable.melsanor_emoji_2);
        emoticonResIds.put("[尴尬]",R.drawable.melsanor_emoji_awkward);
        emoticonResIds.put("[打哈欠]",R.drawable.melsanor_emoji_yawn);
        emoticonResIds.put("[困]",R.drawable.melsanor_emoji_sleepy);
        emoticonResIds.put("[疑问]",R.drawable.melsanor_emoji_question);
        emoticonResIds.put("[惊讶]",R.drawable.melsanor_emoji_surprise);
        emoticonResIds.put("[愤怒]",R.drawable.melsanor_emoji_rage);
        emoticonResIds.put("[帅气]",R.drawable.melsanor_emoji_9);
        emoticonResIds.put("[生气]",R.drawable.melsanor_emoji_angry);
        emoticonResIds.put("[傲娇]",R.drawable.melsanor_emoji_6);
        emoticonResIds.put("[眩晕]",R.drawable.melsanor_emoji_5);
        emoticonResIds.put("[汗颜]",R.drawable.melsanor_emoji_10);
        emoticonResIds.put("[礼物]",R.drawable.melsanor_emoji_present);
        emoticonResIds.put("[惊吓]",R.drawable.melsanor_emoji_14);
        emoticonResIds.put("[强]",R.drawable.melsanor_emoji_strong);
        emoticonResIds.put("[弱]",R.drawable.melsanor_emoji_weak);
        emoticonResIds.put("[必胜]",R.drawable.melsanor_emoji_win);
        emoticonResIds.put("[握拳]",R.drawable.melsanor_emoji_fist);
        emoticonResIds.put("[握手]",R.drawable.melsanor_emoji_hand);
        emoticonResIds.put("[帅]",R.drawable.melsanor_emoji_handsome);
        emoticonResIds.put("[美]",R.drawable.melsanor_emoji_beauty);
        emoticonResIds.put("[送花]",R.drawable.melsanor_emoji_flower);
        emoticonResIds.put("[凋谢]",R.drawable.melsanor_emoji_withering);
        emoticonResIds.put("[爱心]",R.drawable.melsanor_emoji_love);
        emoticonResIds.put("[心碎]",R.drawable.melsanor_emoji_heartbreak);
        emoticonResIds.put("[嘴唇]",R.drawable.melsanor_emoji_lips);
        emoticonResIds.put("[太阳]",R.drawable.melsanor_emoji_sun);
        emoticonResIds.put("[晚安]",R.drawable.melsanor_emoji_night);
        emoticonResIds.put("[红包]",R.drawable.melsanor_emoji_redbag);
        emoticonResIds.put("[中国好老师]",R.drawable.melsanor_emoji_goodteacher);
        emoticonResIds.put("[金牌]",R.drawable.melsanor_emoji_gold);
        emoticonResIds.put("[钻石]",R.drawable.melsanor_emoji_diamond);
        emoticonResIds.put("[钢笔]",R.drawable.melsanor_emoji_pen);
        emoticonResIds.put("[甜甜圈]",R.drawable.melsanor_emoji_donuts);
        emoticonResIds.put("[咖啡]",R.drawable.melsanor_emoji_coffee);
        // This is the last entry, so both the array and the map hold 53 emoticons.
        emoticonResIds.put("[蛋糕]",R.drawable.melsanor_emoji_cake);

    }
}
