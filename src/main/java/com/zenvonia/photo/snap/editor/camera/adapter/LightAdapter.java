/*
 * Shows light-texture thumbnails from an asset folder as circular images, with the chosen one
 * drawn larger and given an accent border. The folder comes from setpath and the names from
 * addList, both before rows are drawn. getView loads each image with the shared ImageLoader and
 * sizes it by comparing its position with pos. setSel moves that choice and redraws the visible
 * cells.
 */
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

import java.util.ArrayList;
import java.util.List;

public class LightAdapter extends BaseAdapter {
    DisplayImageOptions options;
    String path;
    Context context;
    private List<String> items;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first cell is shown selected until setSel moves it.
     */
    int pos=0;
    int drawableId;

    public LightAdapter(Context context) {
        options = Constants.optionsadapter;
        this.context = context;


        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();
        drawableId = R.drawable.btn_square_back_selec_indigo;

    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.item_texture_editor,
                    null);

            ViewHolder holder = new ViewHolder();
            holder.image = v.findViewById(R.id.iv_back_item);
            v.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) v.getTag();


        {
            imageLoader.displayImage("assets://"+path +"/"+items.get(position), holder.image,
                    options);
            holder.image.setTag(items.get(position));
    
            // Both branches set size and border because recycled cells keep old values. The
            // selected cell gets the value 58 through EditeurActivity.dpToPx, all others 45.
            ViewGroup.LayoutParams params=holder.image.getLayoutParams();
       
            if(pos==position){
                params.width = EditeurActivity.dpToPx( 58,context);
                params.height = EditeurActivity.dpToPx( 58,context);
                holder.image.setBorderColor(ContextCompat.getColor(context,R.color.colorAccent));

            }else {
                params.width = EditeurActivity.dpToPx( 45,context);
                params.height = EditeurActivity.dpToPx( 45,context);
                holder.image.setBorderColor(ContextCompat.getColor(context,R.color.white));
            }
            holder.image.setLayoutParams(params);
    
        }


        return v;

    }
    /**
     * Empties the list in place without notifying; the view shows the change on the next refresh.
     */
    public void clear() {
        if(items!=null&&items.size()>0){
            items.clear();
        }

    }

    /**
     * Returns the live list, so edits through it reach the adapter.
     */
    public List<String> getList() {
        return items;
    }

    static class ViewHolder {

        public CircleImageView image;

    }
    public void setDrawableId(int drawableId){
        this.drawableId=drawableId;
        notifyDataSetChanged();
    }
    /**
     * Copies items1 in, making a new ArrayList when the current one is null or empty, then
     * redraws.
     */
    public void addList(List<String> items1) {
        if(items!=null&&items.size()>0){
            items.clear();
        }else{
            items=new ArrayList<>();
        }
        items.addAll(items1);
        notifyDataSetChanged();
    }


    /**
     * Needs addList to have run first, because items is null until then.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public String getPath() {
        return path;
    }

    public void setpath(String path) {
        this.path = path;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
