/*
 * Lets the user enter a void opinion for an operations work order and hands it back to the caller.
 * start stores an optional confirm hook in the companion, launches this screen and waits for its
 * result. onCreate moves the hook into the instance and clears the companion copy. On confirm, the
 * hook or a yes/no dialog leads to doResultBack, which returns the opinion with RESULT_OK.
 */
package com.jalleto.android.frame.gw.order.repair.ope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jalleto.android.core.base.event.OnNoMultiClickListener
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.order.databinding.ActivityOrderOpeDiscardBinding
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 运维工单作废页面
 *
 */
class OpeDiscardActivity : AppActivity() {

    companion object {
        /**
         * A lambda cannot travel in the Intent, so the hook is held here only until the next
         * onCreate picks it up.
         */
        private var customConfirmCallback:((exe: IExecuteManager, callback: (() -> Unit))->Unit)? = null
        fun start(exe: IExecuteManager, callback: ((opinion:String?) -> Unit),customConfirmCallback:((exe: IExecuteManager, callback: (() -> Unit))->Unit)? = null){
            this.customConfirmCallback = customConfirmCallback
            exe.startActivity(Intent(exe.getApplicationContext(), OpeDiscardActivity::class.java)){ resultCode, intent ->
                if(resultCode == RESULT_OK){
                    // Leaving through the nav bar's left button finishes without RESULT_OK, so
                    // callback is not called then.
                    callback(intent.getStringExtra("opinion"))
                }
            }
        }
    }

    private lateinit var binding: ActivityOrderOpeDiscardBinding
    private var confirmCallback:((exe: IExecuteManager, callback: (() -> Unit))->Unit)? = null

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderOpeDiscardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        confirmCallback = customConfirmCallback
        // Clearing it means a later start without a hook falls back to the dialog.
        customConfirmCallback = null

        binding.navBarView.setOnLeftClickListener {
            finish()
        }

        binding.btnConfirm.setOnClickListener(object : OnNoMultiClickListener() {
            override fun onNoMultiClick(v: View?) {
                if(confirmCallback != null){
                    // The hook decides whether and when to finish, and the opinion is returned
                    // only if it calls the lambda it is given.
                    confirmCallback?.let {  it(getExecuteIntent()){ doResultBack() } }
                }else{
                    DialogUtils.showTitleMessageDialog(this@OpeDiscardActivity,"消息","是否提交作废？"){ dialog, pos ->
                        doResultBack()
                    }
                }
            }
        })
    }

    fun doResultBack(){
        val intent = Intent()
        // The opinion is read as text at confirm time, after the hook or dialog has run.
        intent.putExtra("opinion", binding.fieldOpinion.value.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        confirmCallback = null
    }
}
