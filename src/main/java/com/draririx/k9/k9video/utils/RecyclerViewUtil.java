package com.draririx.k9.k9video.utils;

/**
 * RecyclerView 辅助（调用处只创建实例）
 */
public class RecyclerViewUtil {
}
