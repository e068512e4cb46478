/*
 * Fragment base whose view is built ahead of time. Subclasses call setContentView, usually in
 * onCreate, to store a root view, and onCreateView hands that same root back to the framework.
 * findViewById searches only this stored root, so it returns null until a content view has been
 * set.
 */
package com.synovik.yqby.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {
	protected View root;
	private boolean isCreated;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;
	}

	public void setContentView(View view) {
		root = view;
	}

	public void setContentView(int vid) {
		root = View.inflate(getActivity(), vid, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The stored root may still sit inside the parent from an earlier view creation. Detaching
		// it first avoids handing the framework a view that already has a parent, which Android
		// rejects when the view is added.
		if (root != null) {
			ViewGroup vp = (ViewGroup) root.getParent();
			if (vp != null) {
				vp.removeView(root);
			}
		}

		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onShow() {
	}

	public void onLeave() {
	}

	public View findViewById(int vid) {
		if (root != null) {
			return root.findViewById(vid);
		}
		return null;
	}

	public boolean isCreated() {
		return isCreated;
	}

	@Override
	public void onDetach() {
		// 重置子FragmentManager，失败时忽略
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		// super.onDetach runs after the reset whether or not the reflection succeeded.
		super.onDetach();
	}
}
