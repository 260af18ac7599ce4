package com.quariria.key.progress;

/**
 * 进度监听器
 *
 */
public interface ProgressListener {
    /**
     * 进度更新
     *
     * @param progress 当前进度
     */
    void onProgress(int progress);

    /**
     * 进度完成
     */
    void onComplete();
}
