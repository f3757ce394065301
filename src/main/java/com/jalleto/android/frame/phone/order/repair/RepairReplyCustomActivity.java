/*
 * Screen for filling in or editing the reply to a repair work order: the user picks service codes
 * on up to four dictionary levels, held in type1 to type4, plus a reason, a countermeasure, a
 * remark and, in check mode, a person. onCreate reads the existing reply, the work order and its
 * category relations from the Intent, then initView turns the stored or order-supplied codes into
 * the type fields, the shown aliases and initLastType. The picker handlers share the type fields,
 * reason and deal with clickSave, and initReasonDeal turns the deepest chosen type into default
 * reason and countermeasure codes that clickReason and clickDeal preselect. clickSave checks that
 * shared state, builds a new RepairReplyInfo under recordId and sends it from a background thread,
 * either as a new upload or, in check mode, as an update. On success the record goes back to the
 * caller as the "info" extra with RESULT_OK.
 */
package com.jalleto.android.frame.phone.order.repair;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.login.common.UserInfoOld;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.base.view.CommitLayout;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.CateRelation;
import com.jalleto.android.frame.phone.order.bean.MappingCodeInfo;
import com.jalleto.android.frame.phone.order.bean.RepairInfo;
import com.jalleto.android.frame.phone.order.bean.RepairReplyInfo;
import com.jalleto.android.frame.phone.order.dao.ISysDictionaryDao;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Views are bound by FindViewUtils through the AFindView annotations, and each onClick value names
 * the public method below that handles taps on that view, so renaming one of those methods means
 * updating its annotation too.
 */
public class RepairReplyCustomActivity extends AppServiceProjectActivity {

    @AFindView(onClick = "clickReturn")
    private ImageView imgReturn;
    @AFindView
    private TextView tvTitle;
    @AFindView
    private LinearLayout layoutContent;
    @AFindView(onClick = "clickType")
    private LinearLayout layoutReplyType;
    @AFindView(onClick = "clickType2")
    private LinearLayout layoutReplyType2;
    @AFindView(onClick = "clickReason")
    private LinearLayout layoutReplyReason;
    @AFindView(onClick = "clickDeal")
    private LinearLayout layoutReplyDeal;
    @AFindView(onClick = "clickPerson")
    private LinearLayout layoutReplyPerson;
    @AFindView
    private TextView tvTypeValue;
    @AFindView
    private TextView tvTypeValue2;
    @AFindView
    private TextView tvReplyReason;
    @AFindView
    private TextView tvReplyDeal;
    @AFindView
    private TextView tvReplyPerson;
    @AFindView
    private EditText edtRemark;
    @AFindView(onClick = "clickSave")
    private CommitLayout btnSave;
    @AFindView
    private LinearLayout layoutCheckPerson;
    @AFindView
    private LinearLayout layoutType1;
    @AFindView
    private LinearLayout layoutType2;

    @AFindView
    private View viewline;

    /**
     * Username taken from the reply being edited; in check mode it is saved again when no one is
     * picked in the person dialog.
     */
    private String person;

    private UserInfo userInfo;

    /**
     * Starts as the reply passed in, or null for a new reply; clickSave replaces it with the
     * freshly built record before sending.
     */
    private RepairReplyInfo repairReplyInfo;
    /**
     * Id of the reply record: the existing REPLY_ID when editing, otherwise a new UUID, so saving
     * an edit targets the same record and a new reply gets its own id.
     */
    private String recordId;
    private String worderId;

    /**
     * Check mode turns on the person chooser and makes clickSave call updateMessage instead of
     * uploadMessage.
     */
    private boolean isCheckStatus;
    /**
     * Together with isCheckStatus this only decides whether the save button is shown.
     */
    private boolean isComplete;
    /**
     * True when the work order carries a non-empty hotline id.
     */
    private boolean isHotLine;//是否是热线转自动生成的工单

    private RepairInfo repairInfo;

    /**
     * Category relations from the Intent; initReasonDeal searches them by type code to find
     * default reason and countermeasure codes, and may be null.
     */
    private List<CateRelation> cateRelationList;

    /**
     * Default codes from the last matching relation; null until initReasonDeal finds a match, and
     * only used to preselect the first picker column.
     */
    private String optionReasonCode=null;
    private String optionDealCode=null;



    /**
     * Views must be bound before anything else because initView and the visibility changes below
     * use them; repairInfo must be present in the Intent, since its hotline id is read before
     * initView runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_reply);
        FindViewUtils.getInstance(mContext).findViews(this, this);
        userInfo = UserConfig.INSTANCE.getUser();
        repairReplyInfo = (RepairReplyInfo) getIntent().getSerializableExtra("repairReply");
        isCheckStatus = getIntent().getBooleanExtra("isCheckStatus", false);
        // A completed order hides the save button unless the screen is opened in check mode.
        isComplete = getIntent().getBooleanExtra("isComplete", false);
        worderId = getIntent().getStringExtra("worderId");

        repairInfo = (RepairInfo) getIntent().getSerializableExtra("repairInfo");
        cateRelationList= (List<CateRelation>) getIntent().getSerializableExtra("relation");
        // Editing keeps the existing id and person; a new reply gets a generated id so clickSave
        // can always set REPLY_ID.
        if (repairReplyInfo != null) {
            recordId = repairReplyInfo.getREPLY_ID();
            person = repairReplyInfo.getPERSON();
        } else {
            recordId = AppUtils.getUUid();
        }

        if(StringUtils.isEmpty(repairInfo.getHotline_id())){
            isHotLine=false;
        }else{
            isHotLine=true;
        }


        //已完成 隐藏确定按钮
        if (isComplete && !isCheckStatus) {
            btnSave.setVisibility(View.GONE);
        }


        // initView runs before initPersons so the type fields and reason/deal are set from the
        // stored data before any user input.
        initView();
        //选择人员
        if (isCheckStatus) {
            layoutCheckPerson.setVisibility(View.VISIBLE);
            initPersons();
        }
    }

    /**
     * The four chosen service codes, from the top dictionary level (type1) to the deepest (type4);
     * an empty string means that level is not chosen, and clickSave saves them as "type1,type2"
     * and "type3,type4".
     */
    String type1 = "";
    String type2 = "";
    String type3 = "";
    String type4 = "";

    /**
     * Code of the deepest level resolved by initView; clickTypeHotline needs it to find the
     * sibling list, and it stays null when the edited reply has no service value on the work
     * order.
     */
    private String initLastType;

    /**
     * Fills the type fields, shown aliases, reason, deal and remark from the reply being edited,
     * or derives the type fields from the work order's service value for a new reply, and sets
     * which type layout is visible.
     */
    private void initView() {

        if (!isHotLine) {
            //隐藏二级服务类型
            layoutType2.setVisibility(View.GONE);
            viewline.setVisibility(View.GONE);
        } else {
            //显示二级服务类型
            layoutType2.setVisibility(View.VISIBLE);
            viewline.setVisibility(View.VISIBLE);
        }

        // The visibility of layoutType2 chosen in each branch below decides which picker clickType
        // opens: visible gives the two-level tree picker, gone gives the sibling list.
        if (repairReplyInfo != null) { //有反馈单
            //编辑中的反馈
            if (StringUtils.isEmpty(repairInfo.getService_value())) {
                //显示二级服务类型
                layoutType2.setVisibility(View.VISIBLE);
                viewline.setVisibility(View.VISIBLE);
                // SERVICE_VALUE holds "type1,type2" and REAL_SERVICE_CATALOG holds "type3,type4",
                // the same format clickSave writes.
                String serviceValue = repairReplyInfo.getSERVICE_VALUE();
                String s_RealSerValue = repairReplyInfo.getREAL_SERVICE_CATALOG();
                reason = repairReplyInfo.getOCCURRENCE_REASON();
                deal = repairReplyInfo.getCOUNTERMEASURE();
                String s_Remark = repairReplyInfo.getREMARK();
                // With a null value the array keeps two null entries, so the assignments below set
                // the type fields to null rather than throwing.
                String[] st = new String[2];
                if (serviceValue != null) {
                    st = serviceValue.split(",");
                }
                String[] st2 = new String[2];
                if (s_RealSerValue != null) {
                    st2 = s_RealSerValue.split(",");
                }

                // split drops trailing empty strings, so a saved "A," gives a one-element array;
                // reading index 1 then throws, is caught, and type2 keeps its previous value. Each
                // level is read in its own try for this reason.
                try {
                    type1 = st[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    type2 = st[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    type3 = st2[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    type4 = st2[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Each code is turned into its display alias through its own dictionary level:
                    // GW410 for type1, GW411 for type2, GW404 for type3 and GW405 for type4.
                    String mtype1 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW410", type1);
                    String mtype2 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW411", type2);
                    String mtype3 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW404", type3);
                    String mtype4 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW405", type4);

                    //显示一级服务类型
                    tvTypeValue.setText(mtype1 + "->" + mtype2);
                    //显示二级服务类型
                    tvTypeValue2.setText(mtype3 + "->" + mtype4);

                    // A reason can be a child code in GW406 or, when the chosen parent had no
                    // children in clickReason, a parent code in GW409, so both are tried in that
                    // order; deal does the same with GW407 and GW414.
                    String map_reason= getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW406",reason);
                    if(StringUtils.isNotEmpty(map_reason)){
                        tvReplyReason.setText(map_reason);
                    }else{
                        map_reason= getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW409",reason);
                        tvReplyReason.setText(map_reason);
                    }

                    String map_deal= getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW407",deal);
                    if(StringUtils.isNotEmpty(map_deal)){
                        tvReplyDeal.setText(map_deal);
                    }else{
                        map_deal= getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW414",deal);
                        tvReplyDeal.setText(map_deal);
                    }
                    edtRemark.setText(s_Remark);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                //隐藏二级服务类型
                layoutType2.setVisibility(View.GONE);
                viewline.setVisibility(View.GONE);
                String serviceValue = repairReplyInfo.getSERVICE_VALUE();
                String s_RealSerValue = repairReplyInfo.getREAL_SERVICE_CATALOG();
                reason = repairReplyInfo.getOCCURRENCE_REASON();
                deal = repairReplyInfo.getCOUNTERMEASURE();
                String s_Remark = repairReplyInfo.getREMARK();
                // Same decoding of the stored values as above, but only the deepest non-empty
                // alias is shown on one line.
                String[] st = new String[2];
                if (serviceValue != null) {
                    st = serviceValue.split(",");
                }
                String[] st2 = new String[2];
                if (s_RealSerValue != null) {
                    st2 = s_RealSerValue.split(",");
                }

                try {
                    type1 = st[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    type2 = st[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    type3 = st2[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    type4 = st2[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String mtype1 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW410", type1);
                    String mtype2 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW411", type2);
                    String mtype3 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW404", type3);
                    String mtype4 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW405", type4);

                    //显示服务类型
                    if (StringUtils.isNotEmpty(mtype4)) {
                        initLastType=type4;
                        tvTypeValue.setText(mtype4);
                    } else if (StringUtils.isNotEmpty(mtype3)) {
                        initLastType=type3;
                        tvTypeValue.setText(mtype3);
                    } else if (StringUtils.isNotEmpty(mtype2)) {
                        initLastType=type2;
                        tvTypeValue.setText(mtype2);
                    } else if (StringUtils.isNotEmpty(mtype1)) {
                        initLastType=type1;
                        tvTypeValue.setText(mtype1);
                    }


                    //显示子项目
                    String map_reason = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW406", reason);
                    // Reason and deal fall back from the child dictionary to the parent dictionary
                    // exactly as in the branch above.
                    tvReplyReason.setText(StringUtils.isNotEmpty(map_reason) ? map_reason : getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW409", reason));
                    String map_deal = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW407", deal);
                    tvReplyDeal.setText(StringUtils.isNotEmpty(map_deal) ? map_deal : getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW414", deal));
                    edtRemark.setText(s_Remark);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else { //没有反馈单
            // For a new reply the work order's service value may sit on any of the four levels, so
            // it is looked up in every dictionary and the first level that knows it decides which
            // type field it fills.
            String worderType = repairInfo.getService_value();
            //隐藏二级服务类型
            layoutType2.setVisibility(View.GONE);
            viewline.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(worderType)) {
                try {
                    String mtype1 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW410",worderType);
                    String mtype2 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW411", worderType);
                    String mtype3 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW404", worderType);
                    String mtype4 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW405", worderType);

                    // The levels are tried top-down; the missing upper levels are then filled by
                    // walking parent ids upward. Example: a code known only in GW404 becomes
                    // type3, its GW404 parent becomes type2, and that code's GW411 parent becomes
                    // type1, while type4 is cleared.
                    if (StringUtils.isNotEmpty(mtype1)) {
                        type1 = worderType;
                        type2 = "";
                        type3 = "";
                        type4 = "";
                    } else if (StringUtils.isNotEmpty(mtype2)) {
                        type1 = getModelConfigObject(ISysDictionaryDao.class).getParentId("GW411",worderType);
                        type2 = worderType;
                        type3 = "";
                        type4 = "";
                    } else if (StringUtils.isNotEmpty(mtype3)) {
                        type2 = getModelConfigObject(ISysDictionaryDao.class).getParentId("GW404", worderType);
                        type1 = getModelConfigObject(ISysDictionaryDao.class).getParentId("GW411", type2);
                        type3 = worderType;
                        type4 = "";
                    } else if (StringUtils.isNotEmpty(mtype4)) {
                        String parentId = getModelConfigObject(ISysDictionaryDao.class).getParentId("GW405", worderType);
                        String parentId1 = getModelConfigObject(ISysDictionaryDao.class).getParentId("GW404", parentId);
                        String parentId2 = getModelConfigObject(ISysDictionaryDao.class).getParentId("GW411", parentId1);
                        type1 = parentId2;
                        type2 = parentId1;
                        type3 = parentId;
                        type4 = worderType;
                    }

                    // The aliases are looked up again from the rebuilt type fields so the deepest
                    // level that resolves can be shown and stored in initLastType.
                    String mtype11 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW410", type1);
                    String mtype22 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW411", type2);
                    String mtype33 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW404", type3);
                    String mtype44 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW405", type4);

                    //只显示最末一级服务类型
                    if (StringUtils.isNotEmpty(mtype44)) {
                        tvTypeValue.setText(mtype44);
                        initLastType=type4;
                    } else if (StringUtils.isNotEmpty(mtype33)) {
                        tvTypeValue.setText(mtype33);
                        initLastType=type3;
                    } else if (StringUtils.isNotEmpty(mtype22)) {
                        tvTypeValue.setText(mtype22);
                        initLastType=type2;
                    } else if (StringUtils.isNotEmpty(mtype11)) {
                        tvTypeValue.setText(mtype11);
                        initLastType=type1;
                    }

                    //显示原因和措施默认值
                    initReasonDeal(initLastType);

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // With no service value on the work order, the layout with both type rows is shown
                // so clickType opens the full two-level picker.
                layoutType2.setVisibility(View.VISIBLE);
                viewline.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 根据最底层服务类型code来获取关系表中的存在数据
     *获取默认项目
     * @param typeId
     */
    private void initReasonDeal(String typeId){
        // Nothing happens for a null code or an empty or missing relation list, so earlier
        // defaults stay in place; the loop does not stop at a match, so with duplicate ids
        // (compared ignoring case) the last entry wins.
        if(typeId!=null&&cateRelationList!=null&&cateRelationList.size()>0){
            for (CateRelation cateRelation:cateRelationList) {
                if(typeId.equalsIgnoreCase(cateRelation.getID())){
                    optionReasonCode=cateRelation.getOCCURRENCEREASON();
                    optionDealCode=cateRelation.getCOUNTERMEASURE();

                }
            }
        }
    }


    /**
     * 点击服务类型
     */
    List<String> optionItem1 = new ArrayList<>();
    /**
     * Parallel lists for the two-level service picker: optionItem1 holds the level-one aliases,
     * and optionItem2 at the same index holds that entry's children, with the MappingCodeInfo
     * lists keeping the codes behind each alias.
     */
    List<List<String>> optionItem2 = new ArrayList<>();

    List<MappingCodeInfo> optionMappingItem1 = new ArrayList<>();
    List<List<MappingCodeInfo>> optionMappingItem2 = new ArrayList<>();

    /**
     * Picks the picker from the current layout: the full two-level tree when the second type row
     * is visible, otherwise a list of siblings of the order's own service type.
     */
    public void clickType(View view) {
        if (layoutType2.getVisibility() == View.VISIBLE) {
            clickTypNormal();
        } else {
            clickTypeHotline();
        }
    }

    /**
     * Rebuilds the tree from scratch each time: every GW410 entry becomes a first-column item and
     * its GW411 children, looked up by its subcode, become its second column.
     */
    private void clickTypNormal() {
        hideInput();
        optionItem1.clear();
        optionItem2.clear();
        optionMappingItem1.clear();
        optionMappingItem2.clear();
        // If a dictionary query throws, the lists keep what was added before the failure and the
        // picker still opens with that.
        try {
            List<MappingCodeInfo> level1List = getModelConfigObject(ISysDictionaryDao.class).getMappingCodeList("GW410");
            optionMappingItem1.addAll(level1List);
            for (MappingCodeInfo level1 : level1List) {
                optionItem1.add(level1.getAlias());
                List<MappingCodeInfo> level2List = getModelConfigObject(ISysDictionaryDao.class).getChildMappingCodeList("GW411", level1.getSubcode());
                optionMappingItem2.add(level2List);

                List<String> level2Aliases = new ArrayList<>();
                for (MappingCodeInfo level2 : level2List) {
                    level2Aliases.add(level2.getAlias());
                }
                optionItem2.add(level2Aliases);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx1 = "";
                String tx2 = "";
                try {
                    // Each read has its own try so a level with no children (an empty second
                    // column) still leaves type1 set and just clears type2.
                    tx1 = optionMappingItem1.get(options1).getAlias();
                }catch (Exception e){

                }
                try {
                    tx2 = optionMappingItem2.get(options1).get(options2).getAlias();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    type1 = optionMappingItem1.get(options1).getSubcode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    type2 = optionMappingItem2.get(options1).get(options2).getSubcode();
                } catch (Exception e) {
                    e.printStackTrace();
                    type2 = "";
                }
                tvTypeValue.setText(tx1 + "->" + tx2);

                // Choosing new upper levels invalidates any earlier level three and four choice,
                // because clickType2 lists children of type2.
                type3 = "";
                type4 = "";
                tvTypeValue2.setText("");


                // Defaults come from the deepest chosen code, type2 if set, otherwise type1.
                if(StringUtils.isNotEmpty(type2)){
                    initReasonDeal(type2);
                }else if(StringUtils.isNotEmpty(type1)){
                    initReasonDeal(type1);
                }


            }
        }).setTitleText("选择服务类型").build();
        // The second list passed here must stay index-aligned with the first, which the loop above
        // guarantees by adding one child list per level-one entry.
        pvOptions.setPicker(optionItem1, optionItem2);
        pvOptions.show();
    }

    /**
     * 客服热线选择类型
     */
    private int jibie = 0;//客服热线在第几层

    /**
     * Lets the user swap the order's service type for another code under the same parent on the
     * same level; jibie keeps that level (1 to 4) in a field so the selection listener can tell
     * how many parent levels to walk.
     */
    private void clickTypeHotline() {


        String level = "";

        // Without a resolved initLastType there is no level or parent to work from, so a toast is
        // shown and nothing opens.
        if (StringUtils.isEmpty(initLastType)) {
            ToastUtils.showShortToast(mContext, "客服热线的服务类型在本地找不到");
            return;
        }
        try {
            String kftype1 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW410", initLastType);
            String kftype2 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW411", initLastType);
            String kftype3 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW404", initLastType);
            String kftype4 = getModelConfigObject(ISysDictionaryDao.class).getMappingAlias("GW405", initLastType);
            // Levels are tested from the deepest upward, the reverse of initView's new-reply path,
            // so a code present on several levels is treated as the deepest one.
            if (StringUtils.isNotEmpty(kftype4)) {
                jibie = 4;
                level = "GW405";
            } else if (StringUtils.isNotEmpty(kftype3)) {
                jibie = 3;
                level = "GW404";
            } else if (StringUtils.isNotEmpty(kftype2)) {
                jibie = 2;
                level = "GW411";
            } else if (StringUtils.isNotEmpty(kftype1)) {
                jibie = 1;
                level = "GW410";
            } else {
                ToastUtils.showShortToast(mContext, "找不到此客服热线类型的值域");
                return;
            }


            //求出这个点所在的父节点
            String parentId = getModelConfigObject(ISysDictionaryDao.class).getParentId(level, initLastType);

            // An empty parent id means there is no sibling list to offer, so the picker is not
            // opened.
            if (!StringUtils.isNotEmpty(parentId)) {
                ToastUtils.showShortToast(mContext, "找不到此客服热线类型的父节点");
                return;
            }

            //获取这个父节点下的所有的子节点
            hideInput();
            optionItem1.clear();
            optionItem2.clear();

            optionMappingItem1.clear();
            optionMappingItem2.clear();


            // All children of the parent on the same dictionary level, which includes the current
            // code itself; only one column is shown.
            List<MappingCodeInfo> level1List = getModelConfigObject(ISysDictionaryDao.class).getChildMappingCodeList(level, parentId);
            optionMappingItem1.addAll(level1List);
            for (MappingCodeInfo level1 : level1List) {
                optionItem1.add(level1.getAlias());
            }


            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The chosen code fills the field of its level, the picked item's parent id
                    // fills the level above, and higher levels are looked up with getParentId.
                    // Example with jibie 3: type3 is the pick, type2 its parent, type1 the GW411
                    // parent of type2, and type4 is cleared.
                    if (jibie == 1) {
                        //返回的分别是三个级别的选中位置
                        try {
                            type1 = optionMappingItem1.get(options1).getSubcode();
                            type2 = "";
                            type3 = "";
                            type4 = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (jibie == 2) {
                        try {
                            type1 = "";
                            type2 = optionMappingItem1.get(options1).getSubcode();
                            type1 = optionMappingItem1.get(options1).getParentid();
                            type3 = "";
                            type4 = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (jibie == 3) {
                        try {
                            type1 = "";
                            type2 = "";
                            type3 = optionMappingItem1.get(options1).getSubcode();
                            type2 = optionMappingItem1.get(options1).getParentid();
                            type1 = getModelConfigObject(ISysDictionaryDao.class).getParentId("GW411", type2);
                            type4 = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (jibie == 4) {
                        try {
                            type1 = "";
                            type2 = "";
                            type3 = "";
                            type4 = optionMappingItem1.get(options1).getSubcode();
                            type3 = optionMappingItem1.get(options1).getParentid();
                            type2 = getModelConfigObject(ISysDictionaryDao.class).getParentId("GW404", type3);
                            type1 = getModelConfigObject(ISysDictionaryDao.class).getParentId("GW411", type2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The picker text comes from optionItem1 directly, so it is shown even if the
                    // code lookups above threw.
                    tvTypeValue.setText(optionItem1.get(options1));

                    // Defaults are taken from the deepest non-empty type field.
                    if(StringUtils.isNotEmpty(type4)){
                        initReasonDeal(type4);
                    }else if(StringUtils.isNotEmpty(type3)){
                        initReasonDeal(type3);
                    } else if(StringUtils.isNotEmpty(type2)){
                        initReasonDeal(type2);
                    }else if(StringUtils.isNotEmpty(type1)){
                        initReasonDeal(type1);
                    }


                }
            }).setTitleText("选择服务类型").build();
            pvOptions.setPicker(optionItem1);
            pvOptions.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Lists for the second-type picker, built the same way as the service picker lists but from
     * GW404 entries under type2 and their GW405 children.
     */
    List<String> o_optionItem1 = new ArrayList<>();
    List<List<String>> o_optionItem2 = new ArrayList<>();

    List<MappingCodeInfo> o_optionMappingItem1 = new ArrayList<>();
    List<List<MappingCodeInfo>> o_optionMappingItem2 = new ArrayList<>();

    /**
     * 第二服务类型
     *
     * @param view
     */
    public void clickType2(View view) {
        // The lists are cleared before the type2 check, so a rejected tap still empties the
        // previous picker data.
        hideInput();
        o_optionItem1.clear();
        o_optionItem2.clear();
        o_optionMappingItem1.clear();
        o_optionMappingItem2.clear();
        // Level three entries are children of type2, so a level-two choice is required first.
        if (StringUtils.isEmpty(type2)) {
            ToastUtils.showShortToast(mContext, "请先选择服务类型");
            return;
        }

        try {
            List<MappingCodeInfo> level1List = getModelConfigObject(ISysDictionaryDao.class).getChildMappingCodeList("GW404", type2);
            // With no GW404 children there is nothing to pick, so a toast is shown instead of an
            // empty picker.
            if (level1List == null || level1List.size() == 0) {
                ToastUtils.showShortToast(mContext, "找不到下级目录");
                return;
            }
            o_optionMappingItem1.addAll(level1List);
            for (MappingCodeInfo level1 : level1List) {
                o_optionItem1.add(level1.getAlias());
                List<MappingCodeInfo> level2List = getModelConfigObject(ISysDictionaryDao.class).getChildMappingCodeList("GW405", level1.getSubcode());
                o_optionMappingItem2.add(level2List);

                List<String> level2Aliases = new ArrayList<>();
                for (MappingCodeInfo level2 : level2List) {
                    level2Aliases.add(level2.getAlias());
                }
                o_optionItem2.add(level2Aliases);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx1 = "";
                String tx2 = "";
                try {
                    tx1 = o_optionMappingItem1.get(options1).getAlias();
                }catch (Exception e){

                }

                try {
                    tx2 = o_optionMappingItem2.get(options1).get(options2).getAlias();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Only type3 and type4 change here; the upper levels chosen through clickType
                    // stay as they are.
                    type3 = o_optionMappingItem1.get(options1).getSubcode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A level-three entry without children leaves type4 empty, so the defaults
                    // below fall back to type3.
                    type4 = o_optionMappingItem2.get(options1).get(options2).getSubcode();
                } catch (Exception e) {
                    e.printStackTrace();
                    type4 = "";
                }


                tvTypeValue2.setText(tx1 + "->" + tx2);

                if(StringUtils.isNotEmpty(type4)){
                    initReasonDeal(type4);
                }else if(StringUtils.isNotEmpty(type3)){
                    initReasonDeal(type3);
                }

            }
        }).setTitleText("选择工单类型").build();
        pvOptions.setPicker(o_optionItem1, o_optionItem2);
        pvOptions.show();
    }


    /**
     * 点击反馈原因
     */
    List<String> r_optionItem1 = new ArrayList<>();
    /**
     * Reason picker lists: GW409 entries in the first column, each with its GW406 children in the
     * second.
     */
    List<List<String>> r_optionItem2 = new ArrayList<>();

    List<MappingCodeInfo> r_optionMappingItem1 = new ArrayList<>();
    List<List<MappingCodeInfo>> r_optionMappingItem2 = new ArrayList<>();
    /**
     * Code of the first-column entry picked as reason; set but not saved by clickSave.
     */
    String reason_type = "";
    /**
     * Reason code saved as OCCURRENCE_REASON; initView loads it from the reply being edited, and
     * clickSave refuses to save while it is empty.
     */
    String reason = "";

    /**
     * Opens the reason picker; the saved code is a child code when the parent has children,
     * otherwise the parent code itself.
     */
    public void clickReason(View view) {
        hideInput();
        r_optionItem1.clear();
        r_optionItem2.clear();
        r_optionMappingItem1.clear();
        r_optionMappingItem2.clear();
        try {
            List<MappingCodeInfo> level1List = getModelConfigObject(ISysDictionaryDao.class).getMappingCodeList("GW409");
            r_optionMappingItem1.addAll(level1List);
            for (MappingCodeInfo level1 : level1List) {
                r_optionItem1.add(level1.getAlias());
                List<MappingCodeInfo> level2List = getModelConfigObject(ISysDictionaryDao.class).getChildMappingCodeList("GW406", level1.getSubcode());
                r_optionMappingItem2.add(level2List);

                List<String> level2Aliases = new ArrayList<>();
                for (MappingCodeInfo level2 : level2List) {
                    level2Aliases.add(level2.getAlias());
                }
                r_optionItem2.add(level2Aliases);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }


        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (r_optionMappingItem2.get(options1).size() == 0) {
                    // A parent with no children has an empty second column, so the parent's own
                    // code and alias become the reason.
                    tvReplyReason.setText(r_optionMappingItem1.get(options1).getAlias());
                    reason_type = r_optionMappingItem1.get(options1).getSubcode();
                    reason = r_optionMappingItem1.get(options1).getSubcode();
                } else {
                    String tx2 = r_optionMappingItem2.get(options1).get(options2).getAlias();
                    tvReplyReason.setText(tx2);
                    reason_type = r_optionMappingItem1.get(options1).getSubcode();
                    reason = r_optionMappingItem2.get(options1).get(options2).getSubcode();
                }

            }
        }).setTitleText("选择发生原因").build();
        // The first-column entry whose subcode matches the default reason code is preselected,
        // with its first child; the match ignores case and the last match wins. This only moves
        // the wheels, and reason is set when the user confirms.
        pvOptions.setPicker(r_optionItem1, r_optionItem2);
        if(optionReasonCode!=null){
            for (int i = 0; i <r_optionMappingItem1.size() ; i++) {
                if(optionReasonCode.equalsIgnoreCase(r_optionMappingItem1.get(i).getSubcode()))
                pvOptions.setSelectOptions(i,0);
            }
        }
        pvOptions.show();
    }

    /**
     * 点击解决措施
     */
    List<String> d_optionItem1 = new ArrayList<>();
    /**
     * Countermeasure picker lists: GW414 entries in the first column, each with its GW407 children
     * in the second.
     */
    List<List<String>> d_optionItem2 = new ArrayList<>();

    List<MappingCodeInfo> d_optionMappingItem1 = new ArrayList<>();
    List<List<MappingCodeInfo>> d_optionMappingItem2 = new ArrayList<>();
    /**
     * Code of the first-column entry picked as countermeasure; set but not saved by clickSave.
     */
    String deal_type = "";
    /**
     * Countermeasure code saved as COUNTERMEASURE; initView loads it from the reply being edited,
     * and clickSave requires it.
     */
    String deal = "";

    /**
     * Same flow as clickReason on the countermeasure dictionaries, preselecting the entry matching
     * optionDealCode.
     */
    public void clickDeal(View view) {
        hideInput();
        d_optionItem1.clear();
        d_optionItem2.clear();
        d_optionMappingItem1.clear();
        d_optionMappingItem2.clear();
        try {
            List<MappingCodeInfo> level1List = getModelConfigObject(ISysDictionaryDao.class).getMappingCodeList("GW414");
            d_optionMappingItem1.addAll(level1List);
            for (MappingCodeInfo level1 : level1List) {
                d_optionItem1.add(level1.getAlias());
                List<MappingCodeInfo> level2List = getModelConfigObject(ISysDictionaryDao.class).getChildMappingCodeList("GW407", level1.getSubcode());
                d_optionMappingItem2.add(level2List);

                List<String> level2Aliases = new ArrayList<>();
                for (MappingCodeInfo level2 : level2List) {
                    level2Aliases.add(level2.getAlias());
                }
                d_optionItem2.add(level2Aliases);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (d_optionMappingItem2.get(options1).size() == 0) {
                    // With no children, the first-column entry's own code becomes the
                    // countermeasure.
                    tvReplyDeal.setText(d_optionMappingItem1.get(options1).getAlias());
                    deal_type = d_optionMappingItem1.get(options1).getSubcode();
                    deal = d_optionMappingItem1.get(options1).getSubcode();
                } else {
                    tvReplyDeal.setText(d_optionMappingItem2.get(options1).get(options2).getAlias());
                    deal_type = d_optionMappingItem1.get(options1).getSubcode();
                    deal = d_optionMappingItem2.get(options1).get(options2).getSubcode();
                }

            }
        }).setTitleText("选择解决措施").build();
        pvOptions.setPicker(d_optionItem1, d_optionItem2);
        if(optionDealCode!=null){
            for (int i = 0; i <d_optionMappingItem1.size() ; i++) {
                if(optionDealCode.equalsIgnoreCase(d_optionMappingItem1.get(i).getSubcode()))
                    pvOptions.setSelectOptions(i,0);
            }
        }
        pvOptions.show();
    }


    /**
     * 隐藏软键盘
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, in which case there is
        // no window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }

    /**
     * Closes without setting a result, so the caller gets no "info" extra.
     */
    public void clickReturn(View view) {
        finish();
    }

    /**
     * 提交
     */
    public void clickSave(View view) {
        // Saving needs at least one type level, a reason and a deal; each missing item stops with
        // its own toast.
        if (StringUtils.isEmpty(type1) && StringUtils.isEmpty(type2) && StringUtils.isEmpty(type3) && StringUtils.isEmpty(type4)) {
            ToastUtils.showShortToast(mContext, "请选择服务类型和工单类型");
            return;
        }

        if (StringUtils.isEmpty(reason)) {
            ToastUtils.showShortToast(mContext, "请选择发生原因");
            return;
        }

        if (StringUtils.isEmpty(deal)) {
            ToastUtils.showShortToast(mContext, "请选择解决措施");
            return;
        }
        try {
            // A new object is built each time, reusing recordId so an edit keeps the same
            // REPLY_ID.
            repairReplyInfo = new RepairReplyInfo();
            repairReplyInfo.setREPLY_ID(recordId);
            repairReplyInfo.setWORDERID(worderId);
            repairReplyInfo.setRDATE(new Date());
            // Stored as comma-joined pairs that initView splits again. Example: type1 "A" and
            // type2 "" give "A,", which splits back to just "A".
            repairReplyInfo.setSERVICE_VALUE(type1 + "," + type2);
            repairReplyInfo.setREAL_SERVICE_CATALOG(type3 + "," + type4);
            repairReplyInfo.setOCCURRENCE_REASON(reason);
            repairReplyInfo.setCOUNTERMEASURE(deal);
            // The remark is trimmed and its line breaks removed, so "a\r\nb\nc" is stored as
            // "abc".
            String replace = edtRemark.getText().toString().trim();

            replace = replace.replaceAll("(\\r\\n|\\n|\\n\\r)", "");
            repairReplyInfo.setREMARK(replace);

            // In check mode the person picked in the dialog wins, otherwise the reply's original
            // person is kept; outside check mode the logged-in user is recorded.
            if (isCheckStatus) {
                // chooseId is an index into userInfoList, set when the user confirms the person
                // dialog.
                if (chooseId != -1) {
                    repairReplyInfo.setPERSON(userInfoList.get(chooseId).getUsername());
                } else {
                    repairReplyInfo.setPERSON(person);
                }

            } else {
                repairReplyInfo.setPERSON(userInfo.getUsername());
            }

            // Check mode updates an existing reply; otherwise the reply is uploaded as a new
            // record.
            if (isCheckStatus) {
                updateMessage(repairReplyInfo);
            } else {
                uploadMessage(repairReplyInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(mContext, e.getMessage());
        }
    }

    /**
     * 上传反馈
     */
    private void uploadMessage(final RepairReplyInfo repairReplyInfo) {
        DialogUtils.showProgressDialog(this, "递交中");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                if (!getModelConfigObject(IOrderRequest.class).uploadData(repairReplyInfo, null)) {
                    throw new RuntimeException("递交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void data) {
                // The sent record goes back to the caller as the "info" extra before the screen
                // closes.
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("info", repairReplyInfo);
                setResult(RESULT_OK, intent);
                finish();

            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                // Confirming the dialog calls this method again with the same record, so the retry
                // keeps the same REPLY_ID.
                DialogUtils.showTitleMessageDialog(RepairReplyCustomActivity.this, "提示", "递交失败是否重新递交?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        uploadMessage(repairReplyInfo);
                    }
                });
            }
        });
    }

    /**
     * 更新反馈
     */
    private void updateMessage(final RepairReplyInfo repairReplyInfo) {
        DialogUtils.showProgressDialog(this, "更新中");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                if (!getModelConfigObject(IOrderRequest.class).updateReplyData(repairReplyInfo)) {
                    throw new RuntimeException("递交失败");
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void data) {
                DialogUtils.cancelProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("info", repairReplyInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                DialogUtils.cancelProgressDialog();
                DialogUtils.showTitleMessageDialog(RepairReplyCustomActivity.this, "提示", "更新失败" + ex.getMessage() + "，是否重新递交?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updateMessage(repairReplyInfo);
                    }
                });
            }
        });
    }

    /**
     * 选择人员
     */
    private List<UserInfoOld> userInfoList = new ArrayList<>();
    /**
     * Index of the chosen entry in userInfoList; -1 means no choice, so clickSave keeps the
     * original person.
     */
    private int chooseId = -1;

    /**
     * Names are listed in userInfoList order, so the index the dialog returns can be used directly
     * with userInfoList; before initPersons finishes the list is empty.
     */
    public void clickPerson(View view) {
        List<String> people = new ArrayList<>();
        for (UserInfoOld userInfoOld : userInfoList) {
            people.add(userInfoOld.getName());
        }
        DialogUtils.showTextSelectDialog(this, people, tvReplyPerson, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                chooseId = i;
            }
        });
    }

    /**
     * 获取人员名单
     *
     */
    private void initPersons() {
        DialogUtils.showProgressDialog(this, "加载人员...");
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) throws Exception {
                List<UserInfoOld> list = getModelConfigObject(IOrderRequest.class).queryUsers(userInfo.getOldBranchId(), "", false);
                userInfoList.clear();
                if (list != null && list.size() > 0) {
                    userInfoList.addAll(list);
                }
                return null;
            }
        }, new ThreadRunUtils.OnResultOK<Void>() {
            @Override
            public void onResultOK(Void data) {
                DialogUtils.cancelProgressDialog();
                // When editing, shows the name of the user whose username matches the stored
                // person, ignoring case; chooseId is not changed, so saving still keeps the
                // original person unless the user picks someone.
                if(repairReplyInfo!=null){
                    for (UserInfoOld userInfoOld:userInfoList){
                        if(userInfoOld.getUsername().equalsIgnoreCase(repairReplyInfo.getPERSON())){
                            tvReplyPerson.setText(userInfoOld.getName());
                        }
                    }


                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception ex) {
                // On failure the list stays empty and only a toast with the error message is
                // shown.
                DialogUtils.cancelProgressDialog();
                ToastUtils.showShortToast(mContext, "获取人员名单失败:" + ex.getMessage());
            }
        });
    }

}
