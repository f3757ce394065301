/*
 * Shows what scanning an equipment QR code found. It takes the code from the "qrCode" intent
 * extra, asks the server for the device's details and for its repair history, then fills the
 * detail text views and the repair list. Each request is run through ThreadRunUtils.doInThread
 * with separate success and error callbacks. Failures become RuntimeExceptions whose message is
 * shown as a toast. onCreate starts the two queries one after the other without waiting, so their
 * results can arrive in either order. The work hands its results to the callbacks through the
 * fields resultQrCodeMessage and repairInfoList.
 */
package com.jalleto.android.frame.phone.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.jalleto.android.core.base.AppData;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.network.HttpUtils;
import com.jalleto.android.core.network.bean.HttpTextEntity;
import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.jalleto.network.GMobileResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码结果页面
 */
public class HomeQrcodeResultActivity extends AppServiceProjectActivity {
    @AFindView
    private TopLayout topLayout;
    @AFindView
    private TextView tvName, tv_eqp_code, tv_eas_code, tv_department, tv_category, tv_model, tv_manufacturer,
            tv_status, tv_start_service_date, tv_process_section, tv_accumulated_runtime, tv_effective_runtime,
            tv_perfectness, tv_remark, tv_point_code, tv_type, tv_cycle_accumulated_runtime, tv_location;
    @AFindView
    private View viewImmersion;//沉浸式状态栏占位

    @AFindView
    private RecyclerView recyclerView;

    /**
     * One list instance shared with the adapter; it is cleared and refilled in place and never
     * replaced, so the adapter always reads the current contents.
     */
    private List<HomeQrCodeRepairInfo> repairInfoList = new ArrayList<>();
    private HomeQrRepairListAdapter adapter;
    /**
     * Written by the query work and read by its success callback.
     */
    private HomeQrCodeMessageInfo resultQrCodeMessage;

    @Override
    public void immersionLayoutInit(int top) {
        super.immersionLayoutInit(top);
        // The cast requires viewImmersion's parent to be a LinearLayout. Its height becomes the
        // top value passed in, so a top of 72 makes the placeholder 72 pixels tall and pushes the
        // content below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewImmersion.getLayoutParams();
        layoutParams.height = top;
        viewImmersion.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_qrcode_result);
        // Must follow setContentView so that the annotated views exist before the queries or
        // topLayout use them.
        FindViewUtils.getInstance(mContext).findViews(this, this);
        String qrCode = getIntent().getStringExtra("qrCode");
        // With no extra, no request is made and the views keep their layout defaults.
        if (qrCode != null) {
            queryMessageInfo(qrCode);
            queryRepairInfo(qrCode);
        }
        // The left menu shows the white back icon, and tapping it closes this screen.
        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.ic_base_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
    }

    /**
     * 扫码查询维修记录
     */
    private void queryRepairInfo(String qrCode) {
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                // The endpoint comes from the "QRcode" server configuration plus the repair-list
                // path.
                String url = BaseRequestOld.Companion.getServerConfig("QRcode").getUrl("HFLife-Server/t-eqp-info/lookQRCodeList");
                List<HttpTextEntity> textEntityList = new ArrayList<HttpTextEntity>();
                textEntityList.add(new HttpTextEntity("qrCode", qrCode));
                String httpResult;
                try {
                    httpResult = HttpUtils.post(url, textEntityList);
                } catch (Exception e) {
                    // The network exception is replaced by a fixed localized message, so the toast
                    // shows that string and not the underlying cause.
                    throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
                }
                // TextUtils.isEmpty is true for both null and "", so either reply is reported as
                // an empty server result.
                if (TextUtils.isEmpty(httpResult)) {
                    throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
                }
                GMobileResult mobileResult = new GMobileResult(httpResult);
                Object obj = mobileResult.getJackResult();
                // If the result is not an array, the list is left unchanged and no error is
                // raised; the success callback still refreshes the list, which then shows its
                // earlier contents, or nothing on the first query.
                if (obj instanceof ArrayNode) {
                    // Cleared before refilling, so a repeated query replaces the rows instead of
                    // appending to them.
                    repairInfoList.clear();
                    for (JsonNode node : (ArrayNode) obj) {
                        repairInfoList.add(new HomeQrCodeRepairInfo(node));
                    }
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                // The progress dialog is cancelled in both the success and the error path.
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

    /**
     * 查询设备详情
     */
    private void queryMessageInfo(String qrCode) {
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                // Same server configuration as the repair query, but the device-message path.
                String url = BaseRequestOld.Companion.getServerConfig("QRcode").getUrl("HFLife-Server/t-eqp-info/lookQRCodeMessage");
                List<HttpTextEntity> textEntityList = new ArrayList<HttpTextEntity>();
                textEntityList.add(new HttpTextEntity("qrCode", qrCode));
                String httpResult;
                try {
                    httpResult = HttpUtils.post(url, textEntityList);
                } catch (Exception e) {
                    throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
                }
                if (TextUtils.isEmpty(httpResult)) {
                    throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
                }
                GMobileResult mobileResult = new GMobileResult(httpResult);
                Object treeNode = mobileResult.getJackResult();
                // A String result carries the server's error text, which becomes the exception
                // message shown by the error toast; with no device node the reply's message is shown.
                if (!(treeNode instanceof JsonNode)) {
                    throw new RuntimeException(treeNode instanceof String ? (String) treeNode : mobileResult.getMessage());
                }else {
                    // Stored in the field because the work returns null; the success callback
                    // reads it from here.
                    resultQrCodeMessage = new HomeQrCodeMessageInfo((JsonNode) treeNode);
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                // Runs only after the work stored a device node, so the argument is the freshly
                // parsed detail.
                setDeviceInfo(resultQrCodeMessage);
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * Combined variant: fetches the device message and the repair list in one task and, on
     * success, fills both the details and the list in a single callback.
     */
    private void httpSaoma(String qrCode) {
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                String messageUrl = BaseRequestOld.Companion.getServerConfig("QRcode").getUrl("HFLife-Server/t-eqp-info/lookQRCodeMessage");
                String listUrl = BaseRequestOld.Companion.getServerConfig("QRcode").getUrl("HFLife-Server/t-eqp-info/lookQRCodeList");
                List<HttpTextEntity> textEntityList = new ArrayList<HttpTextEntity>();
                textEntityList.add(new HttpTextEntity("qrCode", qrCode));
                String messageHttpResult;
                String listHttpResult;
                try {
                    messageHttpResult = HttpUtils.post(messageUrl, textEntityList);
                    // The list request is sent only after the message reply arrives, and a failure
                    // in either gives the same generic network message.
                    listHttpResult = HttpUtils.post(listUrl, textEntityList);
                } catch (Exception e) {
                    throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_failed));
                }
                if (TextUtils.isEmpty(messageHttpResult) || TextUtils.isEmpty(listHttpResult)) {
                    throw new RuntimeException(AppData.getContext().getString(R.string.base_net_server_result_empty));
                }
                GMobileResult messageMobileResult = new GMobileResult(messageHttpResult);
                // Both replies are read with the "result" key, unlike the separate queries, which
                // use the no-argument getJackResult.
                Object messageObj = messageMobileResult.getJackResult("result");
                GMobileResult listMobileResult = new GMobileResult(listHttpResult);
                Object listObj = listMobileResult.getJackResult("result");
                // A String result is taken as the server's error text and becomes the toast
                // message; the repair list is then not parsed.
                if (messageObj instanceof String) {
                    throw new RuntimeException((String) messageObj);
                }
                resultQrCodeMessage = new HomeQrCodeMessageInfo((JsonNode) messageObj);

                if (listObj instanceof ArrayNode) {
                    repairInfoList.clear();
                    for (JsonNode node : (ArrayNode) listObj) {
                        repairInfoList.add(new HomeQrCodeRepairInfo(node));
                    }
                }

                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void aVoid) {
                DialogUtils.cancelProgressDialog();
                // Details are set before the list is refreshed, both from the results of the same
                // task.
                setDeviceInfo(resultQrCodeMessage);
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

    /**
     * The first call creates the adapter over the shared list and attaches it with a vertical
     * LinearLayoutManager. Later calls only notify it, since it already holds that same list
     * instance; for example, a second successful repair query goes straight to
     * notifyDataSetChanged.
     */
    private void fillAdapter() {
        if (adapter == null) {
            adapter = new HomeQrRepairListAdapter(mContext, repairInfoList);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies each detail getter into its matching text view; it uses the argument, which the
     * callers pass from the resultQrCodeMessage field.
     */
    private void setDeviceInfo(HomeQrCodeMessageInfo resultQrCodeMessage) {
        tvName.setText(resultQrCodeMessage.getName());
        tv_eqp_code.setText(resultQrCodeMessage.getEqpCode());//资产编号
        tv_eas_code.setText(resultQrCodeMessage.getEasCode());
        tv_department.setText(resultQrCodeMessage.getDepartment());
        tv_category.setText(resultQrCodeMessage.getCategory());
        tv_model.setText(resultQrCodeMessage.getModel());
        tv_manufacturer.setText(resultQrCodeMessage.getManufacturer());
        tv_status.setText(resultQrCodeMessage.getStatus());
        tv_start_service_date.setText(resultQrCodeMessage.getStartServiceDate());
        tv_process_section.setText(resultQrCodeMessage.getProcessSection());
        tv_accumulated_runtime.setText(resultQrCodeMessage.getAccumulatedRuntime());
        tv_effective_runtime.setText(resultQrCodeMessage.getEffectiveRuntime());
        tv_perfectness.setText(resultQrCodeMessage.getPerfectness());
        tv_remark.setText(resultQrCodeMessage.getRemark());
        tv_point_code.setText(resultQrCodeMessage.getPointCode());
        tv_type.setText(resultQrCodeMessage.getType());
        tv_cycle_accumulated_runtime.setText(resultQrCodeMessage.getCycleAccumulatedRuntime());
        tv_location.setText(resultQrCodeMessage.getLocation());
    }


}
