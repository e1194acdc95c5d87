/*
 * Helpers for template-driven views. They cover screen size, date parsing with a fallback to the
 * current time, halving design sizes into dp or sp, and turning CSS-style color strings into
 * Android color ints or hex text. They also read a WxH size suffix from image paths, split lists
 * into pages and build an underscore-separated exposure code. All methods are static and keep no
 * state beyond the two regex strings used by parse.
 */
package com.quarinex.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quarinex.component.util.DisplayUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmsUtil {
    /**
     * Matches any whole string that starts with '#' and has at least one more character; parse
     * returns such text unchanged.
     */
    static String HEX_FORMAT = "#.+";
    /**
     * Captures red, green and blue as runs of digits and alpha as everything up to the closing
     * parenthesis, with optional spaces around each part. The match is case-sensitive.
     */
    static String RGBA_FORMAT = "rgba\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*([^\\)]+)\\)";

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Goes through the application context, so any Context works and none is kept.
        DisplayMetrics dm = new DisplayMetrics();
        //获取WindowManager
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的默认分辨率
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenHeight(Context context){
        return getDisplayMetrics(context).heightPixels;
    }
    public static int getScreenWidth(Context context){
        return getDisplayMetrics(context).widthPixels;
    }



    public static Date getDateFromString(String str ){
        // Expects text in the form yyyy/MM/dd HH:mm. Any parse failure, including null input,
        // yields the current time instead of null, so callers cannot tell bad text from the
        // present moment.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        Date date = null;
        try {
            //注意format的格式要与日期String的格式相匹配
            date = dateFormat.parse(str);
        } catch(Exception e) {
            date = new Date();
        }
        return date;
    }


    /**
     * 单位转换
     */
    public static int convertPx(Context context,int num) {
        // Halves a design value and rounds half up before the dp conversion: 75 gives 37.5 + 0.5 =
        // 38. Negative input truncates toward zero, so -3 gives -1.
        float tNum = num / 2.0F + 0.5F;
        return DisplayUtil.dip2px(context, (int)tNum);
    }

    public static int convertSp(int num) {
        // Same halving with no unit conversion: 31 gives 15.5 + 0.5 = 16.
        float tNum = num / 2.0F + 0.5F;
        return (int)tNum;
    }

    /**
     * 单位转换
     */
    public static int convertPaintPx(Context context,int num) {
        // Same halving, then the sp-to-pixel conversion used for text sizes.
        float tNum = num / 2.0F + 0.5F;
        return DisplayUtil.sp2px(context, (int)tNum);
    }


    /**
     * 颜色转换
     * @param text 颜色字符串
     * @param defaultColor 默认颜色
     */
    public static int convertColor(String text, String defaultColor) {
        // Only the default color string is parsed here, because the int overload catches its own
        // errors. An unparsable default is therefore what falls back to #333333.
        try {
            return convertColor(text,Color.parseColor(defaultColor));
        } catch (Exception e) {
            return Color.parseColor("#333333");
        }
    }

    /**
     * Returns defaultColor for empty, malformed or unrecognized text. Three forms are accepted:
     * '#' followed by 3, 6 or 8 hex digits; rgba(r,g,b,a) with alpha from 0 to 1; and bare hex
     * without the '#'.
     */
    public static int convertColor(String text, int defaultColor){
        try {
            if (TextUtils.isEmpty(text)) {
                return defaultColor;
            }
            String color = text.toLowerCase();
            if (color.charAt(0) == '#') {
                int len = color.length();
                // The short form doubles each digit, so "#abc" becomes "#aabbcc". Any length other
                // than 4, 7 or 9 becomes an empty string, which parseColor rejects, so the default
                // is returned.
                if (len == 4) {
                    color = "#" + color.charAt(1) + color.charAt(1)
                            + color.charAt(2) + color.charAt(2) + color.charAt(3)
                            + color.charAt(3);
                }else if (len == 7) {
                    // do nothing
                }else if (len == 9) {
                    // do nothing
                } else {
                    // error
                    color = "";
                }
                return  Color.parseColor(color);
            }else if (color.startsWith("rgba")) {
                {
                    // 改代码没有考虑百分比
                    color = color.replace("rgba", "").replace("(", "").replace(")", "").replace(" ", "");
                    // After the word and brackets are stripped, "rgba(255, 0, 0, 0.5)" splits into
                    // four parts. Any other number of parts falls through to the default.
                    String arr [] = color.split(",");
                    if ( arr.length == 4){
                        // Alpha is scaled and rounded: 0.5 gives 127.5 + 0.5 = 128. Values above 1
                        // are capped at 255.
                        int alpha = (int) (Float.parseFloat(arr[3]) * 255 + 0.5F);
                        if (alpha > 255) {
                            alpha = 255;
                        }
                        return Color.argb(alpha
                                , Integer.parseInt(arr[0])
                                , Integer.parseInt(arr[1])
                                , Integer.parseInt(arr[2])
                        );
                    }
                }
            }else{
                // Uses the original text rather than the lowercased copy, so "ff0000" is parsed as
                // "#ff0000".
                return Color.parseColor("#"+text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;

    }


    /**
     * 颜色转换
     * @param text 颜色字符串
     */
    public static String convertColorHex(String text) {
        // Returns a string instead of an int and falls back to the input itself. A '#' value of
        // the wrong length comes back as an empty string rather than as the input.
        String defaultColor = text;
        try {
            if (TextUtils.isEmpty(text)) {
                return defaultColor;
            }
            String color = text.toLowerCase();
            if (color.charAt(0) == '#') {
                int len = color.length();
                if (len == 4) {
                    color = "#" + color.charAt(1) + color.charAt(1)
                            + color.charAt(2) + color.charAt(2) + color.charAt(3)
                            + color.charAt(3);
                }else if (len == 7) {
                    // do nothing
                }else if (len == 9) {
                    // do nothing
                } else {
                    // error
                    color = "";
                }
                return color;
            }else if (color.startsWith("rgba")) {
                // rgba text goes to parse with its original casing, and the alpha value is dropped
                // there.
                return parse(text);
            }else{
                return "#"+text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }


    /**
     * Turns rgba text into #rrggbb hex and drops alpha, so "rgba(255, 0, 16, 0.5)" gives
     * "#ff0010". Text starting with '#', and anything the pattern does not match, comes back
     * unchanged.
     */
    public static String parse(String cssColorString) {
        if (cssColorString.matches(HEX_FORMAT)) {
            return cssColorString;
        }
        int r, g, b;
        Pattern rgbaPattern = Pattern.compile(RGBA_FORMAT);
        Matcher matcher = rgbaPattern.matcher(cssColorString);
        if (matcher != null && matcher.matches() ) {
            if (matcher.groupCount() == 4 ) {
                r = Integer.parseInt(matcher.group(1));
                g = Integer.parseInt(matcher.group(2));
                b = Integer.parseInt(matcher.group(3));
                return String.format("#%02x%02x%02x",r,g,b);
            }
        }
        return cssColorString;
    }


    /**
     * 获取一个URL里面的宽和高
     * 第一个是宽 第二个是高
     */
    public static float [] calculateWH(String path){
        // The result is {width, height} and stays {0, 0} when no size can be read.
        float [] wh = new float[2] ;

        if (TextUtils.isEmpty(path)) {
            return wh;
        }

        try{
            // Reduces a full URL to its path so that query text after the size is dropped. When
            // the string is not a valid URI, the raw text is used instead.
            URI uri = new URI(path);
            path = uri.getPath();
        }catch (URISyntaxException e){
            e.printStackTrace();
        }

        int idx ;
        // The size is whatever follows the last underscore, so "/pic/banner_750x300" gives {750,
        // 300}. A suffix with an extension, such as "750x300.jpg", fails on the height and leaves
        // {750, 0}, because the width was already stored.
        idx = path.lastIndexOf("_");
        if (idx == -1) {
            return wh;
        }
        String version = path.substring(idx + 1);
        try {
            String [] tArray = version.split("[xX]");
            if (tArray.length != 2) {
                return wh;
            }
            wh[0] = Float.valueOf(tArray[0]);
            wh[1] = Float.valueOf(tArray[1]);
        }catch (Exception e){
            e.printStackTrace();
        }

        return wh;
    }

    /**
     * 计算宽度比高度，或者 高比宽
     * @param isWidthFrist 如果是true 就是 宽/高 如果是false 就是高比宽
     */
    public static float calculateRatio(String path,  boolean isWidthFrist) {

        // Reads the same suffix as calculateWH but skips the URI step, so everything after the
        // last underscore must be WxH. "_750x300" gives 2.5 with isWidthFrist true and 0.4 with
        // false. A zero divisor gives Infinity or NaN rather than an exception, and any other
        // failure returns 0.
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        int idx = path.lastIndexOf("_");
        if (idx == -1) {
            return 0;
        }
        String version = path.substring(idx + 1);
        try {
            String [] tArray = version.split("[xX]");
            if (tArray.length != 2) {
                return 0;
            }
            float tw = Float.valueOf(tArray[0]);
            float th = Float.valueOf(tArray[1]);
            if (isWidthFrist) {
                return tw / th ;
            }else{
                return th / tw;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }




    /**
     * 分割数据
     */
    public static <T> List<List<T>> splitList(List<T> list, int pageSize) {

        // Splits the list in order, starting a new page whenever the index is a multiple of
        // pageSize. Five items with pageSize 2 give [[a, b], [c, d], [e]]. A null or empty list,
        // or a pageSize of 0, gives an empty result.
        List<List<T>> listArray = new ArrayList<List<T>>();
        if (null == list || list.isEmpty() || (pageSize == 0)) {
            return listArray;
        }

        int listSize = list.size();
        List<T> subList = null;
        for (int i = 0; i < listSize; i++) {
            if (i % pageSize == 0) {
                subList = new ArrayList<T>();
                listArray.add(subList);
            }
            subList.add(list.get(i));
        }
        return listArray;
    }

    /**
     * 组装曝光需要的字符串编码
     */
    public static String getReportParams(String pageCode,String pageType,String version,String sectionOrder,String sectionCode,String appid){
        // Dashes and underscores are stripped from pageType and sectionCode because those
        // characters act as separators in the result.
        if (!TextUtils.isEmpty(pageType)) {
            pageType = pageType.replaceAll("[-_]", "");
        }
        if (!TextUtils.isEmpty(sectionCode)) {
            sectionCode = sectionCode.replaceAll("[-_]", "");
        }
        String result = "";
        result = result.concat(TextUtils.isEmpty(pageCode) ? "" : pageCode);


        if (!TextUtils.isEmpty(pageType)) {
            result = result//
                    .concat("-")//
                    .concat(TextUtils.isEmpty(pageType) ? "" : pageType);
        }

        // The version, section order and section code slots are always written, even when empty,
        // so their positions stay fixed. For example, pageCode "home", pageType "a-b", version
        // "3", sectionOrder "1", sectionCode "s_1" and no appid give "home-ab_3_1_s1".
        result = result//
                .concat("_")//
                .concat(TextUtils.isEmpty(version) ? "" : version)//
                .concat("_")//
                .concat(TextUtils.isEmpty(sectionOrder) ? "" : sectionOrder)//
                .concat("_")//
                .concat(TextUtils.isEmpty(sectionCode) ? "" : sectionCode);
        // appid is added only when present, as a fifth underscore-separated field.
        if (!TextUtils.isEmpty(appid)) {
            result = result.concat("_").concat(appid);
        }
        return result;
    }




}
