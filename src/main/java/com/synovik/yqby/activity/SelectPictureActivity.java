/*
 * Lets the user pick up to maxNum local images from a grid and returns the chosen absolute paths
 * to the caller. loadPictures fills pictures once in onCreate by walking DCIM and Pictures
 * recursively. PictureAdapter draws each entry and marks those found in selectedPicture, and
 * onItemClick toggles entries in that list. Every exit goes through finishWith: OK returns
 * selectedPicture, while the back button and system Back return originalPicture unchanged.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseControlActivity;
import com.synovik.yqby.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择图片：列出相册（DCIM、Pictures 目录）里的图片，新的在前，最多选 maxNum 张，
 * 确定后把绝对路径放在 intent_selected_picture 里带回（resultCode 0，PublishTaskActivity 按 0 取）
 */
public class SelectPictureActivity extends BaseControlActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Upper limit on the selection, read once from the intent; the OK button shows it as the
	 * denominator.
	 */
	private int maxNum;
	// 进来时已选的图片，返回键原样带回
	private ArrayList<String> originalPicture;
	/**
	 * Paths in the order they were picked; a path never appears twice, because onItemClick removes
	 * a path that is already present instead of adding it again.
	 */
	private ArrayList<String> selectedPicture;
	/**
	 * Filled once in onCreate; grid positions index straight into this list.
	 */
	private final List<String> pictures = new ArrayList<String>();

	private Button btnOk;
	private PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select_picture);

		// Falls back to 3 when the caller passes no limit.
		maxNum = getIntent().getIntExtra(Constant.INTENT_MAX_NUM, 3);
		originalPicture = getIntent().getStringArrayListExtra(Constant.INTENT_SELECTED_PICTURE);
		if (originalPicture == null) {
			originalPicture = new ArrayList<String>();
		}
		// A copy rather than the same list, so toggling items leaves originalPicture intact for
		// the back path.
		selectedPicture = new ArrayList<String>(originalPicture);

		findViewById(R.id.btn_back).setOnClickListener(this);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		// pictures must be filled before the adapter is attached, because the adapter reads the
		// list directly.
		loadPictures();
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PictureAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Shows the starting count; for example, two incoming paths with maxNum 3 give "确定(2/3)".
		refreshOkBtn();
	}

	/**
	 * 扫描 DCIM 和 Pictures 下的图片，按修改时间新的在前
	 */
	private void loadPictures() {
		List<File> files = new ArrayList<File>();
		scanDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
		scanDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				// The arguments are swapped so the larger lastModified sorts first: a file stamped
				// 2000 comes before one stamped 1000. Long.compare avoids the overflow that
				// subtracting two longs could cause.
				return Long.compare(rhs.lastModified(), lhs.lastModified());
			}
		});
		for (File file : files) {
			pictures.add(file.getAbsolutePath());
		}
	}

	private void scanDir(File dir, List<File> files) {
		// listFiles returns null when the directory is missing or unreadable; such a directory
		// adds nothing.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Lower-casing lets "IMG_1.JPG" pass the extension test as well as "img_1.jpg".
			String name = child.getName().toLowerCase();
			if (child.isDirectory()) {
				scanDir(child, files);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				files.add(child);
			}
		}
	}

	private void refreshOkBtn() {
		btnOk.setText("确定(" + selectedPicture.size() + "/" + maxNum + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = pictures.get(position);
		// Tapping a selected picture always deselects it, even at the limit, so the user can free
		// a slot.
		if (selectedPicture.contains(path)) {
			selectedPicture.remove(path);
		} else if (selectedPicture.size() >= maxNum) {
			Toast.makeText(this, "最多只能选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selectedPicture.add(path);
		}
		// Redraws the grid so the check marks follow the new selection.
		adapter.notifyDataSetChanged();
		refreshOkBtn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			finishWith(selectedPicture);
			break;
		case R.id.btn_back:
			finishWith(originalPicture);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWith(originalPicture);
	}

	/**
	 * PublishTaskActivity 收到 resultCode 0 就用带回的列表替换已选图片，所以返回时也带回原列表
	 */
	private void finishWith(ArrayList<String> result) {
		Intent data = new Intent();
		data.putStringArrayListExtra(Constant.INTENT_SELECTED_PICTURE, result);
		// OK and back both use this result code; only the attached list differs.
		setResult(RESULT_CANCELED, data);
		finish();
	}

	private class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when the grid has no recycled cell to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectPictureActivity.this).inflate(R.layout.grid_item_picture, parent, false);
			}
			String path = pictures.get(position);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			ImageLoader.getInstance().displayImage(Constant.LOCAL_IMAGE_PREFIX + path, iv);
			// Both the image and the check mark are set on every call, because a recycled cell
			// still shows the previous path's state.
			convertView.findViewById(R.id.check).setVisibility(selectedPicture.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
