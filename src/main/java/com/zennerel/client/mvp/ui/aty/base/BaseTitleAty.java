/*
 * Abstract Activity base whose only contract is the initView hook.
 */
package com.zennerel.client.mvp.ui.aty.base;

import android.app.Activity;

/**
 * 页面基类：子类设置布局后在 initView 中初始化控件
 */
public abstract class BaseTitleAty extends Activity {

    protected abstract void initView();
}
