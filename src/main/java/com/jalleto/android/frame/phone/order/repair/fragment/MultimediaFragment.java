/*
 * Shows multimedia entries handed in through onShow as a three-column grid and opens a picture
 * viewer when one is tapped. Each show reads the list under "info", fillAdapter puts it into a new
 * adapter, and registerListener attaches the tap handler that gathers the image entries into URIs.
 */
package com.jalleto.android.frame.phone.order.repair.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.frame.phone.base.AppFragment;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.adapter.MultimediaAdapter2;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.widget.PageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多媒体展示页
 */
public class MultimediaFragment extends AppFragment {
    /**
     * 图片分布
     */
    @AFindView
    private RecyclerView gvShow;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multimedia, null);
        FindViewUtils.getInstance(mContext).findViews(view, this);
        return view;
    }

    /**
     * Both fields are set only from onShow; the adapter is rebuilt on each show and always wraps
     * the current list.
     */
    private MultimediaAdapter2 adapter = null;
    private List<MultimediaInfoOld> multimediaInfoList;


    @Override
    public void onShow(Bundle arg, Object result, boolean isFirstShow) {
        super.onShow(arg, result, isFirstShow);
        if(arg != null){
            // An absent key yields null here, and that null list is still handed to a new adapter.
            multimediaInfoList = (List<MultimediaInfoOld>) arg.getSerializable("info");
            fillAdapter();
        }
    }

    private void registerListener(){
        adapter.setItemClickListener(new MultimediaAdapter2.OnItemClickListener() {
            @Override
            public void click(int position) {

                // Only entries typed "jpg" or "png" are collected. The viewer starts at the clicked
                // entry's index in this image-only list.
                ArrayList<Uri> list=new ArrayList<Uri>();
                // Example: entries [mp4, jpg, png] and a tap at position 2 give start 1, since the
                // jpg takes index 0 and the png is the second image. A tap on a non-image entry
                // leaves start at 0.
                int start = 0;
                for(MultimediaInfoOld info: multimediaInfoList){
                    if("jpg".equals(info.getFile_type()) || "png".equals(info.getFile_type())){
                        if (info == multimediaInfoList.get(position)) start = list.size();
                        list.add(FileUtils.path2Uri(mContext, MultimediaUtil.getPath(mContext,info)));
                    }
                }
                PageUtils.startPictureDisplay(mContext, list, start);
            }
        });
    }

    /**
     * 填充数据到图片控件
     */
    private void fillAdapter(){
        // The adapter is built once, with the list from the first show. Later shows bring a new
        // list, which the adapter does not hold, so it is replaced.
        if(adapter == null){
            adapter = new MultimediaAdapter2(mContext, multimediaInfoList, null);
            // registerListener reads the adapter field, so it must run after the assignment above.
            registerListener();

            // The layout manager is set only on the first build; later rebuilds keep it and just
            // swap the adapter.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
            gvShow.setLayoutManager(layoutManager);
            gvShow.setAdapter(adapter);
        }else{
            adapter = new MultimediaAdapter2(mContext, multimediaInfoList, null);
            registerListener();
            gvShow.setAdapter(adapter);
        }
    }
}
