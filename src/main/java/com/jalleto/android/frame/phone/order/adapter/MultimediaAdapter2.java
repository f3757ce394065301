/*
 * Binds a list of MultimediaInfoOld items into RecyclerView cells that each show a thumbnail, an
 * optional video marker and an optional delete button. For image file types, each bind loads the
 * local file if it exists and otherwise loads the path that MultimediaUtil resolves. Any other
 * type shows the video marker and always loads the MultimediaUtil path. The delete listener is
 * fixed in the constructor and decides whether delete buttons appear. The item click listener is
 * set later through setItemClickListener and receives the bound position when a thumbnail is
 * tapped.
 */
package com.jalleto.android.frame.phone.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.utils.GlideUtils;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.io.File;
import java.util.List;

public class MultimediaAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list, not a copy; getItemCount reads its size on every call, so the
     * caller must notify the adapter after changing it.
     */
    private List<MultimediaInfoOld> data;
    /**
     * When this is null, every bound media cell hides its delete button.
     */
    private MultimediaAdapter2.IMultimediaDeleteListener mDeleteListener;
    private Context mContext;
    private MultimediaAdapter2.OnItemClickListener itemClickListener;


    public MultimediaAdapter2(Context context, List<MultimediaInfoOld> data, MultimediaAdapter2.IMultimediaDeleteListener listener) {
        this.mDeleteListener = listener;
        this.mContext = context;
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied,
        // so RecyclerView gives the cell default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_multimedia, null);
        return new ViewHolder(view);
    }

    /**
     * Stores the listener that the thumbnail click handler calls with the position captured at
     * bind time.
     */
    public void setItemClickListener(MultimediaAdapter2.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final MultimediaInfoOld info = data.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            if (position == data.size()) {
                viewHolder.imgAdd.setVisibility(View.VISIBLE);
                viewHolder.imgShow.setVisibility(View.GONE);
                viewHolder.imgDel.setVisibility(View.GONE);
            } else {
                viewHolder.imgAdd.setVisibility(View.GONE);
                viewHolder.imgShow.setVisibility(View.VISIBLE);
                // Substring checks also match MIME strings such as "image/jpeg". Types that match
                // none of these show imgVideo and load their source as the preview.
                if (info.getFile_type().contains("png") || info.getFile_type().contains("jpg") || info.getFile_type().contains("jpeg")|| "image/png".equals(info.getFile_type()) || "jpg".equals(info.getFile_type()) || "png".equals(info.getFile_type())
                        || "gif".equals(info.getFile_type()) || "jpeg".equals(info.getFile_type()) || "bmp".equals(info.getFile_type())) {
                    viewHolder.imgVideo.setVisibility(View.GONE);
                    // f stays null if the File constructor throws (for example, new File(null)
                    // throws a NullPointerException when getPath is null), and the else branch
                    // then loads through MultimediaUtil instead.
                    File f = null;
                    try {
                        f = new File(info.getPath());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(f != null && f.exists()){
                        // An existing local file is turned into a Uri by FileUtils.path2Uri before
                        // loading, rather than passing the raw path to GlideUtils.
                        GlideUtils.Companion.loadImage(viewHolder.imgShow, FileUtils.path2Uri(mContext, info.getPath()));
                    }else {
                        GlideUtils.Companion.loadImage(viewHolder.imgShow, MultimediaUtil.getPath(mContext, info));
                    }
                } else {
                    // Anything that is not one of the image types gets the video overlay. Its
                    // preview still comes from the MultimediaUtil path, not from the local file.
                    viewHolder.imgVideo.setVisibility(View.VISIBLE);
                    GlideUtils.Companion.loadImage(viewHolder.imgShow, MultimediaUtil.getPath(mContext, info));
                }
                if (mDeleteListener == null) {
                    viewHolder.imgDel.setVisibility(View.GONE);
                } else {
                    // The click passes the info object captured in this bind, so the listener
                    // receives the item itself rather than an index.
                    viewHolder.imgDel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDeleteListener.deleteMultimedia(info);
                        }
                    });
                }
            }

            // The callback receives the position as it was when this cell was bound. If items are
            // inserted or removed without a rebind, that position can differ from the item now
            // shown.
            viewHolder.imgShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.click(position);
                }
            });
        }
    }

    /**
     * This is a non-static inner class so its constructor can pass the adapter's mContext to
     * FindViewUtils. The annotated ImageView fields are filled from the inflated view by
     * findViews.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @AFindView
        ImageView imgAdd;
        @AFindView
        ImageView imgShow;
        @AFindView
        ImageView imgDel;
        @AFindView
        ImageView imgVideo;

        ViewHolder(View v) {
            super(v);
            FindViewUtils.getInstance(mContext).findViews(v, this);
        }
    }

    public interface OnItemClickListener {
        void click(int position);
    }

    /**
     * Implemented by the screen that owns the list. It receives the tapped item, and deciding
     * whether and how to remove it is up to the implementer.
     */
    public interface IMultimediaDeleteListener {
        void deleteMultimedia(MultimediaInfoOld info);
    }
}
