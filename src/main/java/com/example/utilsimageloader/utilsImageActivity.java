/*
 * Walks all of external storage for image files, sorts them newest-modified first and hands their
 * paths to utilsMyAdapter. The shared selection list is replaced before the grid is built. The
 * finish button only sets the result code and closes; the chosen paths travel through the static
 * list, not through an Intent.
 */
package com.example.utilsimageloader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.example.utils.utilsMyAdapter;
import com.example.zxy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 选图：网格列出外部存储上的图片（新的在前），勾选后点“完成”，路径留在
 * utilsMyAdapter.mSelectedImage，结果码 123。
 */
public class utilsImageActivity extends Activity {
	public static final int RESULT_PICKED = 123;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utils_image_activity);
		// Must come before the adapter is set, because cells read the selection while binding.
		utilsMyAdapter.mSelectedImage = new LinkedList<String>();
		List<File> files = new ArrayList<File>();
		scan(Environment.getExternalStorageDirectory(), files);
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// b before a gives descending order, e.g. a file modified at 200 sorts ahead of
				// one modified at 100.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		List<String> paths = new ArrayList<String>();
		for (File f : files) {
			paths.add(f.getAbsolutePath());
		}
		((GridView) findViewById(R.id.id_gridView)).setAdapter(new utilsMyAdapter(this, paths));
		findViewById(R.id.id_choose_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_PICKED);
				finish();
			}
		});
	}

	/** 图片文件，跳过隐藏目录。 */
	private static void scan(File dir, List<File> out) {
		File[] list = dir.listFiles();
		// listFiles gives null for an unreadable directory; it is skipped, and the scan of the
		// others goes on.
		if (list == null) {
			return;
		}
		for (File f : list) {
			if (f.getName().startsWith(".")) {
				continue;
			}
			if (f.isDirectory()) {
				scan(f, out);
			} else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp)")) {
				out.add(f);
			}
		}
	}
}
