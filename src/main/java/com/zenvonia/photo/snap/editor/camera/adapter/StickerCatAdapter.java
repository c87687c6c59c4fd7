package com.zenvonia.photo.snap.editor.camera.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvonia.photo.snap.editor.camera.R;
import com.zenvonia.photo.snap.editor.camera.activity.EditeurActivity;
import com.zenvonia.photo.snap.editor.camera.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StickerCatAdapter extends BaseAdapter {

    private List<String> list;
    String path;
    DisplayImageOptions options;
    String selFolderName;
    Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    int selectedTextColor;
    String[] text;
    int pos;

    public StickerCatAdapter(Context context, List<String> list,
                             String selFolderName, int selectedTextColor) {
        options = Constants.optionsadapter;
        this.context = context;
        // The caller's list is stored as is. So clear() here also empties the caller's list, and
        // changes the caller makes show on the next refresh.
        this.list = list;
        this.selFolderName = selFolderName;
        this.selectedTextColor = selectedTextColor;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();
        text= context.getResources().getStringArray(R.array.stickerText);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.item_stickers_editor, null);

            ViewHolder holder = new ViewHolder();
            holder.image = v.findViewById(R.id.iv_back_item);

            v.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) v.getTag();


        {
            imageLoader.displayImage("assets://" + selFolderName + "/" + list.get(position), holder.image,
                    options);
            holder.image.setTag(list.get(position));
            // Both branches set size and border because recycled cells keep old values. The
            // selected cell gets the value 58 through EditeurActivity.dpToPx, all others 45.
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();

            if (pos == position) {
                params.width = EditeurActivity.dpToPx(58, context);
                params.height = EditeurActivity.dpToPx(58, context);
                holder.image.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent));

            } else {
                params.width = EditeurActivity.dpToPx(45, context);
                params.height = EditeurActivity.dpToPx(45, context);
                holder.image.setBorderColor(ContextCompat.getColor(context, R.color.white));
            }
            holder.image.setLayoutParams(params);

        }

        return v;

    }
    /**
     * Empties the shared list in place without notifying.
     */
    public void clear() {
        if(list!=null&&list.size()>0){
            list.clear();
        }
    }

    static class ViewHolder {
        public CircleImageView image;

    }

    /**
     * pos starts at 0, so the first sticker is highlighted until this is called. The refresh
     * redraws the old and new cells with their new sizes.
     */
    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
