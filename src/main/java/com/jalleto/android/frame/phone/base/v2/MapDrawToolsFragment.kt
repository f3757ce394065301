/*
 * Runs a map drawing panel. When shown, it starts a sketch of drawType on mapView unless one is
 * already running, optionally seeded with a Geometry passed as the show object and centred on it.
 * The buttons undo the last step, add the map centre as a vertex, or complete. Completing takes
 * the sketch result and its centre, geocodes that centre on a background thread, then returns
 * geometry and address to the host activity with RESULT_OK and finishes it. The caller must set
 * drawType and mapView before onShow.
 */
package com.jalleto.android.frame.phone.base.v2

import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import java.io.Serializable
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.gps.ICoordinateTransform
import com.jalleto.android.core.gps.api.GpsApiUtils
import com.jalleto.android.core.gps.bean.AddressInfo
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.R
import com.jalleto.android.frame.phone.base.databinding.FragmentCoreMapDrawToolsBinding
import com.jalleto.android.gw.base.map.sketch.DrawType
import com.jalleto.android.gw.base.map.utils.GeometryUtils
import com.jalleto.android.gw.base.view.MapView

/**
 * 图上标绘面板
 */
class MapDrawToolsFragment : AppFragment() {
    /**
     * Stays null until onCreateView; every button handler reaches its views through this.
     */
    private var binding:FragmentCoreMapDrawToolsBinding?=null

    /**
     * 类型
     */
    var drawType:DrawType? = null

    /**
     * 地图
     */
    var mapView: MapView? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View?{
        binding = FragmentCoreMapDrawToolsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.imgBack?.setOnClickListener {
            mapView?.sketch?.goBack()
        }
        binding?.tvComplete?.setOnClickListener {
            // A null result and a result with no computable centre end the same way: a toast, with
            // the activity left open.
            val data = mapView?.sketch?.result
            if(data == null){
                ToastUtils.showShortToast(mContext,R.string.base_hint_map_draw_empty_result)
                return@setOnClickListener
            }
            val point = GeometryUtils.center(data)
            if(point == null){
                ToastUtils.showShortToast(mContext,R.string.base_hint_map_draw_empty_result)
                return@setOnClickListener
            }
            // The callback also gets null when geocoding fails, so the activity still finishes
            // with an empty address string.
            queryAddress(point){ info ->
                activity?.let {
                    val intent = Intent()
                    // The caller reads these back under the keys "geometry" and "address".
                    intent.putExtra("geometry",data as Serializable)
                    intent.putExtra("address",info?.address?:"")
                    it.setResult(Activity.RESULT_OK, intent)
                }
                activity?.finish()
            }
        }
        binding?.tvAdd?.setOnClickListener {
            // The new vertex is the current map centre, so the user pans the map to place it and
            // then taps add.
            val point = mapView?.center?:return@setOnClickListener
            mapView?.sketch?.addPoint(point)
        }
    }

    override fun onShow(data: Bundle?, `object`: Any?, isFirst: Boolean) {
        super.onShow(data, `object`, isFirst)
        // The property is copied to a local so the null check smart-casts for the startDraw call.
        val drawType = drawType
        if(drawType == null){
            return
        }
        val sketch = mapView?.sketch
        // The check is true both when sketch is null and when it is not drawing, so a repeated
        // onShow won't call startDraw mid-drawing.
        if(sketch?.isDraw()!=true) {
            // An object that isn't a Geometry becomes null, starting an empty sketch with no
            // recentring.
            val callback = `object` as? Geometry
            mapView?.sketch?.startDraw(drawType, callback)
            callback?.let {
                mapView?.tools?.centerAt(callback)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drawing is stopped whenever the view goes away, whether or not the user completed it.
        mapView?.sketch?.stopDraw()
    }

    /**
     * 根据中心点获取地址
     */
    fun queryAddress(point: Point, callback: (AddressInfo?)->Unit){
        // Geocoding runs off the main thread, and the last argument turns a failure into
        // callback(null).
        ThreadRunUtils.doInThread(object :ThreadRunUtils.DoInBackground<Void?,Void?,AddressInfo?>(){
            override fun doInBackground(vararg params: Void?): AddressInfo? {
                val iCoordinateTransform = getModelObject(ICoordinateTransform::class.java)
                // If the map point can't be converted to a GPS location, the result is null and no
                // geocoding is attempted.
                val locationPoint:Location = iCoordinateTransform.mapPoint2GpsPoint(point)?:return null
                return GpsApiUtils.geocodeToAddress(locationPoint)
            }
        },callback,{ callback(null) })
    }
}
