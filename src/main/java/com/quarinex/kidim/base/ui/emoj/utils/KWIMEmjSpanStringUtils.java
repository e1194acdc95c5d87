/*
 * Turns bracketed emoji keys in a text into inline images. getEmotionContentSync finds each key
 * and asks StickerPackDataParseHelper for an image source for the given scene type. Over each key
 * that has a source, it sets a square bitmap scaled from the TextView's text size.
 * getEmotionContentAsync runs the same work on an io thread and hands the result to a callback on
 * the main thread.
 */
package com.quarinex.kidim.base.ui.emoj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.quarinex.component.file.KWPicUtils;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.ui.emoj.StickerPackDataParseHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KWIMEmjSpanStringUtils {
    public static SpannableString getEmotionContentSync(String sceneType, final Context context, final TextView tv, String source) {
        SpannableString spannableString = new SpannableString(source);
        try {
            // If context is null this call throws, the catch below logs it, and the source comes
            // back without spans; any spans set before a failure are kept.
            context.getResources();
            // Matches a bracket pair around one or more CJK ideographs or word characters, such as
            // [smile].
            String regexEmotion = "\\[([\u4e00-\u9fa5\\w])+\\]";
            Pattern patternEmotion = Pattern.compile(regexEmotion);
            Matcher matcherEmotion = patternEmotion.matcher(spannableString);
            while (matcherEmotion.find()) {
                String key = matcherEmotion.group();
                String imgSource = StickerPackDataParseHelper.kwFilterSmallEmojiUrl(sceneType, key);
                int start = matcherEmotion.start();
                // Keys with no image source stay as plain text.
                if (!TextUtils.isEmpty(imgSource)) {
                    // The text size is cut to an int before it is scaled by 1.3; for example 15.5f
                    // gives 15 * 13 / 10 = 19 pixels.
                    int size = (int) tv.getTextSize() * 13 / 10;
                    Bitmap bitmap = Bitmap.createScaledBitmap(KWPicUtils.kwObtainBitmap(context, imgSource), size, size, true);
                    ImageSpan imageSpan = new ImageSpan(context, bitmap);
                    spannableString.setSpan(imageSpan, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Throwable throwable) {
            KWLogUtils.e("emjjjjjjjj", throwable);
        }
        return spannableString;
    }

    public static void getEmotionContentAsync(final String sceneType, final Context context, final TextView tv, final String source, final EmjSpannelCallBack emjSpannelCallBack) {
        Observable.just(context).map(new Function<Context, SpannableString>() {
            @Override
            public SpannableString apply(Context aContext) throws Exception {
                return getEmotionContentSync(sceneType, context, tv, source);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SpannableString>() {
            @Override
            public void accept(SpannableString spannableString) throws Exception {
                emjSpannelCallBack.kwCallBackSpann(spannableString);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //do nothing.
            }
        });
    }

    public interface EmjSpannelCallBack {
        void kwCallBackSpann(SpannableString spannableString);
    }
}
