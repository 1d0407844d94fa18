/*
 * View callbacks for a loaded entity or a failed load, optionally tagged to tell requests apart.
 */
package com.zennerel.client.mvp.ui.view;

import com.zennerel.client.bean.BaseEntity;

public interface DataLoadView {

    void onDataLoaded(BaseEntity model, int returnTag);

    void onLoadFail(int returnTag, String msg);

    void onDataLoaded(BaseEntity model);
}
