/*
 * Lets a screen show and close a loading progress indicator.
 */
package com.obtevo.base;

public interface ActivityHandle {
    /**
     * 数据加载提示 显示进度
     */
    public void showProgress();

    /**
     * 关闭进度
     */
    public void closeProgress();

}
