package com.nortania.acumen.ui;

/**
 * 表示组件或对象需要根据主题支持动态刷新
 *
 */
public interface IThemeAware {
    /**
     * 应用当前主题
     */
    void applyTheme();
}
