package com.lantatix.ddaykbd.installer;

import android.support.v4.app.Fragment;

/**
 * Installer 단계별 Fragment 기본 Class
 */
public abstract class InstallStepFragment extends Fragment {
	/**
	 * @return fragment의 title 정보를 리턴, Title에는 버튼 텍스트 등 사용
	 */
	public abstract int getTitleId();

	/**
	 * @return fragment Skip 여부.
	 */
	public boolean isSkippable() {
		// No step is skippable unless a subclass overrides this.
		return false;
	}
}
