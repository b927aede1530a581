package com.prileria.layouts.svg;

/**
 * SVG类库基础配置
 */
public class LibConfig
{

    /**
     * 调试模式
     */
    public static final boolean DEBUG = false;
}
