/*
 * Builds a repair work order from the form fields of this screen and sends it one of three ways:
 * direct submission, submission followed by conversion to a grab order, or handing the order to a
 * dispatch screen. getRepairInfo is the single place where field values become a RepairInfo, and
 * all three click paths call it first. Two pieces of state are shared: userInfo, loaded once in
 * onCreate, and currentPoint, set when the map picker returns. Both later feed getRepairInfo and
 * clickSingle. Network work runs through ThreadRunUtils, and a progress dialog opened before each
 * request is closed in both result callbacks.
 */
package com.jalleto.android.frame.phone.order.repair;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.map.query.QueryItem;
import com.jalleto.android.frame.phone.base.map.selector.MapSelectorActivity;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.BaseSelectLayoutKt;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.base.view.DateTimeSelectLayout;
import com.jalleto.android.frame.phone.base.view.InputTextLayout;
import com.jalleto.android.frame.phone.base.view.OptionMultiSelectLayout;
import com.jalleto.android.frame.phone.base.view.OptionSelectLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.OrderToRobActivity;
import com.jalleto.android.frame.phone.order.bean.RepairInfo;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Screen for creating a new repair work order. Each path that succeeds ends by setting RESULT_OK
 * and finishing, so the caller can refresh.
 */
public class RepairWorkedActivity extends AppServiceProjectActivity {


    //region ==================参数==================
    /**
     * 返回键
     */
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    /**
     * 工单名称
     */
    @AFindView
    private InputTextLayout edtTitle;
    /**
     * 地址
     */
    @AFindView
    private InputTextLayout edtAddress;
    /**
     * 工单来源
     */
    @AFindView
    private OptionSelectLayout selectSource;
    /**
     * 紧急程度
     */
    @AFindView
    private OptionSelectLayout selectEmer;
    /**
     * 发生时间
     */
    @AFindView
    private DateTimeSelectLayout dateHappen;
    /**
     * 联系人
     */
    @AFindView
    private InputTextLayout edtContact;
    /**
     * 联系电话
     */
    @AFindView
    private InputTextLayout edtPhone;
    /**
     * 投诉内容
     */
    @AFindView
    private InputTextLayout edtComplaints;
    /**
     * 备注
     */
    @AFindView
    private InputTextLayout edtRemark;
    /**
     * 上传照片
     */
    @AFindView
    private OptionSelectLayout isPhoto;
    /**
     * 承诺办结日期
     */
    @AFindView
    private DateTimeSelectLayout dateEndTime;
    /**
     * 确认
     */
    @AFindView(onClick = "clickSave")
    private CommitLayout btnDetermine;
    /**
     * 转抢单
     */
    @AFindView(onClick = "clickToRob")
    private CommitLayout btnToRob;
    /**
     * 派单
     */
    @AFindView(onClick = "clickSendOrder")
    private CommitLayout btnSendOrder;

    /**
     * 下发单据结果
     */
    private static final int REQUEST_CODE_DETAIL = 0x101;
    /**
     * 当前用户信息
     */
    private UserInfo userInfo;
    /**
     * 当前地址坐标
     */
    private Point currentPoint = null;

    /**
     * Opts this screen out of the immersive layout offered by the base activity.
     */
    @Override
    public boolean isImmersionLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jalleto.android.frame.phone.order.R.layout.activity_xhs_newlyworked);
        // Fills every @AFindView field and binds the onClick method names given in the
        // annotations. It must run before any of those fields are used, including the listener set
        // up below.
        FindViewUtils.getInstance(mContext).findViews(this, this);
        //初始化下拉框
        try {
            // Loads the options for the source and urgency selectors from the local SQLite
            // database. If that fails, only a long toast is shown and the screen stays open.
            BaseSelectLayoutKt.initMobileDao(new GMobileSqliteDao(mContext, "GMobile.db"), selectSource, selectEmer);
        } catch (Exception e) {
            ToastUtils.showLongToast(mContext, e.getMessage());
            e.printStackTrace();
        }
        // Cached once here. The permission checks, getRepairInfo and the save calls all read this
        // copy.
        this.userInfo = UserConfig.INSTANCE.getUser();

        // The right-hand menu of the address field opens the map picker. Its request code must
        // equal the literal checked in onActivityResult, or the picked point is ignored.
        edtAddress.setOnRightMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开地图选点，请求码 4369
                MapSelectorActivity.startMapSelector(RepairWorkedActivity.this, 4369, new QueryItem[0]);
            }
        });
    }

    /**
     * 返回点击事件
     *
     * @param view 点击的组件
     */
    public void clickReturn(View view) {
        finish();
    }

    /**
     * 保存按钮点击事件
     *
     * @param view 点击的组件
     */
    public void clickSave(View view) {
        RepairInfo info = null;
        try {
            // getRepairInfo reads every field. An exception from date parsing, for example, stops
            // the save and is shown as a toast.
            info = getRepairInfo();
        } catch (Exception e) {
            e.printStackTrace();
            // Strips full-width spaces from the exception message before showing it.
            ToastUtils.showShortToast(mContext, e.getMessage().replace("　", ""));
            return;
        }
        uploadMessage(info);
    }

    /**
     * 提交信息
     *
     * @param info 工单信息
     */
    private void uploadMessage(RepairInfo info) {
        // The progress dialog is closed in both onResultOK and onResultError, so every outcome
        // dismisses it.
        DialogUtils.showProgressDialog(this, "正在提交...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... obj) throws Exception {
                // A fresh work order number is requested on each attempt, including retries from
                // the error dialog. An empty result aborts the attempt before anything is created.
                String workerId = getModelConfigObject(IOrderRequest.class).getRepairCodeId("HF", "4", "1");
                if (StringUtils.isEmpty(workerId)) {
                    throw new RuntimeException("获取工单号失败");
                }
                info.setWorderId(workerId);

                // The creating user is the person stored in the order, and the org code is passed
                // separately. A false return is turned into an exception so it reaches
                // onResultError.
                if (!getModelConfigObject(IOrderRequest.class).createRepairInfo3(info.getPerson(), info, null,
                        null, userInfo.getOldOrgCode())) {
                    throw new RuntimeException("递交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void obj) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "新建工单成功");
                // An empty Intent with RESULT_OK tells the calling screen that an order was
                // created.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception exception) {
                DialogUtils.cancelProgressDialog();
                DialogUtils.showTitleMessageDialog(RepairWorkedActivity.this, "提示", "新建工单失败，"
                        + exception.getMessage() + "，是否重新递交？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying re-runs the whole upload with the same info object. A new work
                        // order number then overwrites the old one through setWorderId.
                        uploadMessage(info);
                    }
                });
            }
        });
    }

    public void clickSendOrder(View view) {

        // Dispatch is allowed only if the role text contains either of two role names. Anyone else
        // gets a toast and nothing is read from the form.
        if (!userInfo.getOldRole().contains("派单") && !userInfo.getOldRole().contains("值班")) {
            ToastUtils.showShortToast(this.mContext, "您暂无派单权限");
            return;
        }

        RepairInfo info = null;
        try {
            info = getRepairInfo();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage().replace("　", ""));
            return;
        }
        // Nothing is uploaded here. The order is passed to SendOrderActivity, which does the
        // dispatch.
        clickSingle(info);
    }


    public void clickToRob(View view) {

        // The same role check as clickSendOrder guards conversion to a grab order.
        if (!userInfo.getOldRole().contains("派单") && !userInfo.getOldRole().contains("值班")) {
            ToastUtils.showShortToast(this.mContext, "您暂无转抢单权限");
            return;
        }

        RepairInfo info;
        try {
            info = getRepairInfo();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage().replace("　", ""));
            return;
        }

        // OrderToRobActivity collects the three extra values. The order is created and converted
        // only when its callback fires, so cancelling that screen saves nothing.
        OrderToRobActivity.Companion.start(getExecuteIntent(), new Function3<String, String, String, Unit>() {
            @Override
            public Unit invoke(String deadline, String sfXh, String sfGd) {
                uploadMessageAndToRob(info, deadline, sfXh, sfGd);
                return null;
            }
        });
    }

    /**
     * 保存工单并转抢单
     *
     * @param info 工单信息
     */
    private void uploadMessageAndToRob(RepairInfo info, String deadline, String sfXh, String sfGd) {
        DialogUtils.showProgressDialog(this, "正在提交...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, String>() {
            @Override
            public String doInBackground(Void... obj) throws Exception {
                // The first two steps match uploadMessage. If either fails, an exception is thrown
                // and nothing has been saved, so the error dialog offers a full retry.
                String workerId = getModelConfigObject(IOrderRequest.class).getRepairCodeId("HF", "4", "1");
                if (StringUtils.isEmpty(workerId)) {
                    throw new RuntimeException("获取工单号失败");
                }
                info.setWorderId(workerId);

                if (!getModelConfigObject(IOrderRequest.class).createRepairInfo3(info.getPerson(), info, null,
                        null, userInfo.getOldOrgCode())) {
                    throw new RuntimeException("保存工单失败");
                }
                // The user is read again at this point, not the cached userInfo. A logged-out user
                // still leaves the order saved, but the conversion is skipped.
                UserInfo curUserInfo = UserConfig.INSTANCE.getUser();
                if (curUserInfo == null) {
                    return "用户已登出，请重新登录";
                }
                // Once the order is saved, a conversion failure is returned as a message, not
                // thrown. This keeps the saved order from being created a second time by the retry
                // path.
                try {
                    getModelObject(IOrderRequest.class).changeToRobOrder(curUserInfo.getUsername(), info, deadline, sfXh, sfGd);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null message is replaced by a generic failure text, so a non-null return
                    // always means the conversion did not happen.
                    return e.getMessage() != null ? e.getMessage() : "转抢单失败";
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<String>() {
            @Override
            public void onResultOK(String obj) {
                DialogUtils.cancelProgressDialog();
                // A null result means both steps succeeded. Otherwise the toast reports that the
                // order was created, along with the reason the conversion failed. Both cases
                // finish with RESULT_OK because the order exists.
                if (obj == null) {
                    ToastUtils.showShortToast(mContext, "新建工单并转抢单成功");
                } else {
                    ToastUtils.showShortToast(mContext, "新建工单成功，" + obj + "！");
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception exception) {
                DialogUtils.cancelProgressDialog();
                DialogUtils.showTitleMessageDialog(RepairWorkedActivity.this, "提示", "新建工单失败，"
                        + exception.getMessage() + "，是否重新递交？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reached only when getting the number or saving failed, so a retry with
                        // the same deadline and flags cannot create a duplicate order.
                        uploadMessageAndToRob(info, deadline, sfXh, sfGd);
                    }
                });
            }
        });
    }

    /**
     * 下发单据
     *
     * @param info 工单信息
     */
    private void clickSingle(RepairInfo info) {
        Intent intent = new Intent(mContext, SendOrderActivity.class);
        // The type extra is fixed to 2 for orders sent from this screen.
        intent.putExtra("type", 2);
        // Coordinates are sent only after a map pick. Without one, SendOrderActivity receives no x
        // or y extras.
        if (currentPoint != null) {
            intent.putExtra("x", currentPoint.getX());
            intent.putExtra("y", currentPoint.getY());
        }
        intent.putExtra("repairInfo", info);
        // SendOrderActivity's result comes back through onActivityResult under
        // REQUEST_CODE_DETAIL.
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    /**
     * 页面返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful dispatch passes RESULT_OK up and closes this screen too. Any other result
        // code leaves the form open for editing.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 4369 && resultCode == RESULT_OK) {
            // A null ResultInfo, for example when no pick was made, leaves both currentPoint and
            // the address unchanged.
            MapSelectorActivity.ResultInfo resultInfo = MapSelectorActivity.Companion.getResult(data);
            if (resultInfo != null) {
                // The point is stored even when no address came back. In that case the coordinate
                // is still submitted while the address field keeps its old text.
                currentPoint = new Point(resultInfo.getPoint().getX(), resultInfo.getPoint().getY());
                if (resultInfo.getAddress() != null) {
                    edtAddress.setValue(resultInfo.getAddress().getAddress());
                }
            }
        }
    }

    /**
     * 获取信息
     *
     * @return 返回当前信息
     */
    private RepairInfo getRepairInfo() throws Exception {
        // Builds a new RepairInfo on every call, so edits made after a failed attempt are picked
        // up on the next click.
        RepairInfo info = new RepairInfo();
        info.setAddress(getTextValue(edtAddress));
        // The single address field fills both the address and the happened-address of the order.
        info.setHappened_address(getTextValue(edtAddress));
        info.setTitle(getTextValue(edtTitle));
        info.setContact_name(getTextValue(edtContact));
        info.setContact_phone(getTextValue(edtPhone));
        info.setComplaints(getTextValue(edtComplaints));
        info.setRemark(getTextValue(edtRemark));
        info.setSource(getTextValue(selectSource));
        info.setEmerlevel(getTextValue(selectEmer));

        // equalsIgnoreCase returns false for a null value, so an empty photo selector also maps to
        // 0.
        if ("是".equalsIgnoreCase(getTextValue(isPhoto))) {
            info.setPhotos("1");
        } else {
            info.setPhotos("0");
        }
        // Each date is parsed with the format of its own layout. An empty field yields null, and
        // text that cannot be parsed can throw here.
        info.setHappened_time(getDateValue(dateHappen));
        info.setCommitment_deadline(getDateValue(dateEndTime));
        // The commitment level is fixed to 2 for every order built here.
        info.setCommitment_level("2");
        info.setSubunit(userInfo.getOldOrgCode());
        // The plan date is the moment the form is read, not a date the user entered.
        info.setPlan_date(new Date());
        info.setPerson(userInfo.getUsername());
        // Stored as x and y joined by a comma, for example x 120.5 and y 30.2 give 120.5,30.2.
        // Without a map pick, the coordinate is left unset.
        if (currentPoint != null) {
            info.setCoordinate(currentPoint.getX() + "," + currentPoint.getY());
        }
        return info;
    }

    /**
     * 获取输入框内容
     *
     * @param selectLayout 输入框
     * @return 输入框内容
     */
    protected String getTextValue(InputTextLayout selectLayout) {
        // Empty input is returned as null rather than an empty string, so the RepairInfo setters
        // receive null for fields left blank.
        return (StringUtils.isEmpty(selectLayout.getValue())) ? null : selectLayout.getValue()
                .toString();
    }

    /**
     * 获取选框内容
     *
     * @param selectLayout 选框
     * @return 选框内容
     */
    protected String getTextValue(OptionSelectLayout selectLayout) {
        // Same empty-to-null rule as the text field overload, applied to the single-choice
        // selector's value.
        return (StringUtils.isEmpty(selectLayout.getValue())) ? null : selectLayout.getValue()
                .toString();
    }

    /**
     * 获取多选框内容
     *
     * @param selectLayout 多选框
     * @return 多选框内容
     */
    protected String getTextValue(OptionMultiSelectLayout selectLayout) {
        return (StringUtils.isEmpty(selectLayout.getValue())) ? null : selectLayout.getValue()
                .toString();
    }

    /**
     * 获取输入框内数字值
     *
     * @param selectLayout 输入框
     * @return 输入框内数字
     */
    protected double getNumberValue(InputTextLayout selectLayout) {
        // Empty input becomes 0.0. Text that is not a number makes Double.valueOf throw a
        // NumberFormatException.
        return Double.valueOf((StringUtils.isEmpty(selectLayout.getValue())) ? "0" : selectLayout.getValue()
                .toString());
    }

    /**
     * 获取输入框内日期值
     *
     * @param selectLayout 输入框
     * @return 输入框内日期
     */
    protected Date getDateValue(DateTimeSelectLayout selectLayout) {
        // An empty value gives null. Otherwise the text is parsed with the pattern returned by
        // this layout's getForm.
        return (StringUtils.isEmpty(selectLayout.getValue())) ? null : DateUtils.getDateByFormat
                (selectLayout.getValue().toString(), selectLayout.getForm());
    }
}
