package net.dramevel.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;

import net.dramevel.prefs.UserPrefs;

/** 
 * 基础Fragment基类
 * 
 */

public class FragmentBase extends Fragment {

	protected UserPrefs mPrefs;
	protected final String TAG = getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so mPrefs is ready early in the lifecycle.
		this.mPrefs = UserPrefs.getInstance(getActivity());

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume for page statistics.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		// Fetched again if still null.
		if (this.mPrefs == null) {
			this.mPrefs = UserPrefs.getInstance(getActivity());
		}

		super.onResume();
		StatService.onResume(this);
	}
}
