/*
 * Declares a null presenter on top of MvpActivity and adds nothing else.
 */
package com.lorrato.android.activity;

import app.base.MvpActivity;
import app.presenter.BasePresenter;

/**
 * 工作事件（例如：请假，报销，工作事项，这些）
 */
public class MatterActivity extends MvpActivity {

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
