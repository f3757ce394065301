/*
 * Shows every detail field of one RelatedPerson in a map-screen fragment that blocks map movement.
 * While its view exists the host activity's bottom layout is hidden, and onDestroyView shows it
 * again. Data arrives through onShow; only a RelatedPerson object is stored and written into the
 * text views. Four of the values are stored codes that are turned into display names by lookups in
 * the GMobile.db database, and the rest are shown as they are.
 */
package com.jalleto.android.frame.phone.base.map.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalleto.android.frame.phone.base.R;
import com.jalleto.android.frame.phone.base.map.BaseMapActivity;
import com.jalleto.android.frame.phone.base.map.BaseOnMapFragment;
import com.jalleto.android.frame.phone.base.map.burst.RelatedPerson;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;
import com.jalleto.android.lib.esri.sqlite.GMobileSqliteDao;

public class QueryRelateFragment extends BaseOnMapFragment {
    @AFindView
    private TextView sbbh;
    @AFindView
    private TextView yhh;
    @AFindView
    private TextView yhmc;
    @AFindView
    private TextView jtwz;
    @AFindView
    private TextView cbh;
    @AFindView
    private TextView cbmc;
    @AFindView
    private TextView qyh;
    @AFindView
    private TextView qymc;
    @AFindView
    private TextView lxr;
    @AFindView
    private TextView dh;
    @AFindView
    private TextView zyyhbs;
    @AFindView
    private TextView sccs;
    @AFindView
    private TextView sbkj;
    @AFindView
    private TextView yslb;
    @AFindView
    private TextView zbrq;
    @AFindView
    private TextView cbrq;
    @AFindView
    private TextView zczt;
    @AFindView
    private TextView ysxzmc;

    /**
     * Set only by onShow, and only when it is passed a RelatedPerson.
     */
    private RelatedPerson info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_related_view, null);
        // Fills the annotated TextViews; initViews calls setText on them, so onShow must not
        // deliver data before this has run.
        FindViewUtils.getInstance(mContext).findViews(rootView, this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // With no attached activity the bottom layout cannot be changed, so the method returns
        // early.
        if (activity == null) {
            return;
        }
        // The host is assumed to be a BaseMapActivity; any other activity makes this cast throw
        // ClassCastException.
        BaseMapActivity mapActivity = (BaseMapActivity) activity;
        mapActivity.setBottomLayoutVisible(false);
    }

    @Override
    public boolean isCanMoveMap() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors onViewCreated, showing the bottom layout again that it hid there.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        BaseMapActivity mapActivity = (BaseMapActivity) activity;
        mapActivity.setBottomLayoutVisible(true);
    }

    @Override
    public void onShow(Bundle bundle, Object object, boolean isFirst) {
        super.onShow(bundle, object, isFirst);
        // Null and any other object type are ignored, which leaves the previous info and the text
        // already shown unchanged.
        if (object != null && object instanceof RelatedPerson) {
            info = (RelatedPerson) object;
            initViews();
        }
    }
    private void initViews() {
        sbbh.setText(info.getP_code());
        yhh.setText(info.getAccountId());
        yhmc.setText(info.getAccountName());
        jtwz.setText(info.getAddress());
        cbh.setText(info.getBook_num());
        cbmc.setText(info.getBook_name());
        qyh.setText(info.getArea_id());
        qymc.setText(info.getArea_name());
        lxr.setText(info.getContact());
        dh.setText(info.getTelephone());
        // Each lookup opens a new GMobileSqliteDao on GMobile.db and passes queryDictName a
        // dictionary identifier along with the stored code, and it shows the name returned instead
        // of the raw code.
        zyyhbs.setText(new GMobileSqliteDao(mContext, "GMobile.db").queryDictName("10166",info.getCustomer_level()));
        sccs.setText(info.getManufacturer());//厂家
        sbkj.setText(info.getPipe_d());//口径
        yslb.setText(new GMobileSqliteDao(mContext, "GMobile.db").queryDictName("10177",info.getUse_quality()));
        zbrq.setText(info.getIn_date());
        cbrq.setText(info.getChange_date());
        zczt.setText(new GMobileSqliteDao(mContext, "GMobile.db").queryDictName("10126",info.getAsset_status()));
        // Unlike the other three lookups, this one passes the record's name field rather than a
        // code field.
        ysxzmc.setText(new GMobileSqliteDao(mContext, "GMobile.db").queryDictName("GW161",info.getYsxz_name()));
    }

}
