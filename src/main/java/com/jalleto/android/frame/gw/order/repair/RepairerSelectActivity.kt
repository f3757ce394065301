/*
 * Screen where branch acceptance picks the next flow node to hand to repair staff and enters an
 * opinion. start launches it from TaskDetailActivity, passing param and the current node. It calls
 * back with the chosen node name and opinion only when the screen returns RESULT_OK. onCreate
 * loads the candidate next nodes for the current node id into a single-choice selector. The
 * confirm button reads the required selection, returns it with the opinion, and finishes.
 */
package com.jalleto.android.frame.gw.order.repair

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jalleto.android.core.base.event.OnNoMultiClickListener
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.frame.gw.order.flow.model.HistoryTaskInfo
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.system.request.executeRequest
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderOpeNodeSelectBinding
import com.jalleto.android.gw.base.system.entity.Option

/**
 * 分公司验收：选择交由抢修人员办理的下一节点，并填写意见
 */
class RepairerSelectActivity : AppActivity() {

    companion object {
        /**
         * [param] 抢修人员所在机构id与联系电话，以","分隔；[node] 当前验收节点
         */
        fun start(activity: TaskDetailActivity, param: String, node: HistoryTaskInfo, callback: (nodeName: String, opinion: String?) -> Unit) {
            val intent = Intent(activity, RepairerSelectActivity::class.java)
            intent.putExtra("param", param)
            intent.putExtra("node", node)
            // The callback runs only for RESULT_OK with data. A missing nodeName reaches it as an
            // empty string, while a missing opinion stays null.
            activity.executeIntent.startActivity(intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    callback(data.getStringExtra("nodeName") ?: "", data.getStringExtra("opinion"))
                }
            }
        }
    }

    private lateinit var binding: ActivityOrderOpeNodeSelectBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderOpeNodeSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra, or one that is not a HistoryTaskInfo, gives null. The title then falls
        // back to the default text, and the node query below uses an empty id.
        val node = intent.getSerializableExtra("node") as? HistoryTaskInfo
        binding.navBarView.setTitle(node?.name ?: "办理")
        binding.navBarView.setOnLeftClickListener { finish() }
        // The second selector and the next-user picker icon are hidden because the executor is
        // fixed. The next-user field shows the part of param after its first comma, e.g.
        // "org1,555" shows 555, and a param with no comma shows an empty string.
        binding.llSecondSelect.visibility = View.GONE
        binding.imgNextUser.visibility = View.GONE
        // 执行人固定为抢修人员，显示其联系电话
        binding.fieldNextUser.setValue(intent.getStringExtra("param")?.substringAfter(",", ""))
        ViewInitUtils.initOptionSingleSelector(this, binding.fieldNextNode)
        // 未选节点时 getValue 抛出“下一节点不能为空”，不提交
        binding.fieldNextNode.setRequired(true)
        // Each returned node becomes an option whose label and value are both its task name, so
        // the nodeName sent back is that task name. A failed request shows its message as a toast.
        executeRequest({
            getModelObject(TaskRequest::class.java).queryNextNodeInfo(node?.id ?: "")
        }, { nodes ->
            binding.fieldNextNode.setOptions(nodes.map { Option(it.taskName ?: "", it.taskName ?: "") })
        }, {
            ToastUtils.showShortToast(mContext, it.message)
        })
        binding.btnConfirm.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View) {
                // Because the field is required, getValue throws when no node is chosen. The toast
                // shows the exception message, and the return leaves the handler without setting a
                // result, so the screen stays open.
                val nodeName = try {
                    "${binding.fieldNextNode.getValue()}"
                } catch (ex: Exception) {
                    ToastUtils.showShortToast(mContext, ex.message)
                    return
                }
                // Both values go back under the keys that start reads, nodeName and opinion.
                setResult(Activity.RESULT_OK, Intent().putExtra("nodeName", nodeName)
                    .putExtra("opinion", "${binding.fieldOpinion.getValue()}"))
                finish()
            }
        })
    }

    override fun immersionLayoutInit(topHeight: Int) {
        super.immersionLayoutInit(topHeight)
        // The navigation bar receives the top inset height so its content is placed below the
        // immersive status area.
        binding.navBarView.setImmersionHeight(topHeight)
    }
}
