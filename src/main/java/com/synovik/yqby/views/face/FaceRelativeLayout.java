/*
 * An emoji panel that builds one seven-column GridView per page from FaceConversionUtil's pages
 * and puts them in the vp_contains pager. Tapping a cell edits the EditText given to bindEditText.
 * A face is inserted at the cursor as an image-spanned code; the delete cell removes backwards.
 * onItemClick reads etInput directly, so bindEditText must run before the first tap.
 */
package com.synovik.yqby.views.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synovik.yqby.R;
import com.synovik.yqby.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：表情分页放在 vp_contains 里，每页一个 GridView，最后一格是删除键；
 * 点表情把代码以图片形式插入绑定的输入框
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
	private static final int COLUMNS = 7;

	private EditText etInput;

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.custom_facerelativelayout, this);
		List<View> pages = new ArrayList<View>();
		// getEmojiLists reads the asset file on this thread if no earlier call has loaded it.
		for (List<FaceConversionUtil.Face> faces : FaceConversionUtil.getInstace().getEmojiLists(context)) {
			GridView gv = new GridView(context);
			gv.setNumColumns(COLUMNS);
			gv.setAdapter(new FaceAdapter(faces));
			gv.setOnItemClickListener(this);
			pages.add(gv);
		}
		ViewPager vp = (ViewPager) findViewById(R.id.vp_contains);
		vp.setAdapter(new ViewPagerAdapter(pages));
	}

	public void bindEditText(EditText et) {
		etInput = et;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FaceConversionUtil.Face face = (FaceConversionUtil.Face) parent.getItemAtPosition(position);
		Editable text = etInput.getText();
		// getSelectionStart is -1 when the field has no selection; clamping to 0 inserts at the
		// start.
		int cursor = Math.max(etInput.getSelectionStart(), 0);
		if (face.code == null) {
			// 删除键：光标前是表情就删整个代码，否则删一个字
			if (cursor > 0) {
				// Looks for an ImageSpan overlapping the character just before the cursor. If
				// there is one, the delete runs from the span's start to the cursor, so "[微笑]" (4
				// characters) goes in one tap. Otherwise only one character is removed. At cursor
				// 0 nothing happens.
				ImageSpan[] spans = text.getSpans(cursor - 1, cursor, ImageSpan.class);
				text.delete(spans.length > 0 ? text.getSpanStart(spans[0]) : cursor - 1, cursor);
			}
		} else {
			text.insert(cursor, FaceConversionUtil.getInstace().addFace(getContext(), face.id, face.code));
		}
	}

	private static class FaceAdapter extends BaseAdapter {
		private final List<FaceConversionUtil.Face> faces;

		FaceAdapter(List<FaceConversionUtil.Face> faces) {
			this.faces = faces;
		}

		@Override
		public int getCount() {
			return faces.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the Face itself; onItemClick reads it back through getItemAtPosition and
			// checks its code.
			return faces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused, and only the image resource is reset for the new
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face, parent, false);
			}
			((ImageView) convertView.findViewById(R.id.item_iv_face)).setImageResource(faces.get(position).id);
			return convertView;
		}
	}
}
