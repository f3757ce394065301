/*
 * Displays one hydrant discharge record, read-only, together with its photos. The caller passes
 * either the record and its media list ("info" and "multi") or only a view object ("view"). In the
 * second case, initData first fetches the record by the view's featId, and its media by disId, on
 * a background thread. initView then fills the fields and builds or refreshes the media grid.
 * Tapping an image item opens a picture viewer over every image in the list.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.FileUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.maintenance.IMaintainRequest;
import com.jalleto.android.frame.phone.maintenance.adapter.MultimediaAdapter;
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsDischargeInfo;
import com.jalleto.android.frame.phone.maintenance.bean.ViewXhsDischarge;
import com.jalleto.android.frame.phone.maintenance.utils.MultimediaUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;
import com.jalleto.android.lib.widget.PageUtils;
import com.jalleto.android.maintenance.R;

import java.util.ArrayList;
import java.util.List;

/*消火栓放水详情
 */
public class ShowXhsDischargeActivity extends AppServiceProjectActivity implements MultimediaAdapter.OnMultimediaClickListener {
    @AFindView
    private GridView gvShow;
    @AFindView
    private TextLayout tvHyId, tvAddress, edtWaterYield, edtPressure, edtWaterTime, edtRemark;
    @AFindView
    private OptionSelectLayout selectIsNormal, selectDealStatus, selectProblems;
    @AFindView
    private DateTimeSelectLayout dateSelectWater;
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    private MultimediaAdapter adapter;
    ///存有一个关系目标对象与feat_id有关，
    private ViewXhsDischarge mDischargeView;
    private List<MultimediaInfoOld> multimediaInfoList;

    private RecordXhsDischargeInfo recordInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 这个是跳转传入的视图数据
        mDischargeView = (ViewXhsDischarge) getIntent().getSerializableExtra("view");
//        这个是 消火栓记录数据
        recordInfo = (RecordXhsDischargeInfo) getIntent().getSerializableExtra("info");
        // The cast is unchecked; the caller must put a serializable List<MultimediaInfoOld> under
        // "multi".
        multimediaInfoList = (List<MultimediaInfoOld>) getIntent().getSerializableExtra("multi");
        setContentView(R.layout.activity_maintenace_discharge_show);
        // Views are bound only after setContentView, and the selector dictionaries after that, so
        // initView's setValue calls reach bound selectors.
        FindViewUtils.getInstance(mContext).findViews(this, this);

        try {
            GMobileSqliteDao mobileDao = new GMobileSqliteDao(mContext, "GMobile.db");
            BaseSelectLayoutKt.initMobileDao(mobileDao,selectIsNormal,selectDealStatus,selectProblems);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }


        // A passed record takes priority. The view object alone triggers a remote load, and with
        // neither extra only an error toast is shown.
        if (recordInfo == null && mDischargeView != null) {
            initData();
        } else if (recordInfo != null) {
            initView();
        } else {
            ToastUtils.showShortToast(mContext, "@开发：错误");
        }

    }

    public void clickReturn(View view) {
        finish();
    }

    private void initView() {
        tvHyId.setValue(recordInfo.getHydrantId());
        // The address from the view object, when there is one, is preferred over the record's own
        // address.
        tvAddress.setValue(mDischargeView != null ? mDischargeView.getAddress() : recordInfo.getAddress());
        edtWaterTime.setValue(String.valueOf(recordInfo.getWaterTime()));
        edtWaterYield.setValue(String.valueOf(recordInfo.getWaterYield()));
        edtPressure.setValue(String.valueOf(recordInfo.getPressure()));
        edtRemark.setValue(recordInfo.getRemark());
        selectIsNormal.setValue(recordInfo.getIsNormal());
        selectDealStatus.setValue(recordInfo.getDeal_status());
        selectProblems.setValue(recordInfo.getProblems());
        dateSelectWater.setValue(DateUtils.getStringByFormat(recordInfo.getWaterDate(), "yyyy-MM-dd HH:mm"));
        fillAdapter();
    }

    private void fillAdapter() {
        // The adapter is created on the first call only; later calls just tell the grid to redraw.
        if (adapter == null) {
            adapter = new MultimediaAdapter(false, mContext, multimediaInfoList, this);
            gvShow.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        DialogUtils.showProgressDialog(this, "加载中..");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {

                                      @Override
                                      public Void doInBackground(Void... voids) throws Exception {
                                          // If several records match the featId, only the first is
                                          // shown; if none match, recordInfo stays null and the
                                          // fields stay empty after loading.
                                          List<RecordXhsDischargeInfo> recordXhsDischargeInfos = getModelConfigObject(IMaintainRequest.class).querXhsDischargeInfo(mDischargeView.getFeatId());
                                          if(recordXhsDischargeInfos!=null&&recordXhsDischargeInfos.size()>0){
                                              recordInfo =recordXhsDischargeInfos.get(0);
                                              // The media list is replaced only when a record was
                                              // found.
                                              multimediaInfoList = getModelConfigObject(IMaintainRequest.class).queryMutliInfosByIdTable(recordInfo.getDisId());
                                          }
                                          return null;
                                      }
                                  }, new ThreadRunUtils.OnResultOK<Void>() {
                                      @Override
                                      public void onResultOK(Void aVoid) {
                                          DialogUtils.cancelProgressDialog();
                                          // Guards the case where the query returned no record.
                                          if(recordInfo!=null){
                                              initView();
                                          }


                                      }
                                  },
                new ThreadRunUtils.OnResultError() {
                    @Override
                    public void onResultError(Exception e) {
                        // On a load failure the dialog is closed and the message is toasted; the
                        // screen stays open with empty fields.
                        DialogUtils.cancelProgressDialog();
                        ToastUtils.showShortToast(mContext, e.getMessage());
                    }
                });
    }

    @Override
    public void addMultimedia() {

    }

    @Override
    public void deleteMultimedia(MultimediaInfoOld multimediaInfo) {

    }

    @Override
    public void showDetail(int position, String[] mutliImgDemo) {
        // Only jpg and png items open the viewer; tapping any other type does nothing.
        if ("jpg".equals(multimediaInfoList.get(position).getFile_type()) ||
                "png".equals(multimediaInfoList.get(position).getFile_type())) {
            // 图片浏览
            ArrayList<Uri> imgList = new ArrayList<>();
            int imgPosition = 0;
            for (MultimediaInfoOld multimediaInfo : multimediaInfoList) {
                if ("jpg".equals(multimediaInfo.getFile_type()) ||
                        "png".equals(multimediaInfo.getFile_type())) {
                    // Matching by reference maps the tapped grid position to its index among
                    // images only: for items [mp4, jpg, png], tapping position 2 gives two images
                    // and imgPosition 1.
                    if (multimediaInfo == multimediaInfoList.get(position)) {
                        imgPosition = imgList.size();
                    }
                    // Each image's path comes from MultimediaUtil and is turned into a Uri for the
                    // viewer.
                    imgList.add(FileUtils.path2Uri(mContext, MultimediaUtil.getPath(mContext, multimediaInfo)));
                }
            }
            PageUtils.startPictureDisplay(mContext, imgList, imgPosition);
        }
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
