/*
 * Shows a leak report form that either creates a new report or displays an existing one read-only.
 * onCreate reads an optional LeakTaskBean and a WKT point from the intent; without a bean the form
 * is pre-filled with the current user, today's date, a generated ID and an address looked up from
 * the point. With a bean, its values replace those defaults, editing and attachment changes are
 * turned off, and stored media load into the two uploaders. Committing asks for confirmation,
 * commit gathers the fields into a new LeakTaskBean, and uploadData sends it off the main thread,
 * finishing with RESULT_OK on success.
 */
package com.jalleto.android.frame.gw.order.leak

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.jalleto.android.core.base.coord.GeometryWKTUtils
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.DateUtils
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.utils.ViewInitUtils
import com.jalleto.android.frame.phone.order.databinding.ActivityLeakReportBinding

class LeakReportActivity : AppActivity() {

    /**
     * Built once per activity instance: the fixed prefix plus a 17-digit timestamp down to
     * milliseconds. The same value keys both uploaders, so attachments and the submitted report
     * share one ID.
     */
    private val leakageId = "HF0050" + DateUtils.getStringByFormat("yyyyMMddHHmmssSSS")

    private lateinit var binding: ActivityLeakReportBinding

    private var info: LeakTaskBean? = null
    private var point: Point? = null

    /**
     * binding must already be inflated when this runs, since reading an unassigned lateinit
     * throws.
     */
    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLeakReportBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.navBarView.setOnLeftClickListener { finish() }

        // The as? casts give null when the extra is missing or of another type; a null info means
        // new-report mode, and a null point skips the address lookup.
        info = intent.getSerializableExtra("order") as? LeakTaskBean
        point = GeometryWKTUtils.wkt2Geometry(intent.getStringExtra("point")) as? Point

        ViewInitUtils.initDictSingleSelector(this, binding.fieldSource, "/")
        ViewInitUtils.initDictSingleSelector(this, binding.fieldSubunit, "/")
        ViewInitUtils.initDictSingleSelector(this, binding.fieldMaterial, "/")
        ViewInitUtils.initDictSingleSelector(this, binding.fieldDiameter, "/")
        ViewInitUtils.initDateSelector(
            this, "yyyy-MM-dd", binding.fieldLeakageDate
        )
        ViewInitUtils.initUploaderView(
            this, leakageId, "leakage_j", getModelObject(MobileRequest::class.java), binding.uploaderViewJ
        )
        ViewInitUtils.initUploaderView(
            this, leakageId, "leakage_y", getModelObject(MobileRequest::class.java), binding.uploaderViewY
        )
        // The subunit field does not apply to source GW469005
        binding.fieldSource.setCodeChangedCallback {
            // A null code leaves the subunit visibility as it was.
            it?.run {
                if (toString() == "GW469005") {
                    binding.fieldSubunit.visibility = View.GONE
                } else {
                    binding.fieldSubunit.visibility = View.VISIBLE
                }
            }
        }
        // commit runs only from the confirmation dialog's callback, not directly from the click.
        binding.btnCommit.setOnClickListener {
            DialogUtils.showTitleMessageDialog(this, "提示", "是否确认提交？") { dialog, which ->
                commit()
            }
        }

        // These defaults cover new-report mode; the info block below overwrites them when an
        // existing report was passed in.
        binding.fieldHandover.value = UserConfig.user?.realName
        binding.fieldContactPhone.value = UserConfig.user?.mobile
        binding.fieldLeakageDate.value = DateUtils.getStringByFormat("yyyy-MM-dd")
        binding.fieldLeakageId.value = leakageId
        point?.run {
            queryAddress(this) {
                binding.fieldAddress.value = it?.address ?: ""
            }
        }
        // Existing report: fields are filled from the bean and every input, the commit button and
        // both uploaders are locked so the screen is view-only.
        info?.run {
            binding.fieldHandover.value = handover
            binding.fieldContactPhone.value = contactPhone
            binding.fieldLeakageDate.value = leakageDate
            binding.fieldLeakageId.value = leakageId
            binding.fieldSource.value = source
            binding.fieldSubunit.value = subunit
            binding.fieldAddress.value = address
            binding.fieldMaterial.value = material
            binding.fieldDiameter.value = diameter
            binding.btnCommit.visibility = View.GONE
            binding.fieldLeakageDate.editable = false
            binding.fieldSource.editable = false
            binding.fieldSubunit.editable = false
            binding.fieldAddress.editable = false
            binding.fieldMaterial.editable = false
            binding.fieldDiameter.editable = false
            binding.uploaderViewJ.addable = false
            binding.uploaderViewJ.deletable = false
            binding.uploaderViewY.addable = false
            binding.uploaderViewY.deletable = false
            // Media come back as one list and are split by forNode, matching the node names the
            // two uploaders were set up with.
            queryMultimedia(leakageId.orEmpty()) {
                val jData = it.filter { data -> data.forNode == "leakage_j" }
                val yData = it.filter { data -> data.forNode == "leakage_y" }
                binding.uploaderViewJ.setData(jData)
                binding.uploaderViewY.setData(yData)
            }
        }
    }

    private fun commit() {
        // Any exception while reading fields or building the bean is shown as a toast instead of
        // crashing.
        try {
            val handover = binding.fieldHandover.value?.toString()
            val contactPhone = binding.fieldContactPhone.value?.toString()
            val leakageDate = binding.fieldLeakageDate.value?.toString()
            val leakageId = binding.fieldLeakageId.value?.toString()
            val source = binding.fieldSource.value?.toString()
            // Hidden subunit, as when the source is GW469005, is sent as null rather than its
            // stale value.
            val subunit = if (binding.fieldSubunit.visibility == View.VISIBLE) {
                binding.fieldSubunit.value?.toString()
            } else {
                null
            }
            val address = binding.fieldAddress.value?.toString()
            val material = binding.fieldMaterial.value?.toString()
            val diameter = binding.fieldDiameter.value?.toString()
            val submitDate = DateUtils.getStringByFormat("yyyy-MM-dd HH:mm:ss")
            // Sent as "x,y", e.g. x=113.2 and y=23.1 give "113.2,23.1".
            val point = "${this.point?.x},${this.point?.y}"

            // Positional arguments; the nulls fill the bean's slots that this form does not
            // collect.
            val info = LeakTaskBean(
                null,
                handover,
                contactPhone,
                leakageDate,
                leakageId,
                source,
                subunit,
                address,
                material,
                diameter,
                submitDate,
                null,
                point,
                null,
                null,
                null,
                null
            )
            uploadData(info)
        } catch (e: Exception) {
            ToastUtils.showShortToast(mContext, e.message)
        }
    }

    private fun uploadData(info: LeakTaskBean) {
        DialogUtils.showProgressDialog(this, "正在提交...")
        // The first lambda runs after doInBackground succeeds, the second receives its exception;
        // both close the progress dialog first.
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg params: Void?) {
                getModelObject(LeakRequest::class.java).uploadData(info)
            }
        }, {
            DialogUtils.cancelProgressDialog()
            // RESULT_OK tells the calling screen that a report was submitted.
            setResult(Activity.RESULT_OK)
            finish()
        }, {
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, it.message)
        })
    }
}
