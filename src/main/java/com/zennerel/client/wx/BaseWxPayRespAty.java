/*
 * Receives WeChat pay results that the SDK delivers to this activity. onCreate builds an IWXAPI
 * and hands it the launching intent, and onNewIntent does the same for any later intent, so the
 * SDK calls back onResp on this object. onResp ignores responses that are not pay commands and
 * sorts pay responses by errCode into one of three abstract hooks: success, user cancel, or
 * failure with the code and raw message. wxApi is set in onCreate before onNewIntent uses it.
 */
package com.zennerel.client.wx;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zennerel.client.mvp.ui.aty.base.BaseTitleAty;
import com.zennerel.client.mvp.ui.view.BaseView;
import com.zennerel.client.mvp.ui.view.DataLoadView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付响应Aty，实现了IWXAPIEventHandler，负责接收支付成功与否的回调
 */
public abstract class BaseWxPayRespAty extends
        BaseTitleAty implements DataLoadView, BaseView, IWXAPIEventHandler {
    
    /**
     * Created in onCreate; onNewIntent uses it without a null check, so it relies on onCreate
     * having run first.
     */
    private IWXAPI wxApi;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //接收微信支付返回结果
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the intent and, when it carries an SDK message, calls back onReq or
        // onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this newest intent rather
        // than the launch intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    
    @Override
    public void onReq(BaseReq baseReq) {
        
    }
    
    @Override
    public void onResp(BaseResp baseResp) {
        // 微信支付类型的响应
        if ( baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ) {
            // For example, ERR_USER_CANCEL goes to onPayCancel, while any code other than ERR_OK
            // and ERR_USER_CANCEL, such as ERR_SENT_FAILED, goes to onPayFail with errStr.
            int errCode = baseResp.errCode;
            String errStr = baseResp.errStr;
            if ( errCode == BaseResp.ErrCode.ERR_OK ) {//成功
                onPaySuccess();
            } else if ( errCode == BaseResp.ErrCode.ERR_USER_CANCEL ) {//用户取消
                onPayCancel();
            } else {//失败
                onPayFail( errCode,errStr);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * 支付成功回调
     */
    public abstract void onPaySuccess();
    
    /**
     * 支付失败回调
     *
     * @param errCode 错误码
     * @param msg     原始错误信息
     */
    public abstract void onPayFail(int errCode,String msg);
    
    /**
     * 支付取消回调
     */
    public abstract void onPayCancel();
}
