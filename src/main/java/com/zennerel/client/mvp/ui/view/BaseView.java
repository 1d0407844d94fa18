/*
 * View contract with a single hook for passing a message string.
 */
package com.zennerel.client.mvp.ui.view;

public interface BaseView {

    void onMessage(String msg);
}
