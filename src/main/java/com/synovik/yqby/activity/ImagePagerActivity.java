/*
 * Pages through images whose paths, starting index and optional path prefix arrive as Intent
 * extras, building each page on demand as an ImageDetailFragment. A text indicator shows the
 * current page and the total through the viewpager_indicator string, refreshed on page change and
 * after each deletion. In edit mode the title bar's more button deletes the current image from the
 * urls list, which the adapter shares, then rebinds the adapter and repositions the pager. The
 * back button returns the possibly shortened list under INTENT_SELECTED_PICTURE, and the current
 * page survives recreation under STATE_POSITION.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.fragment.ImageDetailFragment;
import com.synovik.yqby.views.HackyViewPager;
import com.synovik.yqby.utils.Constant;

import java.util.ArrayList;

/**
 * 图片查看
 * 
 */
public class ImagePagerActivity extends BaseTitleActivity implements
		View.OnClickListener {

	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private ImagePagerAdapter mAdapter;
	private ArrayList<String> urls;
	private String imagePrefix;
	/**
	 * Read from the Intent; when true, btnMore becomes the delete button handled in onClick.
	 */
	private boolean editMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("任务图片");
		editMode = getIntent().getBooleanExtra(Constant.INTENT_EXTRA_KEY_IMAGE_EDIT_MODE, false);
		if(editMode){
			btnMore.setImageResource(R.drawable.selector_icon_del);
			btnMore.setVisibility(View.VISIBLE);
			btnMore.setOnClickListener(this);
		}
		
		// A tap on the root view finishes without setting the list result that gogoBack...
		View view = View.inflate(this,R.layout.image_detail_pager ,null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(view);

		pagerPosition = getIntent().getIntExtra(
				Constant.INTENT_EXTRA_KEY_IMAGES_INDEX, 0);
		urls = getIntent().getStringArrayListExtra(
				Constant.INTENT_EXTRA_KEY_IMAGES_ARR);
		imagePrefix = getIntent().getStringExtra(
				Constant.INTENT_EXTRA_KEY_IMAGE_PREFIX);

		mPager = (HackyViewPager) findViewById(R.id.pager);
		// The adapter holds the same urls list object, so removals in onClick change what it
		// serves.
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls,
				imagePrefix);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		// Starts at page 1; onPageSelected rewrites the text whenever the selected page changes.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				CharSequence text = getString(R.string.viewpager_indicator,
						arg0 + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// A saved position from recreation takes precedence over the index passed in the Intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the visible page so onCreate can restore it instead of the Intent index.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	@Override
	protected void setLeftBtnFinish() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
	
	private void goBack(){
		Intent data = new Intent();
		data.putExtra(Constant.INTENT_SELECTED_PICTURE, urls);
		// The caller gets the current list in the data Intent even though the result code is
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED, data);
		finish();
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<String> fileList;
		private String imagePrefix;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList,
				String imagePrefix) {
			super(fm);
			this.fileList = fileList;
			this.imagePrefix = imagePrefix;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages, and the indicator then shows a total of 0.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			// The prefix is prepended only when non-empty: prefix "img/" and path "a.jpg" load
			// "img/a.jpg".
			if (!TextUtils.isEmpty(imagePrefix)) {
				url = imagePrefix + url;
			}
			return ImageDetailFragment.newInstance(url);
		}

		public void setFileList(ArrayList<String> fileList) {
			this.fileList = fileList;
		}

	}

	@Override
	public void onClick(View v) {
		if(v.getId()==btnMore.getId()){
			if(urls != null){
				int pos = mPager.getCurrentItem();
				// Removes the displayed path from the shared list; when the list becomes empty,
				// goBack returns the empty list and finishes.
				urls.remove(pos);
				if(urls.isEmpty()){
					goBack();
				}
				mAdapter.setFileList(urls);
				// Setting the adapter again makes the pager rebuild its pages from the shortened
				// list.
				mPager.setAdapter(mAdapter);
				// For 5 images, deleting index 2 leaves 4 and 2 < 3, so the pager moves to index
				// 3; deleting index 0 stays at index 0.
				if(pos!=0&&pos<urls.size()-1){
					pos++;
				}
				mPager.setCurrentItem(pos);
				CharSequence text = getString(R.string.viewpager_indicator,
						mPager.getCurrentItem() + 1, mPager
								.getAdapter().getCount());
				indicator.setText(text);
			}
			Log.d("YQBY", "============="+mPager.getCurrentItem());
		}
	}

}
