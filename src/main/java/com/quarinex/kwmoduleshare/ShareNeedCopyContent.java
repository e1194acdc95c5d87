package com.quarinex.kwmoduleshare;

/**
 * 标记接口：分享前需要把推荐理由或链接复制到剪贴板的渠道
 */
public interface ShareNeedCopyContent {
}
