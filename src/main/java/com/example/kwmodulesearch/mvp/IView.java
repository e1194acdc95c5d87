package com.example.kwmodulesearch.mvp;

/**
 * describe:mvp 架构中View层必须实现的接口
 */
public interface IView {
}
