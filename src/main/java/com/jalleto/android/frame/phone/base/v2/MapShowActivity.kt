/*
 * Shows a map screen whose title, mode and optional WKT geometry come from Intent extras set by
 * the companion start helpers. onCreate reads the mode, registers a map-loaded callback, and then
 * creates and initializes the map view, so the geometry is drawn only after the map reports it has
 * loaded. In LOCATION mode the geometry is parsed from WKT, flashed and framed. In NONE mode the
 * map is only displayed. The map view's resume, pause and destroy calls follow the activity
 * lifecycle.
 */
package com.jalleto.android.frame.phone.base.v2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.jalleto.android.core.base.coord.geometry.Geometry
import com.jalleto.android.core.base.coord.geometry.Point
import com.jalleto.android.frame.phone.base.AppActivity
import com.jalleto.android.frame.phone.base.config.UserConfig
import com.jalleto.android.frame.phone.base.databinding.ActivityCoreMapSelectBinding
import com.jalleto.android.frame.phone.base.system.request.map.MapRequest
import com.jalleto.android.frame.phone.base.system.utils.MapViewUtils
import com.jalleto.android.lib.base.IExecuteManager

/**
 * 地图展示
 */
class MapShowActivity : AppActivity() {

    private lateinit var binding: ActivityCoreMapSelectBinding
    private lateinit var type: Type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoreMapSelectBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.navBarView.setTitle(intent.getStringExtra("title") ?: "地图浏览")
        // A missing or unknown "type" extra resolves to NONE, so only the exact "location" code
        // leads to geometry display.
        type = Type.getType(intent.getStringExtra("type"))
        // Any exception while fetching the MapRequest model is swallowed, leaving gmapServer null,
        // and that null is passed on to MapViewUtils.initMapView.
        val gmapServer = try {
            getModelObject(MapRequest::class.java).gmapServer
        } catch (e: Exception) {
            null
        }
        // Passes false to isFirstLocation; the safe call skips this when tools is null.
        binding.mapView.tools?.isFirstLocation(false)
        // Registered before the map view is created and initialized below.
        binding.mapView.setOnMapLoaded {
            when (type) {
                Type.LOCATION -> initGeometryData()
                else -> {
                }
            }
        }
        binding.mapView.create(this)
        MapViewUtils.initMapView(binding.mapView, UserConfig.user, gmapServer, { this.executeIntent }) {}
        binding.navBarView.setOnLeftClickListener {
            finish()
        }
    }

    override fun immersionLayoutInit(barHeight: Int) {
        super.immersionLayoutInit(barHeight)
        binding.navBarView.setImmersionHeight(barHeight)
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.destroy()
    }

    /**
     * Returns silently when the extra is missing or the WKT does not parse, which leaves the map
     * at its default view. A point has no extent to fit, so it is centered at a scale value of
     * 1000.0, while any other geometry is framed with a padding of 100.0.
     */
    private fun initGeometryData() {
        val geometryStr = intent.getStringExtra("geometry") ?: return
        val geometry = Geometry.fromWKT(geometryStr) ?: return
        binding.mapView.tools?.flashGeometry(arrayOf(geometry))
        when (geometry) {
            is Point -> {
                binding.mapView.tools?.centerAndScaleAt(geometry, 1000.0)
            }
            else -> {
                binding.mapView.tools?.centerAndPaddingAt(geometry, 100.0)
            }
        }
    }

    companion object {
        /**
         * Launches the map without geometry; the NONE type makes the map-loaded callback do
         * nothing.
         */
        fun start(exe: IExecuteManager, title: String) {
            val intent = Intent(exe.applicationContext, MapShowActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("type", Type.NONE.code)
            exe.startActivity(intent)
        }

        fun startLocation(exe: IExecuteManager, title: String, geometry: Geometry?) {
            val intent = Intent(exe.applicationContext, MapShowActivity::class.java)
            intent.putExtra("title", title)
            // A null geometry stores a null extra, which initGeometryData treats as missing and
            // returns early.
            intent.putExtra("geometry", geometry?.toWKT())
            intent.putExtra("type", Type.LOCATION.code)
            exe.startActivity(intent)
        }
    }

    enum class Type(var code: String) {
        LOCATION("location"), NONE("none");

        companion object {
            /**
             * Linear lookup by code that falls back to NONE for null or unmatched codes. The
             * comparison is case-sensitive, so "Location" with a capital L returns NONE.
             */
            fun getType(code: String?): Type {
                Type.values().forEach {
                    if (it.code == code) {
                        return it
                    }
                }
                return NONE
            }
        }
    }
}
