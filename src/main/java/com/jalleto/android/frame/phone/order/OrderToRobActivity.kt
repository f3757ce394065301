/*
 * Collects an item type, a base score and a remark, and then either returns them to the caller or
 * submits a work order to the rob-order hall. onCreate reads an optional serialized order and
 * starts a background load of base-score records into baseScoreList. It fills the type options
 * from a dictionary and looks up the score each time the chosen code changes. On confirm, the
 * field values are read and a confirmation dialog follows: with no order the values go back as
 * result extras, and with an order commitToRob sends the requests off the main thread. Each start
 * overload matches one of these two modes.
 */
package com.jalleto.android.frame.phone.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.utils.CoordinateUtils
import com.jalleto.android.frame.phone.base.v2.MapSelectActivity
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity
import com.jalleto.android.frame.phone.order.bean.OrderItemBaseInfo
import com.jalleto.android.frame.phone.order.bean.WorkOrder
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderToRobBinding
import com.jalleto.android.frame.phone.order.network.IOrderRequest
import com.jalleto.android.gw.base.map.dict.Dict
import com.jalleto.android.gw.base.system.data.DataCacheUtils
import com.jalleto.android.gw.base.system.entity.Option
import com.jalleto.android.gw.base.view.MapView
import com.jalleto.android.lib.base.IExecuteManager
import org.json.JSONArray

class OrderToRobActivity : AppServiceProjectActivity() {

    /**
     * lateinit, and inflated in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityOrderToRobBinding

    /**
     * Stays null when launched through the callback overload of start, and that null picks the
     * confirm branch that returns extras instead of submitting.
     */
    var order: WorkOrder? = null
    /**
     * Set only by the map picker callback; stays null if the user never picks a location.
     */
    var selectPoint: Point? = null

    /**
     * Replaced on the main thread when syncOrderItemBase finishes, so a type chosen before then
     * finds no score.
     */
    private val baseScoreList = mutableListOf<OrderItemBaseInfo>()

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderToRobBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // as? gives null when the extra is absent or of another type.
        order = this.intent.getSerializableExtra("order") as? WorkOrder

        binding.navBarView.setOnLeftClickListener {
            finish()
        }
        // Asynchronous, so the rest of the setup runs before the base scores arrive.
        syncOrderItemBase()

        order?.let {
            // The address field is shown only for an order without a point, and that visibility
            // later marks the address as required.
            if (it.point == null) {
                binding.fieldOrderAddress.visibility = View.VISIBLE
                binding.fieldOrderAddress.setRightMenuClick(R.mipmap.ic_base_map_overlay_position) {
                    // Opens the picker with no start point; the callback stores both the address
                    // text and the point.
                    MapSelectActivity.startPoint(executeIntent, null) { point, address ->
                        binding.fieldOrderAddress.setValue(address)
                        selectPoint = point
                    }
                }
            }
        }

        // If no dictionary is found, the type field gets no options.
        val dict: Dict? =
            MapView.getDict(getString(R.string.core_g_mobile_file_name))
        dict?.let { d ->
            val dictList = d.getDictList("GW448")
            val list = mutableListOf<Option>()
            dictList.forEach {
                // Skip dictionary entries whose description marks them as deleted
                if (it.description?.contains("删除") != true) {
                    // A null name or code becomes an empty string; the tag keeps the original
                    // entry.
                    val option = Option(it.dictName ?: "", it.dictCode ?: "")
                    option.tag = it
                    list.add(option)
                }
            }
            binding.fieldItemType.setOptions(list)
        }
        binding.fieldItemType.setCodeChangedCallback {
            // A cleared selection becomes "", which matches only a base item whose item is also
            // "".
            val type = it?.toString() ?: ""
            val info = queryBaseScoreInfo(type)
            // With no match, or before the scores load, the field is set to null.
            binding.fieldBaseSource.setValue(info?.getBaseScore())
        }

        binding.btnConfirm.setOnClickListener {
            // Each field getter may throw; its message is shown and the click ends with nothing
            // submitted.
            val type = try {
                binding.fieldItemType.value
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }
            val source = try {
                binding.fieldBaseSource.value
            } catch (e: Exception) {
                ToastUtils.showShortToast(mContext, e.message)
                return@setOnClickListener
            }
            // When the field is hidden, the order's address and coordinate are left as they were.
            if (binding.fieldOrderAddress.visibility == View.VISIBLE) {
                try {
                    order?.address = binding.fieldOrderAddress.value.toString()
                    order?.coordinate = CoordinateUtils.geometry2Coordinate(selectPoint)
                } catch (e: Exception) {
                    ToastUtils.showShortToast(mContext, e.message)
                    return@setOnClickListener
                }
            }
            val remark = binding.fieldRemark.value.toString()
            DialogUtils.showTitleMessageDialog(this, "消息", "是否确认提交至抢单大厅？") { _, _ ->
                if (order == null) {
                    val intent = Intent()
                    intent.putExtra("type", type)
                    intent.putExtra("source", source)
                    intent.putExtra("remark", remark)
                    setResult(Activity.RESULT_OK, intent)
                    this.finish()
                } else {
                    commitToRob(type.toString(), source.toString(), remark)
                }
            }
        }
    }

    private fun commitToRob(type: String, source: String, remark: String) {
        // Read on the main thread before going to the background, because the worker code must not
        // touch views.
        val isMustAddress = binding.fieldOrderAddress.visibility == View.VISIBLE
        DialogUtils.showProgressDialog(this, "正在转抢单大厅...")
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, Void?>() {
            override fun doInBackground(vararg p0: Void?): Void? {
                // A missing user throws, which sends control to the error callback with this
                // message.
                val user = UserConfig.getUser()
                    ?: throw RuntimeException("登录失效，请重新登录")
                // The address is saved first, and only when it is required, a point was picked and
                // an address exists; the rob-order request is then sent in every case.
                if (isMustAddress && selectPoint != null && order?.address != null) {
                    getModelObject(IOrderRequest::class.java).addOrderAddress(order, order?.address, selectPoint)
                }
                getModelObject(IOrderRequest::class.java).changeToRobOrder(user.username, order, type, source, remark)
                return null
            }

        }, {
            // RESULT_OK is what makes the order overload of start run its success callback.
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, "转抢单大厅成功")
            setResult(Activity.RESULT_OK)
            this@OrderToRobActivity.finish()
        }, { ex ->
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, "转抢单大厅失败，${ex.message}")
        })
    }

    /**
     * 同步计件及基准分
     */
    private fun syncOrderItemBase() {
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void?, Void?, List<OrderItemBaseInfo>>() {
            override fun doInBackground(vararg p0: Void?): List<OrderItemBaseInfo> {
                val list = mutableListOf<OrderItemBaseInfo>()
                // A failed remote query is only logged, so the code falls through to the cache.
                try {
                    val baseList = getModelObject(IOrderRequest::class.java).queryOrderItemBaseList()
                    list.addAll(baseList)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // The cache is read only when the remote query gave nothing.
                if (list.isEmpty()) {
                    val cacheJson = DataCacheUtils.sqliteCache.readStr("cache_order_item_base_data")
                    // With no cache the result is an empty list, and nothing is written back.
                    if (cacheJson == null) return list
                    val jsonArray = JSONArray(cacheJson)
                    list.addAll(OrderItemBaseInfo.fromJson(jsonArray))
                }
                // Rewrites the cache with whatever list was obtained, remote or cached.
                val jsonArray = OrderItemBaseInfo.toJson(list)
                DataCacheUtils.sqliteCache.writeStr("cache_order_item_base_data", jsonArray.toString())
                return list
            }

        }, {
            baseScoreList.clear()
            baseScoreList.addAll(it)
        }, {
            // Reached when the background work throws, for example when JSONArray parses malformed
            // cached text.
            it.printStackTrace()
            ToastUtils.showShortToast(mContext, "查询计件基准分失败")
        })
    }

    /**
     * Linear scan; if several records share an item code, the first one wins.
     */
    private fun queryBaseScoreInfo(code: String): OrderItemBaseInfo? {
        baseScoreList.forEach {
            if (code == it.item) return it
        }
        return null
    }

    companion object {
        /**
         * success runs only on RESULT_OK, which only commitToRob's success path sets for this
         * mode.
         */
        fun start(exe: IExecuteManager, order: WorkOrder, success: (() -> Unit)? = null) {
            val intent = Intent(exe.applicationContext, OrderToRobActivity::class.java)
            intent.putExtra("order", order)
            exe.startActivity(intent) { code, _ ->
                if (code == Activity.RESULT_OK) {
                    success?.invoke()
                }
            }
        }

        /**
         * No order extra is passed, so confirm returns the values, and missing extras reach the
         * callback as "".
         */
        fun start(exe: IExecuteManager, callback: (String, String, String) -> Unit) {
            val intent = Intent(exe.applicationContext, OrderToRobActivity::class.java)
            exe.startActivity(intent) { code, data ->
                if (code == Activity.RESULT_OK) {
                    val type = data.getStringExtra("type") ?: ""
                    val source = data.getStringExtra("source") ?: ""
                    val remark = data.getStringExtra("remark") ?: ""
                    callback(type, source, remark)
                }
            }
        }
    }

}
