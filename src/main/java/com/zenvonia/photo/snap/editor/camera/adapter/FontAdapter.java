/*
 * Lists font files from the app assets as cells of sample text, with each cell drawn in its own
 * font. The constructor takes the file names and keeps the activity in a static field. getView
 * inflates a row once and caches its TextView in a ViewHolder. On every bind it then loads the
 * typeface for that position and stores the file name as the text view's tag, so whoever reads the
 * tag gets the font file back.
 */
package com.zenvonia.photo.snap.editor.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvonia.photo.snap.editor.camera.R;

public class FontAdapter extends BaseAdapter {
    static Activity context;
    private LayoutInflater inflater;
    int pos;
    private String[] items;

    public FontAdapter(Activity context, String[] items) {
        FontAdapter.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v =  inflater.inflate(R.layout.custom_font_view,
                    null);

            ViewHolder holder = new ViewHolder();
            holder.txt = v.findViewById(R.id.itemfont);
            v.setTag(holder);
        }
        // The holder was attached as the view tag when the row was first inflated, so recycled
        // rows skip findViewById.
        ViewHolder holder = (ViewHolder) v.getTag();
        try {
            holder.txt.setText(context.getResources().getString(R.string.font));
            // The asset path is the fontfilepath string, a slash, then the file name; if that
            // string were "fonts", item "a.ttf" would load "fonts/a.ttf". A load failure is only
            // printed, so a recycled cell keeps its earlier typeface and tag.
            Typeface type = Typeface.createFromAsset(context.getAssets(),
                    context.getString(R.string.fontfilepath) + "/" + items[position]);
            holder.txt.setTypeface(type);
            holder.txt.setTag(items[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;

    }

    static class ViewHolder {

        TextView txt;

    }

    public void setSel(int pos) {
        this.pos = pos;
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }
}
