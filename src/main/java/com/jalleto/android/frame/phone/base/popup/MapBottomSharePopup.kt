/*
 * Popup with two choices that open the given title and point as a marker in the Gaode or Baidu map
 * app through their util helpers. Each tap only calls the matching helper, and the popup keeps no
 * state beyond title and point.
 */
package com.jalleto.android.frame.phone.base.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.coord.latlng.LatLngInfo
import com.jalleto.android.core.base.util.BaiduMapUtils
import com.jalleto.android.core.base.util.GaodeMapUtils
import com.jalleto.android.frame.phone.base.databinding.PopCoreMapPointShareBinding
import com.jalleto.android.gw.base.AppPopup

class MapBottomSharePopup(
    context: Context,
    private val title: String,
    private var point: LatLngInfo,
) : AppPopup(context) {

    override fun onCreateView(inflater: LayoutInflater): View {
        val binding = PopCoreMapPointShareBinding.inflate(inflater)
        binding.layoutGaode.setOnClickListener {
            clickShareToAmap()
        }
        binding.layoutBaidu.setOnClickListener {
            clickShareToBaidu()
        }
        return binding.root
    }

    private fun clickShareToAmap() {
        GaodeMapUtils.openGaodeMapMarker(context, title, point)
    }

    private fun clickShareToBaidu() {
        // The Baidu helper takes a Point built longitude first, then latitude, whereas the Gaode
        // helper receives the LatLngInfo whole.
        BaiduMapUtils.openBaiduMapMarker(
            context,
            Point(point.longitude, point.latitude),
            title,
            "",
            false
        )
    }

    override fun onDestroy() {
    }

    /**
     * Makes the popup span the full parent width.
     */
    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }
}
