package com.zenvonia.photo.snap.editor.camera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvonia.photo.snap.editor.camera.R;
import com.zenvonia.photo.snap.editor.camera.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class stickerItemsAdapter extends BaseAdapter {
    String path;
    int pos;
    Context context;
    /**
     * Display settings are shared from Constants, so changing them there alters every list that
     * uses them.
     */
    DisplayImageOptions options = Constants.optionsadapter;
    private List<String> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public stickerItemsAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Before the first addList the list is null, so the view sees zero rows.
        if (items != null) {
            return this.items.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View view1 = view;
        ViewHolder viewHolder = null;
        // Only a fresh row is inflated and given a holder; a recycled row already carries one in
        // its tag, which is read back below.
        if (view1 == null) {
            viewHolder = new ViewHolder();
            view1 = inflater.inflate(R.layout.sticker_item, null);
            viewHolder.image = view1.findViewById(R.id.ivSticker);
            view1.setTag(viewHolder);
        }

        Log.e("Shape Path", "assets://" + path + "/" + items.get(position));

        viewHolder = (ViewHolder) view1.getTag();
        imageLoader.displayImage("assets://" + path + "/" + items.get(position), viewHolder.image, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        // The file name stays on the image view as its tag for whoever handles the row later.
        viewHolder.image.setTag(items.get(position));

        return view1;
    }

    public void clear() {
        // Empties in place without notifying, so a shown grid keeps its rows until the adapter is
        // next notified.
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    public List<String> getList() {

        return items;
    }

    public void addList(List<String> items) {
        // A non-empty list is reused and an empty or absent one replaced before the names are
        // copied in; passing the non-empty list that getList returned clears it first, leaving no
        // items.
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        } else {
            this.items = new ArrayList<String>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public String getPath() {

        return path;
    }

    public void setpath(String path) {
        this.path = path;
    }

    public void setSel(int pos) {
        this.pos = pos;
    }

    static class ViewHolder {

        public ImageView image;
    }

}
