/*
 * Renders WorkOrder rows in a RecyclerView. Each row's status icon, title suffix, urgency badge
 * and action buttons are chosen from the order's case type codes, back fields and the logged-in
 * user. Audit-type orders that have hasToRob start a background score query through
 * syncAndSetScore. That method tags the score TextView with its order, so a late result only lands
 * on a view still bound to that order. A dictionary loaded in the constructor supplies urgency
 * names that the fixed cases do not cover. Row, handle and back clicks all go to the single
 * OnItemClickListener set through setListener, and setWaitSend changes which rows show the handle
 * area.
 */
package com.jalleto.android.frame.phone.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalleto.android.core.base.util.DateUtils;
import com.jalleto.android.core.base.util.StringUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.frame.phone.base.AppApplication;
import com.jalleto.android.frame.phone.base.system.request.user.UserInfo;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.frame.phone.order.bean.OrderPieceInfo;
import com.jalleto.android.frame.phone.order.bean.WorkOrder;
import com.jalleto.android.frame.phone.order.network.IOrderRequest;
import com.jalleto.android.gw.base.map.dict.Dict;
import com.jalleto.android.gw.base.view.MapView;
import com.jalleto.android.lib.base.IExecuteManager;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only onBindViewHolder reads this, so the caller must change it before binding or refresh the
     * list afterwards. When true, every order lacking hasToRob shows the handle area.
     */
    private boolean isWaitSend = false;
    private List<WorkOrder> workOrderList;
    private Context mContext;
    private OrderAdapter.OnItemClickListener listener;
    private UserInfo userInfo;
    private Dict dict;
    private IExecuteManager executeManager;

    /**
     * The context is the application context. executeManager is kept because syncAndSetScore
     * reaches the activity's application through it to get the order request model.
     */
    public OrderAdapter(IExecuteManager executeManager, UserInfo userInfo, List<WorkOrder> workOrderList) {
        this.mContext = executeManager.getApplicationContext();
        this.executeManager = executeManager;
        this.userInfo = userInfo;
        this.workOrderList = workOrderList;
        // The dictionary is loaded once, using a file name from a string resource. It is only
        // consulted for emergency level codes that match none of the explicit cases in
        // onBindViewHolder.
        this.dict = MapView.Companion.getDict(mContext.getString(R.string.core_g_mobile_file_name));
    }


    public void setWaitSend(boolean waitSend) {
        this.isWaitSend = waitSend;
    }

    public void setListener(OrderAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row's root layout params
        // resolve against the RecyclerView without attaching the view early.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_list_item, parent, false);
        return new OrderAdapter.ViewHolder(view);
    }

    public void syncAndSetScore(final TextView tvShow, final WorkOrder order) {
        // The tag is set before the thread starts, and the result callback compares it by
        // reference. For example, a view bound to order A starts a query and is then recycled and
        // rebound to order B; when A's score arrives, the tag is B, so the text is left alone.
        tvShow.setTag(order);
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, OrderPieceInfo>() {
            @Override
            public OrderPieceInfo doInBackground(Void... arg) throws Exception {
                // This runs on the background thread, and executeManager.getActivity() must still
                // return an activity at that moment to reach the application's request model.
                return ((AppApplication) executeManager.getActivity().getApplication()).getModelObject(IOrderRequest.class).queryOrderScore(order);
            }
        }, new ThreadRunUtils.OnResultOK<OrderPieceInfo>() {
            @Override
            public void onResultOK(OrderPieceInfo info) {
                // only update if the view has not been rebound to another order
                if (tvShow.getTag() == order) {
                    tvShow.setText(String.format("计件总分：%s", info.getScore()));
                }

            }
        }, new ThreadRunUtils.OnResultError() {
            // Failures are ignored, so the score view keeps the empty text set during bind.
            @Override
            public void onResultError(Exception exception) {
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderAdapter.ViewHolder) {
            OrderAdapter.ViewHolder viewHolder = (OrderAdapter.ViewHolder) holder;
            final WorkOrder messageInfo = workOrderList.get(position);
            // Both branches set visibility because holders are recycled and would otherwise keep
            // the previous order's state.
            if (messageInfo.isKeyArea()) {
                viewHolder.imgKeyArea.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgKeyArea.setVisibility(View.GONE);
            }

            //根据工单类型显示对应的工单图标
            if (!TextUtils.isEmpty(messageInfo.getBackId())) {
                if ("1".equals(messageInfo.getBackState())) {//办件
                    viewHolder.imgStatus.setImageResource(R.drawable.ic_order_status_back_file);
                } else {
                    viewHolder.imgStatus.setImageResource(R.drawable.ic_order_status_back);
                }
            } else {
                // The icon is chosen from case_type2. Because these codes are digits, equals and
                // equalsIgnoreCase give the same result here.
                if ("10001001".equals(messageInfo.getCase_type2())) {//热线工单
                    // For hotline orders, the send icon is used when the hotline id is empty, or
                    // when it is present and a creator id is also present; only a hotline id
                    // without a creator gets the receive icon.
                    if (StringUtils.isEmpty(messageInfo.getHotline_id())) {//直派工单，热线id为空就是直派
                        viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_send);
                    } else {
                        if (StringUtils.isNotEmpty(messageInfo.getCreator_id())) {
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_send);
                        } else {
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_receive);
                        }
                    }
                } else if ("10001014".equalsIgnoreCase(messageInfo.getCase_type2())) {//临时工单
                    viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_send);
                } else if ("10001008".equals(messageInfo.getCase_type2())) {//退单
                    viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_send);
                } else if ("10001003".equals(messageInfo.getCase_type2())) {//批示
                    // The accepter id is compared with the logged-in username while ignoring case.
                    // A match always gets the deal icon, whatever case_type3 holds.
                    if (messageInfo.getAccepter_id().equalsIgnoreCase(userInfo.getUsername())) {//本人处理
                        viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_deal);
                    } else {
                        // A case_type3 holding the literal text "null" is treated as empty here,
                        // so such an order falls to the send_f icon.
                        if (!StringUtils.isEmpty(messageInfo.getCase_type3()) && !"null".equalsIgnoreCase(messageInfo.getCase_type3())) {//已转单
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_deal);
                        } else {//未转单
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_send_f);
                        }
                    }

                } else if ("10001013".equalsIgnoreCase(messageInfo.getCase_type2())) {//转单
                    viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_deal);
                } else if ("10001010".equalsIgnoreCase(messageInfo.getCase_type2())) {//延迟
                    viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_deal);
                } else if ("10001012".equalsIgnoreCase(messageInfo.getCase_type2())) {//催促
                    viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_deal);
                } else if ("10001004".equals(messageInfo.getCase_type2()) || "10001005".equals(messageInfo.getCase_type2())) {//处理工单    公文工单
                    if (messageInfo.getAccepter_id().equalsIgnoreCase(userInfo.getUsername())) {//本人处理
                        viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_handle);
                    } else {
                        // This branch only checks StringUtils.isEmpty, so here a case_type3 of
                        // "null" text counts as transferred and gets the handle icon.
                        if (StringUtils.isEmpty(messageInfo.getCase_type3())) {//未转单
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_send_f);
                        } else {//已转单
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_handle);
                        }
                    }

                } else if ("10001006".equalsIgnoreCase(messageInfo.getCase_type2())) {//审核工单
                    // The audit icon rules apply only when case_type also equals the audit code.
                    // Otherwise the order gets the default file icon.
                    if ("10001006".equalsIgnoreCase(messageInfo.getCase_type())) {
                        // The checks run in order: the sender is the current user, then the role
                        // text, then case_type3 being the transfer code. The first match wins.
                        if (userInfo.getUsername().equalsIgnoreCase(messageInfo.getSendman_id())) {//发单人是自己
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_nook_audit);
                        } else if (userInfo.getOldRole().contains("派单") && !userInfo.getOldRole().contains("值班")) {//既有派单角色，又没有值班角色的才显示审核图标
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_nook_audit);
                        } else if ("10001013".equalsIgnoreCase(messageInfo.getCase_type3())) {//已经转单了
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_nook_audit);
                        } else {//没有派单角色直接显示默认图标
                            viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_file);
                        }

                    } else {
                        viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_file);
                    }
                } else {//案卷
                    viewHolder.imgStatus.setImageResource(R.drawable.ic_order_nook_file);
                }
            }


            // 根据case_type拼接标题后缀
            String etc = "";

            if ("10001010".equalsIgnoreCase(messageInfo.getCase_type())) {
                etc += "(延期)";
            }
            if ("10001012".equalsIgnoreCase(messageInfo.getCase_type())) {
                etc += "(催促)";
            }
            if ("10001013".equalsIgnoreCase(messageInfo.getCase_type())) {
                etc += "(转单)";
            }
            if ("10001008".equalsIgnoreCase(messageInfo.getCase_type())) {
                etc += "(退单)";
            }
            if (StringUtils.isNotEmpty(messageInfo.getCase_type3())) {
                etc = "(已转单)";
            }
            if (messageInfo.getUrge_time() != null) {
                etc += "(催促)";
            }
            // A delay request counts as pending when it has a create time but no result, where the
            // literal text "null" also counts as no result.
            if (messageInfo.getDelay_create_time() != null && (messageInfo.getDelay_result() == null || "null".equalsIgnoreCase(messageInfo.getDelay_result()))) {
                etc += "(延期申请)";
            }


            // 委托级别：政府直通车、特急、紧急、一般，其余按字典显示
            if ("663".equalsIgnoreCase(messageInfo.getReflect_source())) {//政府直通车订单
                viewHolder.imgLevel.setVisibility(View.VISIBLE);
                viewHolder.tvLevelName.setVisibility(View.VISIBLE);
                viewHolder.imgLevel.setImageResource(R.drawable.ic_order_warm_red);
                viewHolder.tvLevelName.setBackgroundColor(0xffE53B3B);
                viewHolder.tvLevelName.setTextColor(0xffffffff);
                viewHolder.tvLevelName.setText("政府直通车");
            } else if ("GW003001".equals(messageInfo.getEmerlevel())) {//一般，不显示
                // INVISIBLE, not GONE, keeps the badge's space so the layout does not shift for
                // ordinary orders.
                viewHolder.imgLevel.setVisibility(View.INVISIBLE);
                viewHolder.tvLevelName.setVisibility(View.INVISIBLE);
                viewHolder.tvLevelName.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                viewHolder.tvLevelName.setTextColor(0xff484848);
                viewHolder.tvLevelName.setText("");
            } else if ("GW003003".equals(messageInfo.getEmerlevel())) {//特急
                viewHolder.imgLevel.setVisibility(View.VISIBLE);
                viewHolder.tvLevelName.setVisibility(View.VISIBLE);
                viewHolder.imgLevel.setImageResource(R.drawable.ic_order_warm_red);
                viewHolder.tvLevelName.setBackgroundColor(0xffE53B3B);
                viewHolder.tvLevelName.setTextColor(0xffffffff);
                viewHolder.tvLevelName.setText("特急");
            } else if ("GW003002".equals(messageInfo.getEmerlevel())) {//紧急
                viewHolder.imgLevel.setVisibility(View.VISIBLE);
                viewHolder.tvLevelName.setVisibility(View.VISIBLE);
                viewHolder.imgLevel.setImageResource(R.drawable.ic_order_warm_yellow);
                viewHolder.tvLevelName.setBackgroundColor(0xffffb900);
                viewHolder.tvLevelName.setTextColor(0xffffffff);
                viewHolder.tvLevelName.setText("紧急");
            } else {
                viewHolder.imgLevel.setVisibility(View.INVISIBLE);
                // For unlisted codes, the label comes from dictionary group GW003. The label is
                // set to GONE when parseEmpty yields empty text, and the icon stays INVISIBLE.
                String level = dict.getDictNameByCode("GW003", messageInfo.getEmerlevel());
                viewHolder.tvLevelName.setVisibility(TextUtils.isEmpty(StringUtils.parseEmpty(level)) ? View.GONE : View.VISIBLE);
                viewHolder.tvLevelName.setBackgroundColor(0xffffb900);
                viewHolder.tvLevelName.setTextColor(0xffffffff);
                viewHolder.tvLevelName.setText(level);
            }

            if ("10006003".equalsIgnoreCase(messageInfo.getType())) {

            } else if ("10006001".equalsIgnoreCase(messageInfo.getType())) {

            } else if ("10006002".equalsIgnoreCase(messageInfo.getType())) {

            }


            if (etc != null) {
                // When no suffix rule applied, etc is an empty string and the title is shown
                // unchanged.
                viewHolder.tvName.setText(messageInfo.getTitle() + etc);
            } else {
                viewHolder.tvName.setText(messageInfo.getTitle());
            }
            viewHolder.tvDate.setText("创建时间:" + DateUtils.getStringByFormat(messageInfo.getCreate_time(), "yyyy-MM-dd HH:mm"));
            // Send time is optional, and the text is cleared to "" when it is missing so a
            // recycled row does not show the previous order's time.
            if (messageInfo.getSend_time() != null) {
                viewHolder.tvSendDate.setText("派发时间:" + DateUtils.getStringByFormat(messageInfo.getSend_time(), "yyyy-MM-dd HH:mm"));
            } else {
                viewHolder.tvSendDate.setText("");
            }

            viewHolder.tvPhone.setText("联系电话:" + StringUtils.parseEmpty(messageInfo.getContactPhone()));
            viewHolder.tvDeadLine.setText("截止日期:" + DateUtils.getStringByFormat(messageInfo.getCommitment_deadline(), "yyyy-MM-dd HH:mm"));
            viewHolder.tvAddress.setText("工单地址:" + StringUtils.parseEmpty(messageInfo.getAddress()));
            // Both colors are set explicitly because the view is recycled.
            if (messageInfo.hasAddressChanged()) {
                viewHolder.tvAddress.setTextColor(Color.parseColor("#FA8A02"));
            } else {
                viewHolder.tvAddress.setTextColor(Color.parseColor("#999999"));
            }

            // The score row shows only for audit-type case_type2 orders with hasToRob. Its text is
            // blanked before the query so a previous order's score never shows while the new
            // result is pending.
            if ("10001006".equalsIgnoreCase(messageInfo.getCase_type2()) && messageInfo.hasToRob()) {
                viewHolder.tvScore.setVisibility(View.VISIBLE);
                viewHolder.tvScore.setText("");
                syncAndSetScore(viewHolder.tvScore, messageInfo);
            } else {
                viewHolder.tvScore.setVisibility(View.GONE);
            }

            viewHolder.layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setListener may be called after rows
                    // are bound.
                    if (listener != null) {
                        listener.click(messageInfo, position);
                    }
                }
            });

            // Unlike the icon logic, this uses case_type. Hotline orders qualify when the hotline
            // id is empty or the literal "null", or when a creator id is present.
            boolean needRob = false;
            if ("10001001".equalsIgnoreCase(messageInfo.getCase_type())) {
                if (StringUtils.isEmpty(messageInfo.getHotline_id()) || "null".equalsIgnoreCase(messageInfo.getHotline_id())) {//直派
                    needRob = true;
                } else {
                    if (StringUtils.isNotEmpty(messageInfo.getCreator_id())) {
                        needRob = true;
                    }
                }
            } else if ("10001008".equalsIgnoreCase(messageInfo.getCase_type())) {//退单
                needRob = true;
            } else if ("10001014".equalsIgnoreCase(messageInfo.getCase_type())) {//临时工单
                needRob = true;
            }
            needRob = needRob || isWaitSend;//待发列表中
            // The wait-send flag can only add rows, and hasToRob always removes them. For example,
            // a return order with hasToRob true stays hidden even in the wait-send list.
            needRob = needRob && !messageInfo.hasToRob();
            viewHolder.layoutHandle.setVisibility(needRob ? View.VISIBLE : View.GONE);
            viewHolder.layoutHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickToRob(messageInfo);
                    }
                }
            });
            // The back area shows only for a non-empty back id whose back state is not "1". For
            // example, backId "x" with state "0" shows it, while the same id with state "1" hides
            // it.
            viewHolder.layoutBack.setVisibility(TextUtils.isEmpty(messageInfo.getBackId()) || "1".equals(messageInfo.getBackState()) ? View.GONE : View.VISIBLE);
            viewHolder.layoutBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickReplyBack(messageInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return workOrderList.size();
    }

    /**
     * An inner class so its constructor can use the adapter's mContext for
     * FindViewUtils.findViews, which fills the annotated fields from the row view.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        @AFindView
        private ImageView imgStatus;
        @AFindView
        private ImageView imgLevel;
        @AFindView
        private ImageView imgKeyArea;

        @AFindView
        private TextView tvLevelName;
        @AFindView
        private TextView tvName;
        @AFindView
        private TextView tvDate;
        @AFindView
        private TextView tvSendDate;
        @AFindView
        private TextView tvAddress;
        @AFindView
        private TextView tvPhone;
        @AFindView
        private TextView tvDeadLine;
        @AFindView
        private RelativeLayout layoutParent;
        @AFindView
        private LinearLayout layoutBack;
        @AFindView
        private LinearLayout layoutHandle;
        @AFindView
        private TextView tvScore;


        ViewHolder(View v) {
            super(v);
            FindViewUtils.getInstance(mContext).findViews(v, this);
        }
    }

    /**
     * Covers the three tap targets of a row: the whole row (with its position), the handle area
     * and the back area.
     */
    public interface OnItemClickListener {
        void click(WorkOrder info, int position);

        void clickToRob(WorkOrder info);

        void clickReplyBack(WorkOrder info);
    }
}
