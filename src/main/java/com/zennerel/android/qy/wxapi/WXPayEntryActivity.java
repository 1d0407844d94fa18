/*
 * Adds nothing of its own to CommonWxPayRespAty except an empty initView.
 */
package com.zennerel.android.qy.wxapi;

import com.zennerel.client.wx.CommonWxPayRespAty;

/**
 * 微信支付结果页，类名和包名由微信 SDK 规定
 */
public class WXPayEntryActivity extends CommonWxPayRespAty {

    @Override
    protected void initView() {
        //布局中没有需要初始化的控件
    }
}
