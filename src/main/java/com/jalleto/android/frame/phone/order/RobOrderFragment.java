/*
 * Shows work orders available to grab and lets the user claim one. Loading runs only through the
 * pull-to-refresh listener: privateRefresh queries queryRobOrderList for the logged-in user on a
 * background thread and copies the result into showList, which the adapter shares. Tapping an
 * item's handle asks for confirmation, and clickRobOrder then calls robOrder. On success it
 * reloads this list and triggers the host activity's own refresh.
 */
package com.jalleto.android.frame.phone.order;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.DialogUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.ToastUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.AppFragment;
import com.jalleto.android.frame.phone.base.config.UserConfig;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderListFragmentBinding;
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderListFragmentItemBinding;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.gw.base.map.dict.Dict;
import com.jalleto.android.gw.base.view.MapView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单抢单
 *
 */
public class RobOrderFragment extends AppFragment {

    /**
     * Set in onCreateView; the refresh and result callbacks use it.
     */
    private ActivityOrderListFragmentBinding binding;

    /**
     * The adapter holds this same instance, so it is updated in place with clear and addAll and
     * must never be reassigned.
     */
    private List<WorkOrder> showList = new ArrayList<>();
    /**
     * Created on the first successful load, not in onViewCreated.
     */
    private Adapter adapter = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ActivityOrderListFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置下拉刷新
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                privateRefresh();
            }
        });


    }

    public void refreshData() {
        // Starts the refresh animation and fires the listener, which runs privateRefresh.
        binding.refreshLayout.autoRefresh();
    }


    /**
     * 查询工单
     */
    private void privateRefresh() {
        // A missing user throws inside the background task, which routes to the error callback,
        // and its message is shown as a toast.
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, List<WorkOrder>>() {
            @Override
            public List<WorkOrder> doInBackground(Void... voids) throws Exception {
                UserInfo userInfo = UserConfig.INSTANCE.getUser();
                if(userInfo == null){
                    throw new RuntimeException("登录失效，请重新登录");
                }
                IOrderRequest request = getModelObject(IOrderRequest.class);
                return request.queryRobOrderList(userInfo.getUsername());
            }
        }, new ThreadRunUtils.OnResultOK<List<WorkOrder>>() {
            // The result must be non-null, since it is passed straight to addAll.
            @Override
            public void onResultOK(List<WorkOrder> infoList) {
                // 停止刷新动画
                binding.refreshLayout.finishRefresh(true);
                showList.clear();
                showList.addAll(infoList);
                // 刷新 view
                fillAdapter();

            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                binding.refreshLayout.finishRefresh(false);
                ToastUtils.showShortToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * 刷新列表数据
     */
    private void fillAdapter() {
        // The first call builds the adapter and attaches it; later calls only notify it, because
        // showList already holds the new data.
        if (adapter == null) {
            adapter = new Adapter(mContext, showList, new Adapter.OnItemClickListener() {
                @Override
                public void clickRob(WorkOrder info) {
                    FragmentActivity fragmentActivity = getActivity();
                    if(fragmentActivity != null && !fragmentActivity.isFinishing()){
                        // The dialog's click listener is what starts clickRobOrder.
                        DialogUtils.showTitleMessageDialog(fragmentActivity, "消息", "是否确认抢单？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickRobOrder(info);
                            }
                        });
                    }

                }
            });
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 点击了抢单按钮
     *
     * @param info 工单信息
     */
    private void clickRobOrder(WorkOrder info) {
        // The activity is checked again because the confirm callback can arrive after it has begun
        // finishing.
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity != null && !fragmentActivity.isFinishing()){
            // Each result callback cancels this dialog.
            DialogUtils.showProgressDialog(fragmentActivity,"正在抢单...");
            ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) throws Exception {
                    UserInfo userInfo = UserConfig.INSTANCE.getUser();
                    if(userInfo == null){
                        throw new RuntimeException("登录失效，请重新登录");
                    }
                    IOrderRequest request = getModelObject(IOrderRequest.class);
                    request.robOrder(userInfo.getUsername(),info);
                    return null;
                }
            }, new ThreadRunUtils.OnResultOK<Void>() {
                @Override
                public void onResultOK(Void v) {
                    DialogUtils.cancelProgressDialog();
                    ToastUtils.showShortToast(mContext,"抢单成功");
                    // The host activity must be an OrderListActivity, or the cast throws.
                    refreshData();
                    ((OrderListActivity)fragmentActivity).refreshLayout.autoRefresh();
                    DialogUtils.showAlertDialog(fragmentActivity, "消息", "恭喜您！抢单成功！", null);
                }
            }, new ThreadRunUtils.OnResultError() {
                @Override
                public void onResultError(Exception e) {
                    DialogUtils.cancelProgressDialog();
                    // The failure message is shown twice, first as a toast and then as an alert.
                    ToastUtils.showShortToast(mContext,"抢单失败，"+e.getMessage());
                    DialogUtils.showAlertDialog(fragmentActivity, "消息", "抢单失败，"+e.getMessage(), null);
                }
            });
        }


    }



    /**
     * Renders each shared WorkOrder into an item binding and forwards handle clicks to the
     * listener.
     */
    static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {


        private Context context;
        private List<WorkOrder> showList;
        private OnItemClickListener listener;
        private Dict dict;

        public Adapter(Context context, List<WorkOrder> showList, OnItemClickListener listener) {
            super();
            this.context = context;
            this.showList = showList;
            this.listener = listener;
            dict = MapView.Companion.getDict(context.getString(R.string.core_g_mobile_file_name));//获取字典库
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ActivityOrderListFragmentItemBinding itemBinding = ActivityOrderListFragmentItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new Holder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final WorkOrder info = showList.get(position);

            holder.binding.tvTimeEnd.setText(  DateUtils.getStringByFormat(info.getDeadline(), "yyyy-MM-dd HH:mm:ss"));
            // Cleared on each bind so a recycled row shows nothing there.
            holder.binding.tvIntegrate.setText("");
            String caseTypeString = "";
            // Exact, case-insensitive code matches choose at most one base bracketed label.
            if("10001010".equalsIgnoreCase(info.getCase_type())){
                caseTypeString = "(延期)";
            }else if("10001012".equalsIgnoreCase(info.getCase_type())){
                caseTypeString = "(催促)";
            }else if("10001013".equalsIgnoreCase(info.getCase_type())){
                caseTypeString ="(转单)";
            }else if("10001008".equalsIgnoreCase(info.getCase_type())){
                // 退单
                caseTypeString = "(退单)";
            }
            // A non-empty case_type3 replaces the base label, and the later checks append to it.
            // For example, case_type 10001010 with both case_type3 and urge_time set gives
            // "(已转单)(催促)".
            if(StringUtils.isNotEmpty(info.getCase_type3())){
                caseTypeString = "(已转单)";
            }
            if(info.getUrge_time() != null){
                caseTypeString = caseTypeString+"(催促)";
            }
            // A delay request counts as pending when its result is null or the literal string
            // "null".
            if(info.getDelay_create_time() != null && (info.getDelay_result() == null || "null".equalsIgnoreCase(info.getDelay_result())) ){
                caseTypeString = caseTypeString+"(延期申请)";
            }


            holder.binding.tvName.setVisibility(View.GONE);
            String content = "地址：" + StringUtils.parseEmpty(info.getAddress());
            // Title is not passed through parseEmpty, so a null title is concatenated as "null".
            content += "\n工单内容：" + info.getTitle() + caseTypeString;
            content += "\n联系人：" + StringUtils.parseEmpty(info.getContactName());
            content += "\n备注：" + StringUtils.parseEmpty(info.getRemark());
            holder.binding.tvContent.setText(content);

            // The listener is bound per row and captures that row's order.
            holder.binding.layoutHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.clickRob(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return showList.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            private ActivityOrderListFragmentItemBinding binding;

            public Holder(ActivityOrderListFragmentItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        /**
         * Implemented by the fragment to start the confirm-then-grab flow.
         */
        interface OnItemClickListener {
            void clickRob(WorkOrder info);
        }

    }


}
