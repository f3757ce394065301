/*
 * Shows the users who can receive a repair work order, sorted by distance from the order's
 * location, and dispatches the order to the user tapped. onCreate reads the order type and order
 * data from the launching intent, then initUserData loads users on a background thread, sets their
 * distances with calculateDistance and binds showList through fileAdapter. itemList holds every
 * loaded user; showList holds the subset on screen, filtered by a name term returned from
 * SendSearchActivity. Tapping a row asks for confirmation, then runs the send method chosen by
 * orderType, and a failed send offers a retry dialog.
 */
package com.jalleto.android.frame.phone.order.repair;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.esri.utils.EsriCalculateUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.frame.phone.base.BaseRequestOld;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.UserInfoOld;
import com.jalleto.android.frame.phone.base.old.MultimediaInfoOld;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.v2.MapSelectActivity;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.adapter.SendOrderAdapter;
import com.jalleto.android.frame.phone.order.bean.RepairInfo;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.frame.phone.order.utils.CoordinateUtil;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.old.jalleto.network.FileMobileNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * The activity is its own Comparator, passed to Collections.sort in calculateDistance to order
 * users by distance.
 */
public class SendOrderActivity extends AppServiceProjectActivity implements Comparator<UserInfoOld> {
    /**
     * Used as the query role when the select-all image is selected; otherwise initUserData queries
     * ROLE_WQX.
     */
    public static final String ROLE_ROB = "qiang";// 抢单的角色code
    public static final String ROLE_WQX = "001";
    public static final String ROLE_XC = "002";// 巡查的角色code

    /**
     * Request code for SendSearchActivity; onActivityResult matches it to apply the returned
     * search term.
     */
    public static final int REQUEST_SEARCH = 4377;
    /**
     * Values of the "type" extra. The type decides which extras onCreate reads and which send
     * method runs after a row is confirmed.
     */
    public static final int ORDER_TYPE_PATROL = 1;
    public static final int ORDER_TYPE_REPAIR = 2;
    public static final int ORDER_TYPE_REPLACE_REPAIR = 3;
    public static final int ORDER_TYPE_REPAIR_SEND = 4;//派单
    private SendOrderAdapter mAdapter;
    @AFindView
    private ListView lvShow;
    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;

    @AFindView
    private TextView tvLocation;
    @AFindView(onClick = "clickLocation")
    private LinearLayout layoutLocation;
    @AFindView(onClick = "clickSearch")
    private TextView btn_search;
    /**
     * -1 means the "type" extra was missing, and onCreate then finishes at once.
     */
    private int orderType = -1;
    /**
     * initUserData overwrites this from the select-all toggle before every query, so the values
     * set in onCreate's switch do not reach the query.
     */
    private String roleCodes = "";// 获取用户时，筛选用户的角色code
    private RepairInfo repairInfo;// 工单信息
    private String photos;
    /**
     * Set by sendRepairOrder's background step and returned to the caller in the "workedId" extra.
     */
    private String workedId;
    private List<MultimediaInfoOld> multimediaList;//附件
    private List<Object> dataList;//表单数据
    /**
     * All users from the latest load, in distance order.
     */
    private List<UserInfoOld> itemList;
    /**
     * The list the adapter was built with. It is cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the current contents.
     */
    private List<UserInfoOld> showList;

    private String address;// 工单地址
    /**
     * Reference point for all distances. It can be null until it comes from the intent, the map
     * picker or GPS in getDistance.
     */
    private Point addressPoint;// 工单位置
    private UserInfo userInfo;
    @AFindView(onClick = "clickSelectImage")
    private ImageView imgSelectAll;
    /**
     * Set when the user picks a new location, so clickReturn hands the new point and address back
     * to the caller.
     */
    private boolean isNeedRefresh = false;

    @Override
    public boolean isImmersionLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_assigner);
        // Binds the @AFindView fields and their onClick handlers. It must run before
        // registerListener and any view access below.
        FindViewUtils.getInstance(mContext).findViews(this, this);
        userInfo = UserConfig.INSTANCE.getUser();
        registerListener();
        itemList = new ArrayList<UserInfoOld>();
        showList = new ArrayList<UserInfoOld>();
        orderType = getIntent().getIntExtra("type", -1);
        // Finishing alone would not stop onCreate, so the return keeps the rest of the setup from
        // running without a type.
        if (orderType == -1) {
            ToastUtils.showShortToast(mContext, "@开发：未知的大工单类型");
            this.finish();
            return;
        }
        switch (orderType) {
            case ORDER_TYPE_PATROL:
                break;
            case ORDER_TYPE_REPAIR:
                roleCodes = ROLE_WQX;
                repairInfo = (RepairInfo) getIntent().getSerializableExtra("repairInfo");
                multimediaList = (List<MultimediaInfoOld>) getIntent().getSerializableExtra("multimediaList");
                dataList = (List<Object>) getIntent().getSerializableExtra("dataList");
                break;
            // Forwarding reads the address and coordinate from the order itself; the other types
            // rely on the "address", "x" and "y" extras below.
            case ORDER_TYPE_REPLACE_REPAIR://转发
                roleCodes = ROLE_WQX;
                repairInfo = (RepairInfo) getIntent().getSerializableExtra("repairInfo");
                // A null address becomes empty, which lets the check after the switch fall back to
                // the "address" extra.
                if (repairInfo.getHappened_address() != null)
                    address = repairInfo.getHappened_address().toString().trim();
                else
                    address = "";
                addressPoint = CoordinateUtil.coordinateToPoint(repairInfo.getCoordinate());
                break;
            case ORDER_TYPE_REPAIR_SEND:
                roleCodes = ROLE_WQX;
                repairInfo = (RepairInfo) getIntent().getSerializableExtra("repairInfo");
                photos = getIntent().getStringExtra("photos");
                multimediaList = (List<MultimediaInfoOld>) getIntent().getSerializableExtra("multimediaList");
                dataList = (List<Object>) getIntent().getSerializableExtra("dataList");
                break;
        }

        // Only an empty or null address is replaced, so an address taken from the order wins over
        // the extra.
        if (StringUtils.isEmpty(address))
            address = getIntent().getStringExtra("address");
        // Both x and y must be present, so the default of 0 passed to getDoubleExtra is never used
        // here.
        if (null == addressPoint
                && getIntent().hasExtra("x") && getIntent().hasExtra("y")) {
            addressPoint = new com.jalleto.android.core.base.coord.geometry.Point(
                    getIntent().getDoubleExtra("x", 0),
                    getIntent().getDoubleExtra("y", 0));
        }
        tvLocation.setText(address);

        // Loads the user list; distances need addressPoint, so this runs after the point has been
        // resolved.
        initUserData();
    }

    /**
     * The term comes back through onActivityResult under REQUEST_SEARCH.
     */
    public void clickSearch(View view) {
        this.startActivityForResult(new Intent(this, SendSearchActivity.class), REQUEST_SEARCH);
    }

    /**
     * 在地图上重选工单位置，人员距离按新位置重算，返回时告知调用方
     */
    public void clickLocation(View view) {
        MapSelectActivity.Companion.startPoint(getExecuteIntent(), addressPoint, (point, location) -> {
            address = location;
            tvLocation.setText(location);
            addressPoint = point;
            calculateDistance();
            fileAdapter();
            // A later back press or clickReturn now returns this point and address with result
            // code 1.
            isNeedRefresh = true;
            return Unit.INSTANCE;
        });
    }

    /**
     * Toggling the image switches the queried role between ROLE_ROB and ROLE_WQX, then reloads the
     * whole list.
     */
    private void clickSelectImage(View view) {//将屏幕上的view选中或取消选中
        view.setSelected(!view.isSelected());
        initUserData();
    }

    private void initUserData() {
        roleCodes = imgSelectAll.isSelected() ? ROLE_ROB : ROLE_WQX;//勾选时查询抢单角色的用户，否则查询ROLE_WQX角色的用户
        DialogUtils.showProgressDialog(this, "加载中...");
        // Local and final so the background task can fill it without touching the lists the
        // adapter reads.
        final List<UserInfoOld> loaded = new ArrayList<UserInfoOld>();
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... arg0) throws Exception {
                // Runs off the main thread. The users are collected here; itemList and showList
                // are refilled on the result callback.
                List<UserInfoOld> list = getModelConfigObject(IOrderRequest.class).queryUsers(userInfo.getOldBranchId(), roleCodes, true);
                loaded.addAll(list);
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                // A reload replaces any earlier search filter: showList becomes every loaded user,
                // even if btn_search still shows a term.
                itemList.clear();
                itemList.addAll(loaded);
                showList.clear();
                showList.addAll(itemList);
                // Distances must be set before fileAdapter so the list shows them. The sort
                // reorders both itemList and showList.
                calculateDistance();
                fileAdapter();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                // On failure the lists keep their previous contents and only the error message is
                // shown.
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * The adapter is created once around showList; every later call just signals that showList's
     * contents changed.
     */
    private void fileAdapter() {
        if (mAdapter == null) {
            mAdapter = new SendOrderAdapter(mContext, showList);
            lvShow.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void calculateDistance() {
        // showList holds the same UserInfoOld objects as itemList, so setting distances here also
        // updates the users on screen.
        for (UserInfoOld model : itemList) {
            // Each user's x and y become a point geometry; getDistance returns -1 when there is no
            // reference point, and compare then sorts that user last.
            model.setDistance(getDistance(new com.esri.arcgisruntime.geometry.Point(model.getX(), model.getY())));
        }
        //排序
        Collections.sort(itemList, this);
        // showList is sorted separately because sorting itemList does not reorder the filtered
        // list.
        Collections.sort(showList, this);
    }

    /**
     * 获取工单位置（没有时取当前位置）到指定图形中心的距离，若没有基准位置，返回-1
     */
    private double getDistance(Geometry geometry) {
        if (addressPoint == null) {//没有选择位置时，以当前位置为基准点
            GpsLocation gpsLocation = GpsLocation.getInstance(mContext);
            if (gpsLocation.hasGpsPoint()) {
                Point mapPoint = gpsLocation.getMapPoint();
                // Once taken from GPS, the point is kept in addressPoint and reused by later calls
                // instead of being read again.
                addressPoint = new Point(mapPoint.getX(), mapPoint.getY());
            }
        }
        // With no reference point from the order, the map picker or GPS, every user gets -1.
        if (null != addressPoint && null != geometry) {
            com.esri.arcgisruntime.geometry.Point geoPoint = EsriCalculateUtils
                    .getGeometryCenter(geometry);
            return CoordinateUtil.getDistance(addressPoint,
                    new Point(geoPoint.getX(), geoPoint.getY()));
        } else
            return -1;
    }

    private void registerListener() {
        // The position indexes showList, so the confirmed name and username come from the filtered
        // list on screen.
        lvShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                DialogUtils.showTitleMessageDialog(SendOrderActivity.this, "消息！", "将给"
                        + showList.get(position).getName() + "派送工单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ORDER_TYPE_PATROL closes the dialog without sending anything.
                        switch (orderType) {
                            case ORDER_TYPE_PATROL:
                                break;
                            case ORDER_TYPE_REPAIR:
                                // The assigner is written into the shared repairInfo before
                                // sending, so a retry sends the same object with this assigner.
                                repairInfo.setAssigner(showList.get(position).getUsername());
                                sendRepairOrder(repairInfo);
                                break;
                            case ORDER_TYPE_REPLACE_REPAIR://转发

                                repairInfo.setAssigner(showList.get(position).getUsername());
                                sendReplaceRepairOrder(repairInfo);

                                break;
                            case ORDER_TYPE_REPAIR_SEND:
                                repairInfo.setAssigner(showList.get(position).getUsername());
                                sendRepairOrder2(repairInfo);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Forwards an existing order to the new assigner using its worderId, person and coordinate. A
     * false result from replaceRepairInfo is turned into an exception so it takes the error path.
     */
    private void sendReplaceRepairOrder(RepairInfo info) {
        DialogUtils.showProgressDialog(this, "正在派发");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... arg0)
                    throws Exception {
                String person = info.getPerson();
                String assigner = info.getAssigner();
                String worderId = info.getWorderId();
                String coordinate = info.getCoordinate();
                if (getModelConfigObject(IOrderRequest.class).replaceRepairInfo(worderId, person, assigner,coordinate))
                    return null;
                else
                    throw new RuntimeException("转发失败");
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "派单成功");
                // Success returns RESULT_OK with no data, unlike the two create paths, which
                // return a "workedId" extra.
                setResult(RESULT_OK);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                // Confirming the dialog calls this method again with the same info; each
                // confirmation starts a new attempt.
                DialogUtils.showTitleMessageDialog(SendOrderActivity.this, "消息", e.getMessage() + "，派单失败，是否重新派单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendReplaceRepairOrder(info);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a location result from an activity started with request code 1, updating the
        // same fields as the map picker callback in clickLocation.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.address = data.getStringExtra("location");
            tvLocation.setText(this.address);
            this.addressPoint = (Point) data.getSerializableExtra("point");
            calculateDistance();
            fileAdapter();
            isNeedRefresh = true;
        } else if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            if (data != null) {
                String searchContent = data.getStringExtra("searchContent");
                // The term is kept as btn_search's text, which refreshAdapter reads as the filter;
                // an empty term shows all users.
                btn_search.setText(searchContent);
                refreshAdapter();
            }
        }
    }

    /**
     * 工单派发
     */
    private void sendRepairOrder2(RepairInfo info) {
        DialogUtils.showProgressDialog(this, "正在派发");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... arg0)
                    throws Exception {
                // Creates the order in one call with the logged-in username, attachments, form
                // data and photos. There is no order number request or upload step here.
                if (getModelConfigObject(IOrderRequest.class).createRepairInfo2(userInfo.getUsername(), info, multimediaList, dataList, photos))
                    return null;
                else
                    throw new RuntimeException("派发失败");
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "派单成功");
                Intent intent = new Intent();
                // workedId is set only by sendRepairOrder, so this extra carries that earlier
                // value or null.
                intent.putExtra("workedId", workedId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                DialogUtils.showTitleMessageDialog(SendOrderActivity.this, "消息", e.getMessage() + "，是否重新提交？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRepairOrder2(info);
                    }
                });
            }
        });
    }

    private void sendRepairOrder(RepairInfo info) {
        DialogUtils.showProgressDialog(this, "正在派发");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... arg0)
                    throws Exception {
                // An order with no person is sent under the logged-in username.
                String person = info.getPerson();
                if (StringUtils.isEmpty(person)) {
                    person = userInfo.getUsername();
                }
                // 1.获取工单id
                workedId = getModelConfigObject(IOrderRequest.class).getRepairCodeId("BA", "4", "1");
                // An empty id stops the send before any attachment is uploaded.
                if (StringUtils.isEmpty(workedId))
                    throw new RuntimeException("生成工单号失败");
                info.setWorderId(workedId);
                // 2.修改附件的离线id
                if (multimediaList != null) {
                    // Attachments are tagged with the new order id. A retry fetches a new id and
                    // re-tags and re-uploads them.
                    for (MultimediaInfoOld multimedia : multimediaList) {
                        multimedia.setId_table(workedId);
                    }
                }
                // 3.附件上传
                if (multimediaList != null) {
                    // The upload URL is built from the "repairOrder" server config plus
                    // "mobile/uploadFile".
                    String repairUrl = BaseRequestOld.Companion.getServerConfig("repairOrder").getUrl(
                            "mobile/uploadFile");
                    try {
                        List<File> fileList = new ArrayList<File>();
                        for (MultimediaInfoOld multimedia : multimediaList) {
                            fileList.add(new File(multimedia.getPath()));
                        }
                        FileMobileNetwork fmn = new FileMobileNetwork
                                .Builder()
                                .addFileList(fileList)
                                .build();
                        // Going by the comments below, the map's keys are server file names and
                        // its values the local names they replace.
                        Map<String, String> resultMap = fmn.connect(repairUrl);

                        // 更新附件名称
                        Iterator<String> it = resultMap.keySet().iterator();
                        while (it.hasNext()) {
                            String newFileName = it.next();// 服务器名称
                            String oldFileName = resultMap.get(newFileName);// 本地名称
                            for (MultimediaInfoOld multimedia : multimediaList) {
                                // A local name matches an attachment's attach_name without regard
                                // to case, and that attachment takes the server name. For example,
                                // with "img1.jpg" mapped to "srv_9.jpg", an attachment named
                                // "IMG1.JPG" becomes "srv_9.jpg"; unmatched attachments keep their
                                // names.
                                if (multimedia.getAttach_name().equalsIgnoreCase(oldFileName))
                                    multimedia.setName(newFileName);
                            }
                        }
                    } catch (Exception e) {
                        // Any error during the upload or renaming is reported as the same generic
                        // message, and the original exception is dropped.
                        throw new RuntimeException("附件上传失败");
                    }
                }
                // 4.表单
                if (dataList != null) {
                    for (Object o : dataList) {
                    }
                }
                // 5.判断是否派单
                if (getModelConfigObject(IOrderRequest.class).createRepairInfo(person, info, multimediaList, dataList, userInfo.getOldOrgCode()))
                    return null;
                else
                    throw new RuntimeException("派发失败");
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void result) {
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "派单成功");
                Intent intent = new Intent();
                intent.putExtra("workedId", workedId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                DialogUtils.cancelProgressDialog();
                DialogUtils.showTitleMessageDialog(SendOrderActivity.this, "消息", e.getMessage() + "，派单失败，是否重新派单？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRepairOrder(info);
                    }
                });
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through clickReturn so a changed location reaches the caller; returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickReturn(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void clickReturn(View view) {
        // Without a location change the activity just finishes and no result is set here.
        if (isNeedRefresh) {
            Intent intent = new Intent();
            intent.putExtra("point", addressPoint);
            intent.putExtra("location", address);
            // The result code is 1, not RESULT_OK, when only the location changed.
            setResult(1, intent);
        }
        this.finish();
    }


    /**
     * 按距离升序，没有距离的排在最后
     */
    @Override
    public int compare(UserInfoOld arg0, UserInfoOld arg1) {
        // -1 means no distance, so it is compared exactly and sorted after every real distance.
        // Example: distances 5, -1, 2 sort to 2, 5, -1.
        double distance0 = arg0.getDistance();
        double distance1 = arg1.getDistance();
        if (distance0 == -1 && distance1 == -1)
            return 0;
        else if (distance0 == -1)
            return 1;
        else if (distance1 == -1)
            return -1;
        if (distance0 > distance1)
            return 1;
        else if (distance0 < distance1)
            return -1;
        else
            return 0;
    }

    //搜索过程
    private void refreshAdapter() {
        // A blank term restores the full list; otherwise only users whose names contain the term
        // stay.
        if (btn_search.getText() != null && btn_search.getText().toString() != null && !StringUtils.isEmpty(btn_search.getText()
                .toString())) {
            showList.clear();
            for (UserInfoOld bean : itemList) {
                if (bean != null) {
                    if (bean.getName() != null) {
                        // The match is a case-sensitive substring test, so "Li" matches "Li Wei"
                        // but not "li". Users with a null name are left out while a term is set.
                        if (bean.getName().contains(btn_search.getText().toString())) {
                            showList.add(bean);
                        }
                    }
                }
            }
        } else {
            showList.clear();
            showList.addAll(itemList);
        }
        fileAdapter();
    }
}
