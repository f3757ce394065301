/*
 * A popup that shows the map legend image, which is looked up by resource name, and opens that
 * image full-size in a picture viewer when tapped. onCreateView inflates the layout and wires the
 * image and its click listener, and onDestroy detaches both.
 */
package com.jalleto.android.frame.phone.base.map.legend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.jalleto.android.core.base.util.AppUtils
import com.jalleto.android.frame.phone.base.AppPopup
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.lib.widget.PageUtils

/**
 * 图例的PopupWindow
 */
class LegendShowPopup(context: Context) : AppPopup(context), View.OnClickListener {

    var imgShow: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.pop_base_map_legend, null, false)
        imgShow = view.findViewById<View>(R.id.imgShow) as ImageView
        imgShow?.setImageResource(AppUtils.getResourcesIdByName(context, "ic_map_legend", "mipmap"))
        imgShow?.setOnClickListener(this)
        return view
    }

    override fun onDestroy() {
        imgShow?.setOnClickListener(null)
        imgShow = null
    }

    override val width: Int get() = context.resources.getDimension(R.dimen.dip_360).toInt()

    /**
     * 显示在给定视图的左下
     * @param view View
     */
    fun showLeftDown(view: View) {
        // Passes minus the popup width as the x offset and minus the anchor's height as the y
        // offset; with a 100px-tall anchor, the y offset is -100.
        showAsDropDown(view, -width, -view.height)
    }

    override fun onClick(v: View?) {
        // Opens the viewer at index 0 of a one-item list that holds the same resource name the
        // image view displays.
        PageUtils.startPictureDisplay(
            context,
            arrayListOf(AppUtils.getResourcesUriByName(context, "ic_map_legend", "mipmap")),
            0
        )
    }
}
