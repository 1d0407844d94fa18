/*
 * Concrete pay-result screen that inflates its layout, calls initView, then forwards any SDK
 * response through WxPayRespReceiver as a local broadcast and closes itself. Because onResp is
 * overridden without calling super, the parent's pay-type check and three pay hooks are bypassed
 * here, and their bodies are empty.
 */
package com.zennerel.client.wx;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zennerel.android.qy.R;
import com.zennerel.client.bean.BaseEntity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public abstract class CommonWxPayRespAty extends BaseWxPayRespAty {
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        initView();
    }
    
    /**
     * No command-type check is made here, so a response of any type is broadcast.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        //将支付结果以广播发送
        WxPayRespReceiver.sendWxResp(this, baseResp);
        // Closes the screen right after sending, so the result is acted on only by whatever
        // receiver is registered, not by this activity.
        finish();
    }
    
    @Override
    public void onDataLoaded(BaseEntity model, int returnTag) {
    
    }
    
    @Override
    public void onLoadFail(int returnTag, String msg) {
    
    }
    
    @Override
    public void onDataLoaded(BaseEntity model) {
    
    }
    
    @Override
    public void onPaySuccess() {
    
    }
    
    @Override
    public void onPayFail(int errCode, String msg) {
    
    }
    
    @Override
    public void onPayCancel() {
    
    }
    
    @Override
    public void onMessage(String msg) {
    
    }
}
