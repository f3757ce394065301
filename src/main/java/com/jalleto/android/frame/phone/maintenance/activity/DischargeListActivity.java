/*
 * Lists the discharge records of one feature and opens a detail screen for a tapped record. The
 * feature comes from the "dischargeInfo" extra. initData runs on a background thread behind a
 * progress dialog and queries the feature's records, then fetches the attachments of all those
 * records in a single request. On success the list adapter is created or refreshed. When a row is
 * tapped, its attachments are filtered from the shared attachment list by record id and passed
 * with the record to ShowXhsDischargeActivity under the "info" and "multi" keys.
 */
package com.jalleto.android.frame.phone.maintenance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.maintenance.IMaintainRequest;
import com.jalleto.android.frame.phone.maintenance.adapter.DischargeRecordAdapter;
import com.jalleto.android.frame.phone.maintenance.bean.RecordXhsDischargeInfo;
import com.jalleto.android.frame.phone.maintenance.bean.ViewXhsDischarge;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.maintenance.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DischargeListActivity extends AppServiceProjectActivity {

    @AFindView
    private ListView lvShow;
    private DischargeRecordAdapter dischargeRecordAdapter;
    private List<RecordXhsDischargeInfo> recordXhsDischargeInfoList;
    private List<MultimediaInfoOld> recordMultiMediaList;
    private ViewXhsDischarge mDischargeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because initData dereferences it for getFeatId; a missing
        // extra makes the background task fail and end in the error toast.
        mDischargeView = (ViewXhsDischarge) getIntent().getSerializableExtra("dischargeInfo");
        setContentView(R.layout.activity_discharge_list);
        FindViewUtils.getInstance(mContext).findViews(this, this);
        recordXhsDischargeInfoList = new ArrayList<>();
        recordMultiMediaList = new ArrayList<>();
        initData();
    }

    private void initData() {
        DialogUtils.showProgressDialog(this, "加载中");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... args) throws Exception {
                recordXhsDischargeInfoList.clear();
                List<RecordXhsDischargeInfo> xhsDischargeInfos = getModelConfigObject(IMaintainRequest.class).querXhsDischargeInfo(mDischargeView.getFeatId());
                // Attachments are queried only when at least one record exists; every record's
                // disId is collected so that one call fetches the attachments for all of them.
                if (xhsDischargeInfos != null && xhsDischargeInfos.size() > 0) {
                    List<String> idTables = new ArrayList<>();
                    for (RecordXhsDischargeInfo info : xhsDischargeInfos) {
                        idTables.add(info.getDisId());
                    }
                    List<MultimediaInfoOld> multimediaInfos = getModelConfigObject(IMaintainRequest.class).queryMultiInfosByIdTables(idTables);
                    recordMultiMediaList.clear();
                    recordMultiMediaList.addAll(multimediaInfos);
                }
                // A null result leaves the record list empty after the earlier clear; an empty
                // result adds nothing.
                if (xhsDischargeInfos != null) {
                    recordXhsDischargeInfoList.addAll(xhsDischargeInfos);
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                // The progress dialog is dismissed on both the success path and the error path.
                DialogUtils.cancelProgressDialog();
                fillAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    private void fillAdapter() {
        // The item listener is registered only once, together with the adapter; later calls just
        // notify the adapter of new data.
        if (dischargeRecordAdapter == null) {
            dischargeRecordAdapter = new DischargeRecordAdapter(mContext, recordXhsDischargeInfoList);
            lvShow.setAdapter(dischargeRecordAdapter);
            lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(DischargeListActivity.this, ShowXhsDischargeActivity.class);
                    List<MultimediaInfoOld> recordMultimedia = new ArrayList<>();
                    if (recordMultiMediaList != null) {
                        for (MultimediaInfoOld info : recordMultiMediaList) {
                            // Matches attachments to the row by comparing the record's disId with
                            // each attachment's id_table, ignoring case; for example, disId "AB12"
                            // picks up attachments whose id_table is "ab12".
                            if (recordXhsDischargeInfoList.get(position).getDisId().equalsIgnoreCase(info.getId_table())) {
                                recordMultimedia.add(info);
                            }
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", recordXhsDischargeInfoList.get(position));
                    // These keys match the ones BaseRecordActivity.onCreate reads, and the
                    // ArrayList built above satisfies the Serializable cast.
                    bundle.putSerializable("multi", (Serializable) recordMultimedia);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            dischargeRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
