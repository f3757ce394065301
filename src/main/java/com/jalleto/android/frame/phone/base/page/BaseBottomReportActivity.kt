/*
 * Base for single-page entry and edit screens. It holds the current Feature, taken in onCreate
 * from the "feature" intent extra unless one was already set, and reads an optional entry point
 * from the "point" extra as WKT. Submission tags each attachment with a shared id and uploads the
 * files and then the form on a background thread behind a progress dialog. On failure it shows a
 * dialog whose button retries the whole submission.
 */
package com.jalleto.android.frame.phone.base.page

import android.os.Bundle
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.system.request.mobile.MobileRequest
import com.jalleto.android.frame.phone.base.system.sqlite.multi.MultimediaInfo
import com.jalleto.android.gw.base.map.query.Feature
import com.jalleto.android.gw.base.system.entity.Multimedia

/**
 * Description:单页录入、修改活动基类，提供验证正确性后提交表单信息到服务器的功能
 */
open class BaseBottomReportActivity : AppActivity() {
    /**当前选择图形*/
    private var selectFeature: Feature? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectFeature = getFeature()
    }

    /**
     * 获取录入点
     *
     * @return 录入点
     */
    fun getPoint(): Point? {
        try {
            // A missing extra, unparsable WKT or a non-point geometry all give null; parse
            // exceptions are swallowed.
            val point = intent.getStringExtra("point") ?: return null
            val geometry = Geometry.fromWKT(point)
            if (geometry is Point)
                return geometry
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * 获取新添加图形
     *
     * @return 新添加图形
     */
    fun getFeature(): Feature? {
        // A feature already cached or set through setFeature wins over the intent extra, so later
        // calls do not parse the JSON again.
        if (selectFeature != null)
            return selectFeature
        try {
            val jsonString = intent.getStringExtra("feature") ?: return null
            return Feature.fromJsonString(jsonString)
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * 设置/修改当前图形
     * @param feature Feature
     */
    fun setFeature(feature: Feature) {
        this.selectFeature = feature
    }

    /**
     * 在线程中提交录入信息，包括图片/附件/表单信息
     *
     * @param forId      图片关联标识
     * @param info       提交主表单信息
     * @param dataList   关联图片List
     * @param success 提交成功后的回调
     */
    fun commitDataInThread(forId: String, info: Any, dataList: List<Multimedia>, success: ()->Unit) {
        val mediaList = ArrayList<MultimediaInfo>()
        for (m in dataList) {
            // Only MultimediaInfo items are uploaded; other Multimedia entries are skipped, and
            // the kept ones get forId written in place on the caller's objects.
            if (m is MultimediaInfo){
                m.forId = forId
                mediaList.add(m)
            }
        }
        DialogUtils.showProgressDialog(this, getString(R.string.core_dialog_commit_data_ing))
        ThreadRunUtils.doInThread(object : ThreadRunUtils.DoInBackground<Void, Void, Unit>() {
            override fun doInBackground(vararg params: Void) {
                // 提交录入信息到服务器
                getModelObject(MobileRequest::class.java).uploadFile(mediaList)
                getModelObject(MobileRequest::class.java).createOrUpdateForm(arrayListOf(info))
            }
        },{
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext,R.string.core_dialog_commit_data_success)

            success()
        }, { e ->
            DialogUtils.cancelProgressDialog()
            e.printStackTrace()
            // A retry reruns with the same inputs, so attachments are uploaded again and forId is
            // reassigned.
            DialogUtils.showTitleMessageDialog(this,
                    getString(R.string.core_base_message),
                    getString(R.string.core_dialog_commit_data_error, e.message),
                    { _, _ ->
                        commitDataInThread(forId, info, dataList,success)
                    }
            )
        })
    }
}
