package com.lorlera.customapplication.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lorlera.customapplication.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {
	public static final String IMAGE_BASE="http://img.cdn.example/";
	public static final String NETWORK_IMAGE_SIZE_FORMAT1 = "?imageMogr2/format/webp/quality/60";

    public static void displayImage(String url, ImageView imageView){
        // formatImage runs here and again inside the three-argument overload, but the second pass
        // changes nothing because the first appended a query containing '?'.
        displayImage(formatImage(url), imageView, null);
    }
	
	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        // Example: "/a/b.jpg" becomes IMAGE_BASE + "a/b.jpg". A bare "/" fails the length check,
        // keeps its slash and becomes IMAGE_BASE + "/".
        if(!TextUtils.isEmpty(url)&&!url.startsWith("http")&&!url.startsWith("file://")&&!url.startsWith("drawable://")){
            if(url.startsWith("/")&&url.length()>1){
                url = url.substring(1);
            }
            url = IMAGE_BASE+url;
        }

        url = formatImage(url);
        if(options ==null)
		    ImageLoader.getInstance().displayImage(url, imageView);
        else
        	ImageLoader.getInstance().displayImage(url, imageView, options);
        
	}

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener imageLoadingListener) {
        if(!TextUtils.isEmpty(url)&&!url.startsWith("http")&&!url.startsWith("file://")&&!url.startsWith("drawable://")){
            if(url.startsWith("/")&&url.length()>1){
                url = url.substring(1);
            }
            url = IMAGE_BASE+url;
        }
        url = formatImage(url);
        // The tag holds the last url requested for this view, so rebinding a view to the same url
        // does not reload it. An empty url always passes the check, so the loader still handles
        // the empty case.
        Object tag = imageView.getTag(R.id.tag_imageview);
        if(!TextUtils.equals(url,tag==null?"":tag.toString())
                ||TextUtils.isEmpty(url)){
            imageView.setTag(R.id.tag_imageview,url);
            if(options ==null)
                ImageLoader.getInstance().displayImage(url, imageView, imageLoadingListener);
            else
                ImageLoader.getInstance().displayImage(url, imageView, options, imageLoadingListener);
        }

    }


    private static String formatImage(String url){
        // Null and empty both become "", so the caller never receives null.
        if(TextUtils.isEmpty(url)){
            url = "";
        }else if(!(url.startsWith("drawable://")
                ||url.startsWith("file://")
                ||url.contains("?"))){
            // A url that already has a query is left as it is, as in GlideLoader.
            url = new StringBuilder(url).append(NETWORK_IMAGE_SIZE_FORMAT1).toString();
        }
        return url;
    }

    public static void displayImageForChat(String imageUrl, ImageView imageView) {
        imageUrl = imageUrl != null && imageUrl.startsWith("http") ? imageUrl : "file://error";
        DisplayImageOptions chatHeadOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.chat_icon).cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoaderUtil.displayImage(imageUrl, imageView, chatHeadOptions);
        
    }
	

    /** Options that show failRes only when an image fails or has no url, cached in memory and on disk. */
    public static DisplayImageOptions createDisplayImageOptionsOnlyFail(int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
