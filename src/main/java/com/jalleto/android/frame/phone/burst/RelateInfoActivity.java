/*
 * Shows one related account record from a pipe-burst analysis as read-only rows. onCreate sets the
 * layout, binds the annotated fields, wires the back button and reads the record from the
 * launching intent. initViews then copies each property into its row and turns coded properties
 * into display names through the dictionary DAO.
 */
package com.jalleto.android.frame.phone.burst;

import android.os.Bundle;
import android.view.View;

import com.jalleto.android.frame.phone.R;
import com.jalleto.android.frame.phone.base.AppActivity;
import com.jalleto.android.frame.phone.base.map.burst.RelatedPerson;
import com.jalleto.android.frame.phone.base.view.TextLayout;
import com.jalleto.android.frame.phone.base.view.TopLayout;
import com.jalleto.android.frame.phone.base.view.TopMenuInfo;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.sqlite.IGMobileSqliteDao;

/**
 * 关联信息Activity（爆管分析）
 */
public class RelateInfoActivity extends AppActivity {
    @AFindView
    private TopLayout topLayout;
    @AFindView
    private TextLayout  sbbh;  //户表编码
    @AFindView
    private TextLayout  yhh; //户号
    @AFindView
    private TextLayout  yhmc; //用户名称
    @AFindView
    private TextLayout  jtwz; //地址
    @AFindView
    private TextLayout  cbh;   //抄表册号
    @AFindView
    private TextLayout  cbmc;  //抄表册名
    @AFindView
    private TextLayout  qyh;//供区号
    @AFindView
    private TextLayout  qymc; //供区名称
    @AFindView
    private TextLayout  lxr;//联系人
    @AFindView
    private TextLayout  dh; //联系方式
    @AFindView
    private TextLayout  zyyhbs;  //客户级别
    @AFindView
    private TextLayout  sccs;//厂商
    @AFindView
    private TextLayout  sbkj;//管径
    @AFindView
    private TextLayout  yslb;//使用类别
    @AFindView
    private TextLayout  zbrq;//安装日期
    @AFindView
    private TextLayout cbrq;//换表日期
    @AFindView
    private TextLayout  zczt;//资产状态
    @AFindView
    private TextLayout  ysxzmc;//用水性质

    /**
     * Set in onCreate from the intent extra info; the launcher must pass a RelatedPerson there,
     * since initViews reads it without a null check.
     */
    private RelatedPerson info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_info);
        /**
         * 初始化View
         */
        FindViewUtils.getInstance(mContext).findViews(this, this);
        // The back button only finishes this screen; no result is set.
        topLayout.setLeftMenu(new TopMenuInfo(R.drawable.selector_top_btn_back,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }));
        info=(RelatedPerson) getIntent().getSerializableExtra("info");
        initViews();

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        sbbh.setValue(info.getP_code());
        yhh.setValue(info.getAccountId());
        yhmc.setValue(info.getAccountName());
        jtwz.setValue(info.getAddress());
        cbh.setValue(info.getBook_num());
        cbmc.setValue(info.getBook_name());
        qyh.setValue(info.getArea_id());
        qymc.setValue(info.getArea_name());
        lxr.setValue(info.getContact());
        dh.setValue(info.getTelephone());
        // Coded properties pass through queryDictName with a dictionary key, and each key goes
        // with its own field, so the four keys here must stay paired with the getters they wrap.
        // The DAO is fetched again on each call.
        zyyhbs.setValue(getModelConfigObject(IGMobileSqliteDao.class).queryDictName("10166",info.getCustomer_level()));
        sccs.setValue(info.getManufacturer());
        sbkj.setValue(info.getPipe_d());
        yslb.setValue(getModelConfigObject(IGMobileSqliteDao.class).queryDictName("10177",info.getUse_quality()));
        zbrq.setValue(info.getIn_date());
        cbrq.setValue(info.getChange_date());
        zczt.setValue(getModelConfigObject(IGMobileSqliteDao.class).queryDictName("10126",info.getAsset_status()));
        ysxzmc.setValue(getModelConfigObject(IGMobileSqliteDao.class).queryDictName("GW161",info.getYsxz_name()));

    }
    /**
     * Opts this screen into the base activity's immersion layout.
     */
    @Override
    public boolean isImmersionLayout() {
        return true;
    }
}
