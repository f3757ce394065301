/*
 * Shows media thumbnails followed by one trailing cell for adding more, and passes taps to a
 * listener supplied by the caller. getCount reports one more than the list size, and getView
 * treats the last position as the add cell and every earlier position as a thumbnail. A long press
 * on any thumbnail flips one shared delete-mode flag and redraws all cells. Delete buttons then
 * appear on each item whose upload flag is 0. A thumbnail loads from its local file when that file
 * exists, otherwise from the path MultimediaUtil derives.
 */
package com.jalleto.android.frame.phone.maintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.utils.GlideUtils;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.maintenance.R;

import java.io.File;
import java.util.List;

public class MultimediaAdapter extends BaseAdapter {

    class Holder {
        ImageView imgShow;
        ImageView imgAdd;
        ImageView imgDel;
    }

    /**
     * Callbacks for the show, add and delete actions; the listener may be null, and each click
     * handler checks for that before calling it.
     */
    public interface OnMultimediaClickListener {
        void showDetail(int index, String[] paths);

        void addMultimedia();

        void deleteMultimedia(MultimediaInfoOld multimediaInfo);
    }

    private Context mContext;
    private List<MultimediaInfoOld> data;
    private OnMultimediaClickListener onMultimediaClickListener;
    /**
     * One flag for the whole adapter, not per item; it starts off and is flipped only by a long
     * press.
     */
    private boolean isShowDelete = false;
    /**
     * Hides only the add icon; the trailing cell is still counted and still takes up a slot.
     */
    private boolean isShowAdd = true;

    public MultimediaAdapter(Context mContext, List<MultimediaInfoOld> data, OnMultimediaClickListener onMultimediaClickListener) {
        this.mContext = mContext;
        this.data = data;
        this.onMultimediaClickListener = onMultimediaClickListener;
    }

    /**
     * Same as the other constructor but lets the caller hide the add icon, which the other
     * constructor leaves shown.
     */
    public MultimediaAdapter(boolean isShowAdd, Context mContext, List<MultimediaInfoOld> data, OnMultimediaClickListener onMultimediaClickListener) {
        this.isShowAdd = isShowAdd;
        this.mContext = mContext;
        this.data = data;
        this.onMultimediaClickListener = onMultimediaClickListener;
    }

    @Override
    public int getCount() {
        // The extra slot is the add cell; with an empty list the count is 1 and only the add cell
        // is drawn.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_multimedia, null);
            holder.imgShow = convertView.findViewById(R.id.imgShow);
            holder.imgAdd = convertView.findViewById(R.id.imgAdd);
            holder.imgDel = convertView.findViewById(R.id.imgDel);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Example: with 3 items getCount is 4, so position 3 becomes the add cell and positions 0
        // to 2 bind data items.
        if (position >= getCount() - 1) {
            //最后一个位置显示加号
            if (isShowAdd)
                holder.imgAdd.setVisibility(View.VISIBLE);
            else
                holder.imgAdd.setVisibility(View.GONE);
            holder.imgShow.setVisibility(View.GONE);
            holder.imgDel.setVisibility(View.GONE);
            holder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMultimediaClickListener != null) {
                        onMultimediaClickListener.addMultimedia();
                    }

                }
            });
        } else {
            // Captured as final so the delete handler reports the item bound at this moment;
            // listeners are set again on every bind because cells are recycled across positions.
            final MultimediaInfoOld info = data.get(position);
            holder.imgAdd.setVisibility(View.GONE);
            holder.imgShow.setVisibility(View.VISIBLE);
            // Both conditions must hold: delete mode on and an upload flag of exactly 0; an item
            // with any other flag never shows the button.
            holder.imgDel.setVisibility(isShowDelete && info.getIsupload() == 0 ? View.VISIBLE : View.GONE);
            File file = null;
            // If building the File throws, the trace is printed and file stays null, which sends
            // loading down the MultimediaUtil path below.
            try {
                file = new File(info.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null && file.exists())
                GlideUtils.Companion.loadImage(holder.imgShow, FileUtils.path2Uri(mContext, info.getPath()));
            else
                GlideUtils.Companion.loadImage(holder.imgShow, MultimediaUtil.getPath(mContext, info));

            holder.imgShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMultimediaClickListener != null) {
                        // The paths are rebuilt from the whole list at tap time, so the array
                        // matches the list's current size and order, and position indexes the
                        // tapped item within it.
                        String[] mPaths = new String[data.size()];
                        for (int i = 0; i < data.size(); i++) {
                            mPaths[i] = MultimediaUtil.getPath(mContext, data.get(i));
                        }
                        onMultimediaClickListener.showDetail(position, mPaths);
                    }
                }
            });

            holder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMultimediaClickListener != null) {
                        onMultimediaClickListener.deleteMultimedia(info);
                    }

                }
            });

            holder.imgShow.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the click listener does not
                    // fire on release.
                    isShowDelete = !isShowDelete;
                    // Rebinding every visible cell makes the new delete state show across the
                    // grid, not only on the pressed cell.
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
        return convertView;
    }
}
