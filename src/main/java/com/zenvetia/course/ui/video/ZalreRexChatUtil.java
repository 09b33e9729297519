/*
 * Turns chat text containing bracketed codes such as [fl] into a SpannableString that shows
 * pictures. buildSpannable first rewrites known codes into resource names, using one table for
 * type "talk" and another for every other type. It then covers each bracketed name that matches a
 * resource of the given resource type with a scaled ImageSpan. Any exception is logged, and the
 * result built up to that point is returned.
 */
package com.zenvetia.course.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 展示表情工具类
 */
public class ZalreRexChatUtil {

    private static String TAG = ZalreRexChatUtil.class.getName();
    
    public static int faceWidth = 50;
    public static int faceHeight = 50;
    /**
     * Every picture is scaled to imageWidth by imageHeight pixels, whatever its source size.
     */
    public static int imageWidth = 75;
    public static int imageHeight = 75;


    public static SpannableString buildSpannable(Context context,String text,String IMGType,String type) {

        SpannableString result = new SpannableString(text);
        // Matches a "[" followed by one or more characters other than "]" and then the closing
        // "]", brackets included.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);

        try {
            // Replacement must come first, because the span pass looks up the bracketed text as a
            // resource name.
            result = replaceExpressionCodes(text, pattern, type);
            applyImageSpans(context, IMGType, result, pattern,0);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return result;
    }

    private static SpannableString replaceExpressionCodes(String content, Pattern pattern,String type) {

        Matcher m = pattern.matcher(content);
        String result = content;

        while(m.find()){

            String code = m.group().toString();
            if(m.start() < 0 || TextUtils.isEmpty(code)){
                continue;
            }
					/* talkFun表情 */
            String key = code.substring(1,code.length() - 1);
            String ext = "";
            if(type.equals("talk")) {
                if (key.equals("fl")) {
                    ext = "flower";
                } else if (key.equals("S_FLOWER")) {
                    ext = "flower";
                } else if (key.equals("lg")) {
                    ext = "aha";
                } else if (key.equals("qu")) {
                    ext = "why";
                } else if (key.equals("kl")) {
                    ext = "pitiful";
                } else if (key.equals("jy")) {
                    ext = "amaz";
                } else if (key.equals("fd")) {
                    ext = "hard";
                } else if (key.equals("gz")) {
                    ext = "cool";
                } else if (key.equals("hx")) {
                    ext = "love";
                } else if (key.equals("tx")) {
                    ext = "bye";
                } else if (key.equals("ag")) {
                    ext = "good";
                }
            }else{
                if (key.equals("wx")) {
                    ext = "expression_11";
                } else if (key.equals("hk")) {
                    ext = "expression_12";
                } else if (key.equals("dy")) {
                    ext = "expression_13";
                } else if (key.equals("pz")) {
                    ext = "expression_14";
                } else if (key.equals("hx")) {
                    ext = "expression_21";
                } else if (key.equals("dk")) {
                    ext = "expression_22";
                } else if (key.equals("tp")) {
                    ext = "expression_23";
                } else if (key.equals("yw")) {
                    ext = "expression_24";
                } else if (key.equals("jy")) {
                    ext = "expression_31";
                } else if (key.equals("lh")) {
                    ext = "expression_32";
                } else if (key.equals("cb")) {
                    ext = "expression_33";
                } else if (key.equals("fz")) {
                    ext = "expression_34";
                } else if (key.equals("yu")) {
                    ext = "expression_41";
                } else if (key.equals("se")) {
                    ext = "expression_42";
                } else if (key.equals("wy")) {
                    ext = "expression_43";
                } else if (key.equals("sh")) {
                    ext = "expression_44";
                }
            }

            // A key missing from the chosen table leaves ext empty and the code untouched.
            if(!TextUtils.isEmpty(ext)) {
                //  将转义字符替换为图标
                String changeExpression = result.substring(0, (result.indexOf(code) + 1)) + ext + result.substring(((result.indexOf(code) + 1) + code.length() - 2), result.length());
                result = changeExpression;
            }
        }//end while

        return new SpannableString(result);
    }

    /**
     * Each call spans one code: the first match starting at or after indexNum that names a
     * resource. It then recurses from the end of that span for the next one, so the depth grows
     * with the number of pictures.
     */
    private static void applyImageSpans(Context context,String type,SpannableString content, Pattern pattern,int indexNum) {

        Matcher m = pattern.matcher(content);
        while(m.find()){
            String code = m.group().toString();
            if(m.start() < indexNum || TextUtils.isEmpty(code)){
                continue;
            }

            String key = code.substring(1,code.length() - 1);
            // getIdentifier returns 0 when the app package has no resource of that name and type.
            // Such codes stay as text.
            int iconId = context.getResources().getIdentifier(key,type,context.getPackageName());
            if(iconId == 0){
                continue;
            }

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),iconId);
            bitmap = Bitmap.createScaledBitmap(bitmap,imageWidth,imageHeight,true);
            ImageSpan span = new ImageSpan(context,bitmap);
            int start = m.start();
            int end = start + code.length();
            // The span covers the whole code, brackets included, so the text is drawn as the
            // picture.
            content.setSpan(span, m.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // For example, with "[aha][why]" the first call spans 0 to 5 and recurses with
            // indexNum 5. The new matcher skips the match at 0 and spans 5 to 10. The break ends
            // this loop, because the recursion has already handled the rest.
            if(end < content.length()){
                applyImageSpans(context,type,content, pattern,end);
            }

            break;
        }

    }
}
