/*
 * Forwards loading-dialog show and dismiss to the host activity. When the host is not a
 * BaseActivity, or getActivity returns null, both calls do nothing.
 */
package com.lk.zw.pay.fragment;

import android.app.Fragment;

import com.lk.zw.pay.activity.BaseActivity;

/**
 * Fragment 的基类：加载中的对话框由所在的界面显示
 */
public class BaseFragment extends Fragment {

	public void showLoadingDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showLoadingDialog();
		}
	}

	public void dismissLoadingDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).dismissLoadingDialog();
		}
	}
}
