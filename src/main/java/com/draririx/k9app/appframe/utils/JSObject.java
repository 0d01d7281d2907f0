package com.draririx.k9app.appframe.utils;

/**
 * 网页 JS 调用对象（WebviewSetUtil 以 "jsObject" 注册），页面方法按需添加
 */
public class JSObject {
}
