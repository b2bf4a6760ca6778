package com.lorrerio.app.photorecovery;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The grid of found files: each cell shows its picture and a check box that carries the path as
 * its tag and calls RecoveryActivity.addItems when clicked (android:onClick in list_item).
 */
public class ListAdapter extends BaseAdapter {
    private final RecoveryActivity activity;
    private final ArrayList<String> paths;

    public ListAdapter(RecoveryActivity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.list_item, parent, false);
        }
        String path = paths.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Thumbnails are decoded at an eighth of the picture's size.
        options.inSampleSize = 8;
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(path, options));
        CheckBox check = view.findViewById(R.id.check);
        check.setTag(path);
        check.setChecked(RecoveryActivity.checkedItems.contains(path));
        return view;
    }
}
