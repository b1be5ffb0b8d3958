/*
 * Base fragment that loads UserPrefs into mPrefs on create, binds injected view fields from the
 * created view through ActivityBase.bindInjectViews, and reports pause and resume to Baidu
 * StatService.
 */
package net.dramevel.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.mobstat.StatService;

import net.dramevel.prefs.UserPrefs;
import net.dramevel.ui.ActivityBase;

/** 
 * 基础Fragment基类
 * 
 */

public class FragmentBase extends Fragment {

	protected UserPrefs mPrefs;
	protected final String TAG = getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.mPrefs = UserPrefs.getInstance(getActivity());

		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds the @InjectView fields from the new view (no RoboGuice injector runs).
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ActivityBase.bindInjectViews(this, FragmentBase.class, view);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		// mPrefs is fetched again if still null, so subclasses can use it after resuming.
		if (this.mPrefs == null) {
			this.mPrefs = UserPrefs.getInstance(getActivity());
		}

		super.onResume();
		StatService.onResume(this);
	}
}
