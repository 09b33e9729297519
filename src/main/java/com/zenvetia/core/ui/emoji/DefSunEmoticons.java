/*
 * Builds fixed lookup tables that turn a bracketed text tag, such as [微笑], into an emoticon image,
 * and keeps lists of the same emoticons as name-and-tag strings. Three maps go from tag to an
 * R.drawable int. The fourth, melsanorEmojiHashMap, goes from an emoticon name to an image address
 * string instead. The static block fills zenvetiaCowEmoticonHashMap first, then copies it onto the
 * end of sXhsEmoticonHashMap and of iMEmoticonHashMap, so the 30 cow tags can be looked up in
 * either of those maps. The same tag text can sit in several maps with different images, so the
 * map a caller reads decides the picture.
 */
package com.zenvetia.core.ui.emoji;

import com.zenvetia.core.R;

import java.util.LinkedHashMap;

/**
 * Static emoticon tables, filled once by the static initializer when the class loads. Each array
 * entry is one string, "name, [tag]", with the two parts separated by a comma and a space.
 * xhsEmoticonArray lists the same 30 drawables and tags as zenvetiaCowEmoticonHashMap, in the same
 * order. The names in melsanorEmojiArray are keys of melsanorEmojiHashMap, not drawable names.
 * When an emoticon is added or removed, change the array and its map together.
 */
public class DefSunEmoticons {

    //旧版表情
    public static String[] xhsEmoticonArray = new String[]{
            "melsanor_emoji_great, [棒棒哒]",
            "melsanor_emoji_flowers, [撒花]",
            "melsanor_emoji_8, [你好]",
            "melsanor_emoji_frozen, [冰冻]",
            "melsanor_emoji_15, [么么哒]",
            "melsanor_emoji_3, [谄媚]",
            "melsanor_emoji_12, [泪奔]",
            "melsanor_emoji_blood, [吐血]",
            "melsanor_emoji_grimace, [做鬼脸]",
            "melsanor_emoji_quiet, [我想静静]",
            "melsanor_emoji_2, [爱慕]",
            "melsanor_emoji_yawn, [打哈欠]",
            "melsanor_emoji_rage, [愤怒]",
            "melsanor_emoji_9, [帅气]",
            "melsanor_emoji_angry, [生气]",
            "melsanor_emoji_6, [傲娇]",
            "melsanor_emoji_5, [眩晕]",
            "melsanor_emoji_10, [汗颜]",
            "melsanor_emoji_14, [惊吓]",
            "melsanor_emoji_win, [必胜]",
            "melsanor_emoji_fist, [握拳]",
            "melsanor_emoji_handsome, [帅]",
            "melsanor_emoji_beauty, [美]",
            "melsanor_emoji_flower, [送花]",
            "melsanor_emoji_night, [晚安]",
            "melsanor_emoji_goodteacher, [中国好老师]",
            "melsanor_emoji_gold, [金牌]",
            "melsanor_emoji_diamond, [钻石]",
            "melsanor_emoji_pen, [钢笔]",
            "melsanor_emoji_donuts, [甜甜圈]"};

    //奶牛、老师表情
    public static String[] melsanorEmojiArray = new String[]{
            "melsanor_emoji_wokanxing, [我看行]",
            "melsanor_emoji_shoudao, [收到]",
            "melsanor_emoji_qingzhu, [庆祝]",
            "melsanor_emoji_huanying, [欢迎]",
            "melsanor_emoji_ok, [OK]",
            "melsanor_emoji_lei, [心好累]",
            "melsanor_emoji_ai, [哎..]",
            "melsanor_emoji_jiayou, [加油]",
            "melsanor_emoji_wa, [哇]",
            "melsanor_emoji_what, [what]",
            "melsanor_emoji_zhenbang, [真棒]",
            "melsanor_emoji_thankyou, [谢谢老板]",};

    /**
     * Each name here is a key in melsanorEmojiHashMap. The tags are the same as in EmojiMaleArray
     * and melsanorEmojiArray, so a tag such as [我看行] does not tell the three sets apart; only the
     * name does. The trailing comma adds no element, so the array holds 12 entries.
     */
    public static String[] EmojiFemaleArray = new String[]{
            "emoji_female_wokanxing, [我看行]",
            "emoji_female_shoudao, [收到]",
            "emoji_female_qingzhu, [庆祝]",
            "emoji_female_huanying, [欢迎]",
            "emoji_female_ok, [OK]",
            "emoji_female_lei, [心好累]",
            "emoji_female_ai, [哎..]",
            "emoji_female_jiayou, [加油]",
            "emoji_female_wa, [哇]",
            "emoji_female_what, [what]",
            "emoji_female_zhenbang, [真棒]",
            "emoji_female_thankyou, [谢谢老板]",};

    /**
     * Same 12 tags as EmojiFemaleArray and melsanorEmojiArray, in the same order. Each name here
     * is a key in melsanorEmojiHashMap, in its male block.
     */
    public static String[] EmojiMaleArray = new String[]{
            "emoji_male_wokanxing, [我看行]",
            "emoji_male_shoudao, [收到]",
            "emoji_male_qingzhu, [庆祝]",
            "emoji_male_huanying, [欢迎]",
            "emoji_male_ok, [OK]",
            "emoji_male_lei, [心好累]",
            "emoji_male_ai, [哎..]",
            "emoji_male_jiayou, [加油]",
            "emoji_male_wa, [哇]",
            "emoji_male_what, [what]",
            "emoji_male_zhenbang, [真棒]",
            "emoji_male_thankyou, [谢谢老板]",};

    /**
     * Holds 100 entries whose names and tags match, one for one and in the same order, the first
     * 100 puts into iMEmoticonHashMap below. Index i here is the entry put i-th there; for
     * example, index 16 is emoji_17_blush with [冷汗] in both places. The 30 cow tags that
     * iMEmoticonHashMap gains from its final putAll have no entry here, so a list built from this
     * array alone shows 100 of that map's 130 tags. Adding an IM emoticon takes a line here and a
     * put in the block, at the same position.
     */
    public static String[] wechatEmoticonArray = new String[]{
            "emoji_1_smile, [微笑]",
            "emoji_2_grimance, [撇嘴]",
            "emoji_3_drool, [色]",
            "emoji_4_scowl, [发呆]",
            "emoji_5_cool_guy, [得意]",
            "emoji_6_sob, [流泪]",
            "emoji_7_shy, [害羞]",
            "emoji_8_silent, [闭嘴]",
            "emoji_9_sleep, [睡]",
            "emoji_10_cry, [大哭]",
            "emoji_11_akward, [尴尬]",
            "emoji_12_angry, [发怒]",
            "emoji_13_tongue, [调皮]",
            "emoji_14_grin, [呲牙]",
            "emoji_15_surprise, [惊讶]",
            "emoji_16_frown, [难过]",
            "emoji_17_blush, [冷汗]",
            "emoji_18_scream, [抓狂]",
            "emoji_19_puke, [吐]",
            "emoji_20_chuckle, [偷笑]",
            "emoji_21_joyful, [愉快]",
            "emoji_22_slight, [白眼]",
            "emoji_23_smug, [傲慢]",
            "emoji_24_drowsy, [困]",
            "emoji_25_panic, [惊恐]",
            "emoji_26_sweat, [流汗]",
            "emoji_27_laugh, [憨笑]",
            "emoji_28_commando, [悠闲]",
            "emoji_29_determined, [奋斗]",
            "emoji_30_scold, [咒骂]",
            "emoji_31_shocked, [疑问]",
            "emoji_32_shhh, [嘘]",
            "emoji_33_dizzy, [晕]",
            "emoji_34_toasted, [衰]",
            "emoji_35_skull, [骷髅]",
            "emoji_36_hammer, [敲打]",
            "emoji_37_wave, [再见]",
            "emoji_38_speechless, [擦汗]",
            "emoji_39_nose_pick, [抠鼻]",
            "emoji_40_clap, [鼓掌]",
            "emoji_41_trick, [坏笑]",
            "emoji_42_bah_l, [左哼哼]",
            "emoji_43_bah_r, [右哼哼]",
            "emoji_44_yawn, [哈欠]",
            "emoji_45_pooh_pooh, [鄙视]",
            "emoji_46_chagrin, [委屈]",
            "emoji_47_tearing_up, [快哭了]",
            "emoji_48_sly, [阴险]",
            "emoji_49_kiss, [亲亲]",
            "emoji_50_whimper, [可怜]",
            "emoji_51_cleaver, [菜刀]",
            "emoji_52_watermelon, [西瓜]",
            "emoji_53_beer, [啤酒]",
            "emoji_54_coffee, [咖啡]",
            "emoji_55_pig, [猪头]",
            "emoji_56_rose, [玫瑰]",
            "emoji_57_wilt, [凋谢]",
            "emoji_58_lips, [嘴唇]",
            "emoji_59_heart, [爱心]",
            "emoji_60_broken_heart, [心碎]",
            "emoji_61_cake, [蛋糕]",
            "emoji_62_bomb, [炸弹]",
            "emoji_63_poop, [便便]",
            "emoji_64_moon, [月亮]",
            "emoji_65_sun, [太阳]",
            "emoji_66_hug, [拥抱]",
            "emoji_67_thumbs_up, [强]",
            "emoji_68_thumbs_down, [弱]",
            "emoji_69_shake, [握手]",
            "emoji_70_peace, [胜利]",
            "emoji_71_fight, [抱拳]",
            "emoji_72_beckon, [勾引]",
            "emoji_73_fist, [拳头]",
            "emoji_74_ok, [OK]",
            "emoji_75_waddle, [跳跳]",
            "emoji_76_tremble, [发抖]",
            "emoji_77_aaagh, [怄火]",
            "emoji_78_taichi_r, [转圈]",
            "emoji_79_happy, [高兴]",
            "emoji_80_mask, [口罩]",
            "emoji_81_laugh_cry, [笑哭]",
            "emoji_82_tongue, [吐舌头]",
            "emoji_83_fool, [傻呆]",
            "emoji_84_fear, [恐惧]",
            "emoji_85_sad, [悲伤]",
            "emoji_86_scorn, [不屑]",
            "emoji_87_funny, [嘿哈]",
            "emoji_88_hide_face, [捂脸]",
            "emoji_89_smirk, [奸笑]",
            "emoji_90_smart, [机智]",
            "emoji_91_moue, [皱眉]",
            "emoji_92_hey, [耶]",
            "emoji_93_ghost, [幽灵]",
            "emoji_94_pray, [祈祷]",
            "emoji_95_power, [肌肉]",
            "emoji_96_celebrate, [庆祝]",
            "emoji_97_gift, [礼物]",
            "emoji_98_red_packet, [红包]",
            "emoji_99_facai, [发财]",
            "emoji_100_fudao, [福到]"
    };

    /**
     * Tag-to-drawable map that ends with 53 entries: first the 23 puts of its own block, then the
     * 30 cow entries appended by putAll in the cow map's order. None of the cow tags repeats one
     * of the 23. Each of the 23 own tags, for example [强], is also a key of iMEmoticonHashMap with
     * a different drawable, so the same tag gets a different picture from each of the two maps.
     */
    public static final LinkedHashMap<String, Integer> sXhsEmoticonHashMap = new LinkedHashMap<>();
    /**
     * Unlike the other three maps, this one is keyed by emoticon name, not by bracketed tag, and
     * its values are image address strings, not drawable ints. It holds 36 names in three blocks
     * of 12: male, cow, then female. These match the names in EmojiMaleArray, melsanorEmojiArray
     * and EmojiFemaleArray. The tag of such an entry is stored only in those arrays. To get from a
     * tag to an address, the tag is first matched to a name in an array, and that name is then
     * looked up here.
     */
    public static final LinkedHashMap<String, String> melsanorEmojiHashMap = new LinkedHashMap<>();
    /**
     * The static block fills this map before either putAll reads it. None of its 30 tags occurs
     * among the own puts of sXhsEmoticonHashMap or iMEmoticonHashMap, which is why each merge adds
     * exactly 30 entries and replaces none.
     */
    public static final LinkedHashMap<String, Integer> zenvetiaCowEmoticonHashMap = new LinkedHashMap<>();
    /**
     * Ends with 130 entries. The 100 own tags come first, in emoji_1 to emoji_100 order, then the
     * 30 cow tags appended by the final putAll. Because no cow tag repeats an own tag, no own
     * drawable is overwritten, and the count is simply 100 plus 30.
     */
    public static final LinkedHashMap<String, Integer> iMEmoticonHashMap = new LinkedHashMap<>();

    static {
        //奶牛表情：名称 -> 本地图片
        zenvetiaCowEmoticonHashMap.put("[棒棒哒]", R.drawable.melsanor_emoji_great);
        // Together with the put above, the insertion order of this block sets this map's iteration
        // order. It also sets the order in which the cow tags land at the tail of the two merged
        // maps.
        zenvetiaCowEmoticonHashMap.put("[撒花]", R.drawable.melsanor_emoji_flowers);
        zenvetiaCowEmoticonHashMap.put("[你好]", R.drawable.melsanor_emoji_8);
        zenvetiaCowEmoticonHashMap.put("[冰冻]", R.drawable.melsanor_emoji_frozen);
        zenvetiaCowEmoticonHashMap.put("[么么哒]", R.drawable.melsanor_emoji_15);
        zenvetiaCowEmoticonHashMap.put("[谄媚]", R.drawable.melsanor_emoji_3);
        zenvetiaCowEmoticonHashMap.put("[泪奔]", R.drawable.melsanor_emoji_12);
        zenvetiaCowEmoticonHashMap.put("[吐血]", R.drawable.melsanor_emoji_blood);
        zenvetiaCowEmoticonHashMap.put("[做鬼脸]", R.drawable.melsanor_emoji_grimace);
        zenvetiaCowEmoticonHashMap.put("[我想静静]", R.drawable.melsanor_emoji_quiet);
        zenvetiaCowEmoticonHashMap.put("[爱慕]", R.drawable.melsanor_emoji_2);
        zenvetiaCowEmoticonHashMap.put("[打哈欠]", R.drawable.melsanor_emoji_yawn);
        zenvetiaCowEmoticonHashMap.put("[愤怒]", R.drawable.melsanor_emoji_rage);
        // [帅气] here and [帅] below are separate keys. A map get matches only the whole string, so
        // asking for one never returns the other's drawable.
        zenvetiaCowEmoticonHashMap.put("[帅气]", R.drawable.melsanor_emoji_9);
        zenvetiaCowEmoticonHashMap.put("[生气]", R.drawable.melsanor_emoji_angry);
        zenvetiaCowEmoticonHashMap.put("[傲娇]", R.drawable.melsanor_emoji_6);
        zenvetiaCowEmoticonHashMap.put("[眩晕]", R.drawable.melsanor_emoji_5);
        zenvetiaCowEmoticonHashMap.put("[汗颜]", R.drawable.melsanor_emoji_10);
        zenvetiaCowEmoticonHashMap.put("[惊吓]", R.drawable.melsanor_emoji_14);
        zenvetiaCowEmoticonHashMap.put("[必胜]", R.drawable.melsanor_emoji_win);
        zenvetiaCowEmoticonHashMap.put("[握拳]", R.drawable.melsanor_emoji_fist);
        zenvetiaCowEmoticonHashMap.put("[帅]", R.drawable.melsanor_emoji_handsome);
        zenvetiaCowEmoticonHashMap.put("[美]", R.drawable.melsanor_emoji_beauty);
        zenvetiaCowEmoticonHashMap.put("[送花]", R.drawable.melsanor_emoji_flower);
        zenvetiaCowEmoticonHashMap.put("[晚安]", R.drawable.melsanor_emoji_night);
        // A get finds this entry only with the full bracketed string, brackets included. The text
        // between the brackets alone matches no key in this map.
        zenvetiaCowEmoticonHashMap.put("[中国好老师]", R.drawable.melsanor_emoji_goodteacher);
        zenvetiaCowEmoticonHashMap.put("[金牌]", R.drawable.melsanor_emoji_gold);
        zenvetiaCowEmoticonHashMap.put("[钻石]", R.drawable.melsanor_emoji_diamond);
        zenvetiaCowEmoticonHashMap.put("[钢笔]", R.drawable.melsanor_emoji_pen);
        // Last cow put. Because putAll copies entries in iteration order, [甜甜圈] becomes the final
        // entry of both sXhsEmoticonHashMap and iMEmoticonHashMap.
        zenvetiaCowEmoticonHashMap.put("[甜甜圈]", R.drawable.melsanor_emoji_donuts);

        //旧版表情：名称 -> 本地图片
        sXhsEmoticonHashMap.put("[憨笑]", R.drawable.melsanor_emoji_1);
        // [胜利] maps to melsanor_emoji_11 here, while iMEmoticonHashMap maps the same tag to
        // emoji_70_peace. The two maps are filled separately and never consult each other, so each
        // keeps its own picture for the tag.
        sXhsEmoticonHashMap.put("[胜利]", R.drawable.melsanor_emoji_11);
        sXhsEmoticonHashMap.put("[耶]", R.drawable.melsanor_emoji_yeah);
        sXhsEmoticonHashMap.put("[害羞]", R.drawable.melsanor_emoji_13);
        // [庆祝] is also the tag of the qingzhu entries in melsanorEmojiArray, EmojiMaleArray and
        // EmojiFemaleArray, and of emoji_96_celebrate in iMEmoticonHashMap. This one tag therefore
        // names several different pictures, depending on which table is read.
        sXhsEmoticonHashMap.put("[庆祝]", R.drawable.melsanor_emoji_celebrate);
        sXhsEmoticonHashMap.put("[委屈]", R.drawable.melsanor_emoji_7);
        // [OK] is shared the same way: it also tags the three ok entries of the name arrays and
        // emoji_74_ok in iMEmoticonHashMap. Map keys compare case by case, so [ok] would not match
        // this entry.
        sXhsEmoticonHashMap.put("[OK]", R.drawable.melsanor_emoji_4);
        sXhsEmoticonHashMap.put("[尴尬]", R.drawable.melsanor_emoji_awkward);
        sXhsEmoticonHashMap.put("[困]", R.drawable.melsanor_emoji_sleepy);
        sXhsEmoticonHashMap.put("[疑问]", R.drawable.melsanor_emoji_question);
        sXhsEmoticonHashMap.put("[惊讶]", R.drawable.melsanor_emoji_surprise);
        sXhsEmoticonHashMap.put("[礼物]", R.drawable.melsanor_emoji_present);
        sXhsEmoticonHashMap.put("[强]", R.drawable.melsanor_emoji_strong);
        sXhsEmoticonHashMap.put("[弱]", R.drawable.melsanor_emoji_weak);
        sXhsEmoticonHashMap.put("[握手]", R.drawable.melsanor_emoji_hand);
        sXhsEmoticonHashMap.put("[凋谢]", R.drawable.melsanor_emoji_withering);
        sXhsEmoticonHashMap.put("[爱心]", R.drawable.melsanor_emoji_love);
        sXhsEmoticonHashMap.put("[心碎]", R.drawable.melsanor_emoji_heartbreak);
        sXhsEmoticonHashMap.put("[嘴唇]", R.drawable.melsanor_emoji_lips);
        sXhsEmoticonHashMap.put("[太阳]", R.drawable.melsanor_emoji_sun);
        sXhsEmoticonHashMap.put("[红包]", R.drawable.melsanor_emoji_redbag);
        sXhsEmoticonHashMap.put("[咖啡]", R.drawable.melsanor_emoji_coffee);
        // Last of the 23 own puts. The cow entries appended later follow it in iteration order, so
        // it stays the 23rd entry as long as no own put is added.
        sXhsEmoticonHashMap.put("[蛋糕]", R.drawable.melsanor_emoji_cake);
        //表情 key -> 远程图片地址
        //男老师
        melsanorEmojiHashMap.put("emoji_male_jiayou", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-jiayou.png");//加油
        // The male block starts with jiayou and then wokanxing, while the arrays list wokanxing
        // first and jiayou eighth. Iterating this map therefore gives a different order from the
        // arrays. To keep the array's order, walk the array and look each name up here.
        melsanorEmojiHashMap.put("emoji_male_wokanxing", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-wkx.png");//我看行
        melsanorEmojiHashMap.put("emoji_male_shoudao", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-shoudao.png");//收到
        melsanorEmojiHashMap.put("emoji_male_huanying", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-huanying.png");//欢迎
        melsanorEmojiHashMap.put("emoji_male_ok", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-OK.png");//ok
        melsanorEmojiHashMap.put("emoji_male_lei", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-xhl.png");//心好累
        melsanorEmojiHashMap.put("emoji_male_ai", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-ai.png");//哎
        melsanorEmojiHashMap.put("emoji_male_wa", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-wa.png");//哇
        melsanorEmojiHashMap.put("emoji_male_what", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-what.png");//what
        melsanorEmojiHashMap.put("emoji_male_zhenbang", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-zb.png");//真棒
        melsanorEmojiHashMap.put("emoji_male_thankyou", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-xxlb.png");//谢谢老板
        // qingzhu closes each of the three blocks, so every block has the same 12 suffixes. The
        // blocks' keys differ only by their prefix: emoji_male_, melsanor_emoji_ or emoji_female_.
        melsanorEmojiHashMap.put("emoji_male_qingzhu", "https://assets.example/ehr_enter_im_image/emoji_image/male_teacher/male-qingzhu.png");//庆祝
        //奶牛
        melsanorEmojiHashMap.put("melsanor_emoji_jiayou", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-jiayou.png");//加油
        // These cow names share the melsanor_emoji_ prefix with the drawable names in
        // xhsEmoticonArray, but none of these 12 suffixes is one of those 30 names. Passing one of
        // those drawable names to get on this map returns null.
        melsanorEmojiHashMap.put("melsanor_emoji_wokanxing", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-wkx.png");//我看行
        melsanorEmojiHashMap.put("melsanor_emoji_shoudao", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-shoudao.png");//收到
        melsanorEmojiHashMap.put("melsanor_emoji_huanying", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-huanying.png");//欢迎
        melsanorEmojiHashMap.put("melsanor_emoji_ok", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-OK.png");//ok
        melsanorEmojiHashMap.put("melsanor_emoji_lei", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-xhl.png");//心好累
        melsanorEmojiHashMap.put("melsanor_emoji_ai", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-ai.png");//哎
        melsanorEmojiHashMap.put("melsanor_emoji_wa", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-wa.png");//哇
        melsanorEmojiHashMap.put("melsanor_emoji_what", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-what.png");//what
        melsanorEmojiHashMap.put("melsanor_emoji_zhenbang", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-zb.png");//真棒
        melsanorEmojiHashMap.put("melsanor_emoji_thankyou", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-xxlb.png");//谢谢老板
        // End of the cow block. The map holds 24 entries at this point, and the female block
        // brings it to 36.
        melsanorEmojiHashMap.put("melsanor_emoji_qingzhu", "https://assets.example/ehr_enter_im_image/emoji_image/melsanor_cow/cow-qingzhu.png");//庆祝
        //女老师
        melsanorEmojiHashMap.put("emoji_female_jiayou", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-jiayou.png");//加油
        // Female block, with the same 12 suffixes as the other two. A put with a key already
        // present would replace that value in its first position rather than add an entry, so the
        // 36 names have to stay distinct for the map to reach 36 entries.
        melsanorEmojiHashMap.put("emoji_female_wokanxing", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-wkx.png");//我看行
        melsanorEmojiHashMap.put("emoji_female_shoudao", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-shoudao.png");//收到
        melsanorEmojiHashMap.put("emoji_female_huanying", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-huanying.png");//欢迎
        melsanorEmojiHashMap.put("emoji_female_ok", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-OK.png");//ok
        melsanorEmojiHashMap.put("emoji_female_lei", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-xhl.png");//心好累
        melsanorEmojiHashMap.put("emoji_female_ai", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-ai.png");//哎
        melsanorEmojiHashMap.put("emoji_female_wa", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-wa.png");//哇
        melsanorEmojiHashMap.put("emoji_female_what", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-what.png");//what
        melsanorEmojiHashMap.put("emoji_female_zhenbang", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-zb.png");//真棒
        melsanorEmojiHashMap.put("emoji_female_thankyou", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-xxlb.png");//谢谢老板
        // The last put leaves 36 distinct names, one for each entry of the three 12-entry name
        // arrays. A name listed in an array without a put here would give null on get.
        melsanorEmojiHashMap.put("emoji_female_qingzhu", "https://assets.example/ehr_enter_im_image/emoji_image/female_teacher/female-qingzhu.png");//庆祝

        // Runs after the cow block has filled zenvetiaCowEmoticonHashMap. If this call were moved
        // above that block, it would copy an empty or partial map and leave cow tags out of
        // sXhsEmoticonHashMap. putAll appends keys not yet present, in the cow map's order; for a
        // key already present it would overwrite the value and keep the old position. The entries
        // are copied here, so later puts into the cow map do not reach this map.
        sXhsEmoticonHashMap.putAll(zenvetiaCowEmoticonHashMap);

        //IM 表情：名称 -> 本地图片
        iMEmoticonHashMap.put("[微笑]", R.drawable.emoji_1_smile);
        // The 100 IM puts follow the order of wechatEmoticonArray exactly, and each drawable
        // repeats the name in the matching array entry. For example, [撇嘴] pairs with
        // emoji_2_grimance in both places, spelling included.
        iMEmoticonHashMap.put("[撇嘴]", R.drawable.emoji_2_grimance);
        iMEmoticonHashMap.put("[色]", R.drawable.emoji_3_drool);
        iMEmoticonHashMap.put("[发呆]", R.drawable.emoji_4_scowl);
        iMEmoticonHashMap.put("[得意]", R.drawable.emoji_5_cool_guy);
        iMEmoticonHashMap.put("[流泪]", R.drawable.emoji_6_sob);
        // [害羞] is one of the 23 tags also put into sXhsEmoticonHashMap, where it maps to
        // melsanor_emoji_13. This map keeps emoji_7_shy, since the two maps are filled separately.
        iMEmoticonHashMap.put("[害羞]", R.drawable.emoji_7_shy);
        iMEmoticonHashMap.put("[闭嘴]", R.drawable.emoji_8_silent);
        iMEmoticonHashMap.put("[睡]", R.drawable.emoji_9_sleep);
        iMEmoticonHashMap.put("[大哭]", R.drawable.emoji_10_cry);
        iMEmoticonHashMap.put("[尴尬]", R.drawable.emoji_11_akward);
        iMEmoticonHashMap.put("[发怒]", R.drawable.emoji_12_angry);
        iMEmoticonHashMap.put("[调皮]", R.drawable.emoji_13_tongue);
        iMEmoticonHashMap.put("[呲牙]", R.drawable.emoji_14_grin);
        iMEmoticonHashMap.put("[惊讶]", R.drawable.emoji_15_surprise);
        iMEmoticonHashMap.put("[难过]", R.drawable.emoji_16_frown);
        iMEmoticonHashMap.put("[冷汗]", R.drawable.emoji_17_blush);
        iMEmoticonHashMap.put("[抓狂]", R.drawable.emoji_18_scream);
        iMEmoticonHashMap.put("[吐]", R.drawable.emoji_19_puke);
        iMEmoticonHashMap.put("[偷笑]", R.drawable.emoji_20_chuckle);
        iMEmoticonHashMap.put("[愉快]", R.drawable.emoji_21_joyful);
        iMEmoticonHashMap.put("[白眼]", R.drawable.emoji_22_slight);
        iMEmoticonHashMap.put("[傲慢]", R.drawable.emoji_23_smug);
        iMEmoticonHashMap.put("[困]", R.drawable.emoji_24_drowsy);
        iMEmoticonHashMap.put("[惊恐]", R.drawable.emoji_25_panic);
        iMEmoticonHashMap.put("[流汗]", R.drawable.emoji_26_sweat);
        // [憨笑] is the first own key of sXhsEmoticonHashMap, with melsanor_emoji_1 there. Here it
        // sits at position 27 with a different drawable.
        iMEmoticonHashMap.put("[憨笑]", R.drawable.emoji_27_laugh);
        iMEmoticonHashMap.put("[悠闲]", R.drawable.emoji_28_commando);
        iMEmoticonHashMap.put("[奋斗]", R.drawable.emoji_29_determined);
        iMEmoticonHashMap.put("[咒骂]", R.drawable.emoji_30_scold);
        iMEmoticonHashMap.put("[疑问]", R.drawable.emoji_31_shocked);
        iMEmoticonHashMap.put("[嘘]", R.drawable.emoji_32_shhh);
        iMEmoticonHashMap.put("[晕]", R.drawable.emoji_33_dizzy);
        iMEmoticonHashMap.put("[衰]", R.drawable.emoji_34_toasted);
        iMEmoticonHashMap.put("[骷髅]", R.drawable.emoji_35_skull);
        iMEmoticonHashMap.put("[敲打]", R.drawable.emoji_36_hammer);
        iMEmoticonHashMap.put("[再见]", R.drawable.emoji_37_wave);
        iMEmoticonHashMap.put("[擦汗]", R.drawable.emoji_38_speechless);
        iMEmoticonHashMap.put("[抠鼻]", R.drawable.emoji_39_nose_pick);
        iMEmoticonHashMap.put("[鼓掌]", R.drawable.emoji_40_clap);
        iMEmoticonHashMap.put("[坏笑]", R.drawable.emoji_41_trick);
        iMEmoticonHashMap.put("[左哼哼]", R.drawable.emoji_42_bah_l);
        iMEmoticonHashMap.put("[右哼哼]", R.drawable.emoji_43_bah_r);
        iMEmoticonHashMap.put("[哈欠]", R.drawable.emoji_44_yawn);
        iMEmoticonHashMap.put("[鄙视]", R.drawable.emoji_45_pooh_pooh);
        iMEmoticonHashMap.put("[委屈]", R.drawable.emoji_46_chagrin);
        iMEmoticonHashMap.put("[快哭了]", R.drawable.emoji_47_tearing_up);
        iMEmoticonHashMap.put("[阴险]", R.drawable.emoji_48_sly);
        iMEmoticonHashMap.put("[亲亲]", R.drawable.emoji_49_kiss);
        iMEmoticonHashMap.put("[可怜]", R.drawable.emoji_50_whimper);
        iMEmoticonHashMap.put("[菜刀]", R.drawable.emoji_51_cleaver);
        iMEmoticonHashMap.put("[西瓜]", R.drawable.emoji_52_watermelon);
        iMEmoticonHashMap.put("[啤酒]", R.drawable.emoji_53_beer);
        iMEmoticonHashMap.put("[咖啡]", R.drawable.emoji_54_coffee);
        iMEmoticonHashMap.put("[猪头]", R.drawable.emoji_55_pig);
        iMEmoticonHashMap.put("[玫瑰]", R.drawable.emoji_56_rose);
        iMEmoticonHashMap.put("[凋谢]", R.drawable.emoji_57_wilt);
        iMEmoticonHashMap.put("[嘴唇]", R.drawable.emoji_58_lips);
        iMEmoticonHashMap.put("[爱心]", R.drawable.emoji_59_heart);
        iMEmoticonHashMap.put("[心碎]", R.drawable.emoji_60_broken_heart);
        iMEmoticonHashMap.put("[蛋糕]", R.drawable.emoji_61_cake);
        iMEmoticonHashMap.put("[炸弹]", R.drawable.emoji_62_bomb);
        iMEmoticonHashMap.put("[便便]", R.drawable.emoji_63_poop);
        iMEmoticonHashMap.put("[月亮]", R.drawable.emoji_64_moon);
        iMEmoticonHashMap.put("[太阳]", R.drawable.emoji_65_sun);
        iMEmoticonHashMap.put("[拥抱]", R.drawable.emoji_66_hug);
        iMEmoticonHashMap.put("[强]", R.drawable.emoji_67_thumbs_up);
        iMEmoticonHashMap.put("[弱]", R.drawable.emoji_68_thumbs_down);
        iMEmoticonHashMap.put("[握手]", R.drawable.emoji_69_shake);
        iMEmoticonHashMap.put("[胜利]", R.drawable.emoji_70_peace);
        iMEmoticonHashMap.put("[抱拳]", R.drawable.emoji_71_fight);
        iMEmoticonHashMap.put("[勾引]", R.drawable.emoji_72_beckon);
        iMEmoticonHashMap.put("[拳头]", R.drawable.emoji_73_fist);
        // This [OK] gives a different drawable from the [OK] in sXhsEmoticonHashMap. Both keys
        // match case by case, so text such as [ok] finds neither entry.
        iMEmoticonHashMap.put("[OK]", R.drawable.emoji_74_ok);
        iMEmoticonHashMap.put("[跳跳]", R.drawable.emoji_75_waddle);
        iMEmoticonHashMap.put("[发抖]", R.drawable.emoji_76_tremble);
        iMEmoticonHashMap.put("[怄火]", R.drawable.emoji_77_aaagh);
        iMEmoticonHashMap.put("[转圈]", R.drawable.emoji_78_taichi_r);
        iMEmoticonHashMap.put("[高兴]", R.drawable.emoji_79_happy);
        iMEmoticonHashMap.put("[口罩]", R.drawable.emoji_80_mask);
        iMEmoticonHashMap.put("[笑哭]", R.drawable.emoji_81_laugh_cry);
        iMEmoticonHashMap.put("[吐舌头]", R.drawable.emoji_82_tongue);
        iMEmoticonHashMap.put("[傻呆]", R.drawable.emoji_83_fool);
        iMEmoticonHashMap.put("[恐惧]", R.drawable.emoji_84_fear);
        iMEmoticonHashMap.put("[悲伤]", R.drawable.emoji_85_sad);
        iMEmoticonHashMap.put("[不屑]", R.drawable.emoji_86_scorn);
        iMEmoticonHashMap.put("[嘿哈]", R.drawable.emoji_87_funny);
        iMEmoticonHashMap.put("[捂脸]", R.drawable.emoji_88_hide_face);
        iMEmoticonHashMap.put("[奸笑]", R.drawable.emoji_89_smirk);
        iMEmoticonHashMap.put("[机智]", R.drawable.emoji_90_smart);
        iMEmoticonHashMap.put("[皱眉]", R.drawable.emoji_91_moue);
        iMEmoticonHashMap.put("[耶]", R.drawable.emoji_92_hey);
        iMEmoticonHashMap.put("[幽灵]", R.drawable.emoji_93_ghost);
        iMEmoticonHashMap.put("[祈祷]", R.drawable.emoji_94_pray);
        iMEmoticonHashMap.put("[肌肉]", R.drawable.emoji_95_power);
        // [庆祝] takes position 96 in this map. The cow putAll below adds no [庆祝], so this drawable
        // is what the map returns for that tag.
        iMEmoticonHashMap.put("[庆祝]", R.drawable.emoji_96_celebrate);
        iMEmoticonHashMap.put("[礼物]", R.drawable.emoji_97_gift);
        iMEmoticonHashMap.put("[红包]", R.drawable.emoji_98_red_packet);
        iMEmoticonHashMap.put("[发财]", R.drawable.emoji_99_facai);
        // Entry 100 and the last own put. After the putAll, the 30 cow tags follow it at positions
        // 101 to 130 in cow order, [棒棒哒] first and [甜甜圈] last.
        iMEmoticonHashMap.put("[福到]", R.drawable.emoji_100_fudao);
        //合并奶牛表情
        iMEmoticonHashMap.putAll(zenvetiaCowEmoticonHashMap);
    }
}
