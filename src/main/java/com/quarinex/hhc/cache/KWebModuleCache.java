/*
 * Maps request URLs to files of locally cached web modules and wraps those files as WebView
 * responses. Module metadata added through addMeta fills metaMap. getModuleResource normalises the
 * URL, looks it up first in a per-URL memo map and then across each module's MetaModel, builds the
 * file path under KWebConfig.CONFIG_ROOTPATH, and opens the file as a 200 response with a wildcard
 * CORS header. Served URLs and other events are recorded newest first in a history list, but only
 * when KWebConfig.DDEBUG_ON is set. All state lives in one lazily created singleton.
 */
package com.quarinex.hhc.cache;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.quarinex.hhc.kit.KWebConfig;
import com.quarinex.hhc.model.MetaModel;
import com.quarinex.hhc.model.ResourceModel;
import com.quarinex.hhc.util.KWebLogUtils;
import com.quarinex.hhc.util.UrlChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Website缓存类
 */
public class KWebModuleCache {
    /**
     * WebView缓存类对象
     */
    private static KWebModuleCache instance;

    /**
     * 所有模块文件列表
     */
    private HashMap<String, MetaModel> metaMap = new HashMap<>();

    /**
     * Creates the list on first access, so callers get an empty list rather than null.
     */
    public List<Map<String,String>> getInterceptHistoryList() {
        if (null == interceptHistoryList) {
            interceptHistoryList = new ArrayList<>();
        }
        return interceptHistoryList;
    }

    /**
     * 拦截历史数据列表
     */
    private List<Map<String,String>> interceptHistoryList;

    /**
     * Memo from normalised URL to the ResourceModel already found for it, so repeat requests skip
     * the scan over metaMap.
     */
    private HashMap<String, ResourceModel> resourceModelHashMap = new HashMap<>();

    private KWebModuleCache() {
    }

    public static KWebModuleCache getInstance() {
        if (null == instance) {
            instance = new KWebModuleCache();
        }
        return instance;
    }

    /**
     * 提供给文件管理类访问的所有文件列表
     *
     * @return
     */
    public HashMap<String, MetaModel> getMetaMap() {
        return metaMap;
    }


    /**
     * @param module 添加到内存中的模块名
     * @param model  添加到内存中的模块
     */
    public void addMeta(String module, MetaModel model) {
        // Null or empty names and null models are ignored; an existing entry with the same name is
        // replaced.
        if (!TextUtils.isEmpty(module) && null != model) {
            metaMap.put(module, model);
            KWebLogUtils.i("恭喜,加载模块" + module + " 版本" + model.getVersion() + "成功啦");
        }
    }

    /**
     * 网络正在判定拦截的资源，以便可以调试或者查出哪些url走了原来的接口
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse getModuleResource(String url) {
        //android 5以下不支持，直接返回NULL
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }

        // A null result from any branch below means no usable local file, and the WebView then
        // fetches the URL itself.
        WebResourceResponse result = null;
        if (!TextUtils.isEmpty(url)) {
            ResourceModel resVO = getResouceModel(url);
            if (null == resVO) {
                return null;
            }

            String localPath = getResouceLocalPath(resVO);
            if (null == localPath) {
                return null;
            }

            File file = new File(localPath);
            KWebLogUtils.i("hhhhhhhh" + url + "发现本地资源本地路径为:" + localPath);
            KWebLogUtils.i("hhhhhhh  " + url + "MINE是:" + resVO.getMime() + "编码是:" + resVO.getEncoding());
            // The file can be missing even though its metadata is loaded; the request is then only
            // logged and left to the network.
            if (!TextUtils.isEmpty(localPath) && file.exists()) {
                try {
                    // The header map is built once and shared by every later response; the
                    // Access-Control-Allow-Origin wildcard lets pages from other origins read the
                    // locally served files.
                    if (responseHeadMap == null) {
                        responseHeadMap = new HashMap<>();
                        responseHeadMap.put("Access-Control-Allow-Origin", "*");
                    }
                    // The open stream is handed to WebResourceResponse to be read when serving;
                    // any exception while opening it or building the response gives null.
                    InputStream is = new FileInputStream(file);
                    result = new WebResourceResponse(resVO.getMime(), resVO.getEncoding(), 200, "ok", responseHeadMap, is);
                    addTointerceptHistoryList(url, resVO.getModule());
                    KWebLogUtils.i("hhhhhhhh" + url + "返回本地资源，有加上跨域设置");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
            } else {
                KWebLogUtils.i("hhhhhhhh" + url + "此资源实际已经不存在");
            }
        }
        return result;
    }

    private Map<String, String> responseHeadMap;

    private ResourceModel getResouceModel(String url) {
        url = UrlChange.change(url);
        //处理URL中拼写参数的问题
        try {
            String fixUrl = url;
            if (fixUrl.contains(".html?") || fixUrl.contains(".htm?")) {
                KWebLogUtils.i("hhhhhhhh" + url + "处理之前");
                int indexWen = fixUrl.indexOf("?");
                fixUrl = fixUrl.substring(0, indexWen);
                KWebLogUtils.i("hhhhhhhh" + fixUrl + "处理后是:" + fixUrl);
                url = fixUrl;
            }
        } catch (Throwable e) {
            KWebLogUtils.e("处理URL异常", e);
        }
        //先在资源MAP中查找
        ResourceModel result = resourceModelHashMap.get(url);
        // On a memo miss, modules are scanned in HashMap order and the first MetaModel that knows
        // the URL wins. A ResourceModel without a module name gets the metaMap key, which
        // getResouceLocalPath needs for the directory. The hit is then memoised under the
        // normalised URL.
        if (null == result) {
            for (String key : metaMap.keySet()) {
                MetaModel meta = metaMap.get(key);
                if (meta == null) continue;
                result = meta.getResourceModel(url);
                if (null != result) {
                    if (TextUtils.isEmpty(result.getModule())) {
                        result.setModule(key);
                    }
                    //缓存查询的资源，避免重复查询
                    resourceModelHashMap.put(url, result);
                    return result;
                }
            }
        } else {
            return result;
        }
        return null;
    }

    /**
     * Builds root/module/filename. For example, module "home" with filename "js/app.js" gives
     * <root>/home/js/app.js.
     */
    private String getResouceLocalPath(ResourceModel resVO) {
        String result = null;
        if (null != resVO) {
            StringBuffer sb = new StringBuffer(KWebConfig.CONFIG_ROOTPATH);
            sb.append(File.separator).append(resVO.getModule());
            sb.append(File.separator).append(resVO.getFilename());
            result = sb.toString();
        }
        return result;
    }

    /**
     * 记录拦截的url以便可以调试
     *
     * @param tname 拦截的路径
     * @param type  拦截类型
     */
    public void addTointerceptHistoryList(String tname, String type) {
        // Recording happens only in debug mode; KWeb also uses this method to store a check
        // timestamp in the "url" field.
        if (KWebConfig.DDEBUG_ON) {
            if (null == interceptHistoryList) {
                interceptHistoryList = new ArrayList<>();
            }
            // Capped at 1000 entries; once the list is full, new events are dropped and old ones
            // are kept.
            if (interceptHistoryList.size() < 1000) {
                Map<String, String> temp = new HashMap<>();
                temp.put("url", tname);
                temp.put("module", type);
                // Inserting at index 0 keeps the newest entry first.
                interceptHistoryList.add(0, temp);
            }
        }
    }
}
