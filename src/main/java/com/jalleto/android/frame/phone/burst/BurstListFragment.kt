/*
 * Displays the results of a valve-closing (burst) analysis on a map fragment and lets the user run
 * a second analysis from a chosen source valve. onShow takes a Bundle of serialized result lists
 * plus the source-valve list as obj and copies them into the fragment's own lists. It then draws
 * numbered bubbles for the source valves, fills three RecyclerView adapters and redraws the pipe,
 * non-source and meter overlays. secondBurst reads the displayed source valves and the selection
 * held in selectQueryFeatureInfo, queries the server and map layers on a background thread, and
 * passes fresh lists back through onShow. Bubble and label graphics carry id and type attributes,
 * so getGraphicsByIndex can find the pair behind a list position for highlighting.
 */
package com.jalleto.android.frame.phone.burst

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.jalleto.android.core.base.util.DialogUtils
import com.jalleto.android.core.base.util.LogUtils
import com.jalleto.android.core.base.util.StringUtils
import com.jalleto.android.core.base.util.ToastUtils
import com.jalleto.android.core.base.util.thread.ThreadRunUtils
import com.jalleto.android.core.esri.MapHelper
import com.jalleto.android.core.esri.utils.EsriCalculateUtils
import com.jalleto.android.frame.phone.R
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.map.BaseMapActivity
import com.jalleto.android.frame.phone.base.map.BaseOnMapFragment
import com.jalleto.android.frame.phone.base.map.burst.BurstSourceVavle
import com.jalleto.android.frame.phone.base.map.burst.Pipes
import com.jalleto.android.frame.phone.base.map.burst.RelatedPerson
import com.jalleto.android.frame.phone.base.map.query.BurstQueryAdapter
import com.jalleto.android.frame.phone.base.map.query.QueryDetailFragment
import com.jalleto.android.frame.phone.base.map.query.QueryListAdapter
import com.jalleto.android.frame.phone.base.map.query.QueryRelateFragment
import com.jalleto.android.frame.phone.base.view.CommitLayout
import com.jalleto.android.frame.phone.url.ArcgisRest
import com.jalleto.android.frame.phone.url.IBusinessRequest
import com.jalleto.android.lib.esri.GMapView
import com.jalleto.android.lib.esri.query.bean.QueryFeatureInfo
import com.jalleto.android.lib.esri.query.bean.SearchInfo
import java.io.Serializable
import java.util.concurrent.ExecutionException
import org.json.JSONObject

/**
 * Open so subclasses can override isLocation and the BaseOnMapFragment hooks. It holds two sets of
 * lists: the displayed ones, which back the adapters, and the result* ones, which secondBurst
 * fills before handing them to onShow.
 */
open class BurstListFragment : BaseOnMapFragment() {
    /**
     * Adapter for the source-valve tab. Its selectPosition is the single record of which bubble is
     * highlighted; -1 means none is selected.
     */
    var adapter: QueryListAdapter? = null
    private var relatedPersonAdapter: BurstQueryAdapter? = null
    var nonSourceAdapter: QueryListAdapter? = null
    /**
     * Backs the source-valve adapter. It only receives features that produced a centroid, so list
     * position N matches graphics whose id attribute is N.
     */
    private val showList = ArrayList<QueryFeatureInfo>()

    /**
     * Displayed lists, replaced in place by onShow. The adapters keep references to these same
     * list objects, so the lists are cleared and refilled rather than reassigned.
     */
    var pipeFeatureInfo: MutableList<QueryFeatureInfo> = ArrayList()
    var meterFeatureInfo: MutableList<QueryFeatureInfo> = ArrayList()
    /**
     * Scratch lists that secondBurst clears and fills on its worker thread; they reach the display
     * only through onShow.
     */
    var resultPipeFeatureInfo: MutableList<QueryFeatureInfo> = ArrayList()
    var resultMeterFeatureInfo: MutableList<QueryFeatureInfo> = ArrayList()
    val resultBurstSourceVavle: MutableList<BurstSourceVavle> = ArrayList()
    var resultSourceQueryFeatureInfo: MutableList<QueryFeatureInfo> = ArrayList()
    var resultNonSourceQueryFeatureInfo: MutableList<QueryFeatureInfo> = ArrayList()

    /**
     * Comma-separated, single-quoted FEATID lists built by secondBurst for the IN (...) layer
     * queries. An empty value means there is nothing to query for that category.
     */
    var sourceQueryFeatureInfo: List<QueryFeatureInfo> = ArrayList()
    var nonSourceQueryFeatureInfo: MutableList<QueryFeatureInfo> = ArrayList()
    var sourceWhere: String = ""
    var noSourceWhere: String = ""
    var pipeWhere: String = ""
    var meterWhere: String = ""

    /**
     * Source valves currently shown; secondBurst joins their featids and coordinates into the
     * request for the next round.
     */
    val burstSourceVavle: MutableList<BurstSourceVavle> = ArrayList()
    val relatedPerson: MutableList<RelatedPerson> = ArrayList()

    /**
     * Users linked to the affected meters, filled by secondBurst from queryRelatedPerson.
     */
    val resultRelatedPerson: MutableList<RelatedPerson> = ArrayList()


    /**
     * Callback for hosts that want to know when a valve row is clicked in either valve tab.
     */
    interface OnItemSelectListener {
        fun selectItem(info: QueryFeatureInfo)
    }

    var onItemSelectListener: OnItemSelectListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_burst_base_recycler_view, container, false)
    }

    /**
     * Wires up three tabs that share one panel: each tab shows exactly one RecyclerView. The
     * second-burst button row is visible only on the first (source valve) tab.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)

        requireView().findViewById<RecyclerView>(R.id.recyclerView2).layoutManager =
            LinearLayoutManager(mContext)

        requireView().findViewById<RecyclerView>(R.id.recyclerView3).layoutManager =
            LinearLayoutManager(mContext)

        // The button starts a second analysis based on the valve currently selected in the first
        // list.
        requireView().findViewById<CommitLayout>(R.id.btnBurst).setOnClickListener {
            secondBurst()
        }

        // The first tab starts selected, matching the layout in which recyclerView is the visible
        // list.
        requireView().findViewById<TextView>(R.id.tvFm).isSelected = true

        // Each tab handler sets the visibility of all three lists and the selected state of all
        // three tabs, so the tabs stay mutually exclusive whichever one was active before.
        requireView().findViewById<TextView>(R.id.tvFm).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView2).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView3).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tvFm).isSelected = true
            requireView().findViewById<TextView>(R.id.tvYh).isSelected = false
            requireView().findViewById<TextView>(R.id.tvFm2).isSelected = false

            requireView().findViewById<LinearLayout>(R.id.layoutButton).visibility = View.VISIBLE

        }

        requireView().findViewById<TextView>(R.id.tvYh).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView2).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView3).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvFm).isSelected = false
            requireView().findViewById<TextView>(R.id.tvYh).isSelected = true
            requireView().findViewById<TextView>(R.id.tvFm2).isSelected = false
            requireView().findViewById<LinearLayout>(R.id.layoutButton).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.tvFm2).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView2).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView3).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvFm).isSelected = false
            requireView().findViewById<TextView>(R.id.tvYh).isSelected = false
            requireView().findViewById<TextView>(R.id.tvFm2).isSelected = true
            requireView().findViewById<LinearLayout>(R.id.layoutButton).visibility = View.GONE
        }
    }

    /**
     * Runs a second valve-closing analysis from the selected source valve. Control flows from the
     * request, through four layer queries and a person lookup, into onShow. A progress dialog
     * stays up until either the success block or the failure block runs.
     */
    private fun secondBurst() {

        // selectQueryFeatureInfo is set only by a click in the source-valve list, so a selection
        // made in the non-source list does not count here.
        if (selectQueryFeatureInfo == null) {
            ToastUtils.showShortToast(activity, "请选择阀门")
            return
        }

        // The result lists are cleared on the calling thread before the worker starts appending. A
        // second run therefore does not add to the previous results.
        resultSourceQueryFeatureInfo.clear()
        resultNonSourceQueryFeatureInfo.clear()
        resultRelatedPerson.clear()
        resultBurstSourceVavle.clear()
        resultPipeFeatureInfo.clear()
        resultMeterFeatureInfo.clear()
        DialogUtils.showProgressDialog(requireActivity(), "二次关阀...")
        // The first block runs off the main thread and returns nothing useful. The next block
        // handles completion and the last one handles a thrown error, for example the exception
        // raised when the response has no result object.
        ThreadRunUtils.doInThread(object:ThreadRunUtils.DoInBackground<Void, Void, String?>(){
            override fun doInBackground(vararg params: Void?): String? {
                val jsonObject = JSONObject()
                val createTaskId = "1"
                // Index of the selected valve among the displayed source valves. Example:
                // displayed featids A, B, C with B selected gives 1. If nothing matches, the index
                // stays 0.
                var sourceVavleIndex = 0
                var sourceVavleFeatids = ""
                var flagPoints = ""
                // Builds semicolon-joined lists with a trailing separator. Example: featids A and
                // B give "A;B;", which the trimming below turns into "A;B".
                for (i in burstSourceVavle.indices){
                    val burstSourceVavle = burstSourceVavle[i]
                    sourceVavleFeatids += burstSourceVavle.featid+";"
                    flagPoints += burstSourceVavle.coord+";"
                    // Matches by the feature's object-ID attribute from the clicked row against
                    // the valve's featid.
                    if (burstSourceVavle.featid == selectQueryFeatureInfo!!.attrMap["图形对象ID"]){
                        sourceVavleIndex = i
                    }
                }
                // The trim runs only when something was appended, so an empty valve list sends
                // empty strings and does not hit substring with -1.
                if(sourceVavleFeatids.isNotEmpty()){
                    sourceVavleFeatids = sourceVavleFeatids.substring(0,sourceVavleFeatids.length-1)
                }
                if(flagPoints.isNotEmpty()){
                    flagPoints = flagPoints.substring(0,flagPoints.length-1)
                }
                jsonObject.put("sourceValveFeatids", sourceVavleFeatids)
                jsonObject.put("flagPoints", flagPoints)
                jsonObject.put("sourceValveIndex", sourceVavleIndex)
                // The request goes out synchronously on this worker thread. Its raw string is
                // parsed below as a JSON object with a result member.
                val result = getModelConfigObject(IBusinessRequest::class.java).queryBurstAnalysis2(
                    createTaskId,
                    sourceVavleFeatids,flagPoints, sourceVavleIndex.toString()
                );

                // The response uses separate arrays for source valves, non-source valves and
                // pipes. Meters come as one comma-separated string.
                val jsonobject = JSONObject(result)
                val resultJson = jsonobject.optJSONObject("result")
                if (resultJson == null) {
                    throw RuntimeException("没有返回结果")
                }

                val SourceVavle = resultJson.optJSONArray("SourceVavle")
                val NonSourceValve = resultJson.optJSONArray("NonSourceValve")
                val ValveTableName = resultJson.optString("ValveTableName")
                val pipes = resultJson.optJSONArray("pipes")

                // optString yields an empty string when the key is absent, which the meter
                // handling below treats the same as no meters.
                val meters = resultJson.optString("meters")

                // The new source valves go straight into resultBurstSourceVavle. The non-source
                // valves are used only to build noSourceWhere and are re-read from the layers
                // below.
                val burstSourceVavle = JSON.parseArray(
                    SourceVavle.toString(),
                    BurstSourceVavle::class.java
                )
                resultBurstSourceVavle.addAll(burstSourceVavle)

                val nonSourceVavle = JSON.parseArray(
                    NonSourceValve.toString(),
                    BurstSourceVavle::class.java
                )

                // A missing pipes array is parsed as "[]", so an absent key gives an empty list
                // instead of a parse of null.
                val pipeEntities = JSON.parseArray(
                    pipes?.toString()?:"[]",
                    Pipes::class.java
                )
                LogUtils.d("返回管线数：" + pipeEntities.size)

                // The where strings are fields, so they are reset here before this run appends to
                // them.
                sourceWhere = ""
                noSourceWhere = ""

                pipeWhere = ""
                meterWhere = ""

                // Each loop quotes the ids and puts commas between them. Example: featids 10 and
                // 11 give "'10','11'", which becomes FEATID IN ('10','11').
                for (i in burstSourceVavle.indices) {
                    if (i == 0) {
                        sourceWhere += "'" + burstSourceVavle[i].featid + "'"
                    } else {
                        sourceWhere += ",'" + burstSourceVavle[i].featid + "'"
                    }
                }

                for (i in nonSourceVavle.indices) {
                    if (i == 0) {
                        noSourceWhere += "'" + nonSourceVavle[i].featid + "'"
                    } else {
                        noSourceWhere += ",'" + nonSourceVavle[i].featid + "'"
                    }
                }

                for (i in pipeEntities.indices) {
                    if (i == 0) {
                        pipeWhere += "'" + pipeEntities[i].featId + "'"
                    } else {
                        pipeWhere += ",'" + pipeEntities[i].featId + "'"
                    }
                }

                // Splits the meter string into ids. Example: "m1,m2" gives [m1, m2]. An empty
                // string gives null, so no meter query or person lookup runs.
                val meterIds = let {
                    if (meters == null || !StringUtils.isNotEmpty(meters)) {
                        null
                    } else {
                        meters.split(",")
                    }
                }

                if (meterIds != null && meterIds.isNotEmpty()) {
                    for (i in meterIds.indices) {
                        if (i == 0) {
                            meterWhere += "'" + meterIds[i] + "'"
                        } else {
                            meterWhere += ",'" + meterIds[i] + "'"
                        }
                    }
                }

                // Source valves may be in either valve layer, so both are queried with the same id
                // list and the results are concatenated: control valves first, then the other
                // valve layer.
                if (StringUtils.isNotEmpty(sourceWhere)) {
                    val convalves = ArcgisRest().query(
                        "WATER_CONVALVE",
                        "FEATID IN (" + sourceWhere + ")"
                    )

                    resultSourceQueryFeatureInfo.addAll(convalves)
                    val revalves = ArcgisRest().query(
                        "WATER_REVALVE",
                        "FEATID IN (" + sourceWhere + ")"
                    )
                    resultSourceQueryFeatureInfo.addAll(revalves)
                }

                // The non-source query uses the same two layers, in the reverse order, so within
                // this list the entries from the other valve layer come before the control valves.
                if (StringUtils.isNotEmpty(noSourceWhere)) {
                    val revalves = ArcgisRest().query(
                        "WATER_REVALVE",
                        "FEATID IN (" + noSourceWhere + ")"
                    )
                    resultNonSourceQueryFeatureInfo.addAll(revalves)
                    val convalves = ArcgisRest().query(
                        "WATER_CONVALVE",
                        "FEATID IN (" + noSourceWhere + ")"
                    )
                    resultNonSourceQueryFeatureInfo.addAll(convalves)

                }

                if (StringUtils.isNotEmpty(pipeWhere)) {
                    val pipes = ArcgisRest().query(
                        "WATER_PIPE",
                        "FEATID IN (" + pipeWhere + ")"
                    )
                    resultPipeFeatureInfo.addAll(pipes)
                }

                // The person lookup reuses meterWhere, so users are looked up only when the
                // response listed meters. A null reply leaves resultRelatedPerson empty.
                if (StringUtils.isNotEmpty(meterWhere)) {
                    val meterFeatures = ArcgisRest().query(
                        "WATER_METER",
                        "FEATID IN (" + meterWhere + ")"
                    )
                    resultMeterFeatureInfo.addAll(meterFeatures)

                    val list = getModelConfigObject(IBusinessRequest::class.java).queryRelatedPerson(
                        meterWhere
                    )

                    if (list != null) {
                        resultRelatedPerson.addAll(list)
                    }
                }

                return null
            }
        }, {
            // Success path, back on the caller side: the results are packed under the same keys
            // that onShow reads. The source valves are passed as obj, so they become the new
            // numbered bubbles.
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, "完成")
            val data = Bundle()

            data.putSerializable("BURST_SOURCE", resultBurstSourceVavle as Serializable)
            data.putSerializable("PIPE", resultPipeFeatureInfo as Serializable)
            data.putSerializable("NONE_SOURCE", resultNonSourceQueryFeatureInfo as Serializable)
            data.putSerializable("RELATED_SOURCE", resultRelatedPerson as Serializable)
            data.putSerializable("METER_SOURCE", resultMeterFeatureInfo as Serializable)
            // isFirst is false and BUNDLE_KEY_REFRESH is absent, so onShow treats this as a fresh
            // display and clears any bubble highlight.
            onShow(data, resultSourceQueryFeatureInfo, false)
            // The selection is dropped because its list position no longer refers to the same
            // valve once the list is rebuilt.
            selectQueryFeatureInfo = null

        }, {
            // Failure path: the progress dialog is always dismissed, and the exception message is
            // shown as a toast.
            DialogUtils.cancelProgressDialog()
            ToastUtils.showShortToast(mContext, it.message)
        })
    }

    /**
     * Redraws the meter overlay from meterFeatureInfo, one person icon per meter geometry. The
     * overlay is cleared first, so repeated calls do not stack duplicates.
     */
    private fun addMeterLayer() {
        val activity = activity as? BaseMapActivity ?: return
        val gMapView: GMapView? = activity.gMapView
        // Throws if the activity has no map view, unlike onShow, which returns quietly in that
        // case.
        val mapHelper: MapHelper = gMapView?.mapHelper!!
        val graphicsOverlay: GraphicsOverlay =
            mapHelper.overlayHelper.createOrFindOverlay(OVER_LAYER_METER_LAYER)
        graphicsOverlay.graphics.clear()
        for (i in meterFeatureInfo.indices) {
            graphicsOverlay.graphics.add(
                Graphic(
                    meterFeatureInfo[i].geometry,
                    getMeterMarkerSymbol(R.mipmap.ic_person_green, false)
                )
            )
        }
    }

    /**
     * Draws a blue circle at the centroid of each non-source valve. Unlike the source bubbles,
     * these carry no id attributes, so getGraphicsByIndex never matches them.
     */
    private fun addNonBurstLayer() {
        val activity = activity as? BaseMapActivity ?: return
        val gMapView: GMapView? = activity.gMapView
        val mapHelper: MapHelper = gMapView?.mapHelper!!
        val graphicsOverlay: GraphicsOverlay =
            mapHelper.overlayHelper.createOrFindOverlay(OVER_LAYER_NONBURST)
        graphicsOverlay.graphics.clear()

        val graphics: MutableList<Graphic> = java.util.ArrayList<Graphic>()
        for (i in nonSourceQueryFeatureInfo.indices) {
            // The centroid is passed to Graphic without a null check, unlike onShow, which skips
            // features whose centroid is null.
            val centroid = EsriCalculateUtils.getGeometryCenter(nonSourceQueryFeatureInfo[i].geometry)
            graphics.add(
                Graphic(
                    centroid, SimpleMarkerSymbol(
                        SimpleMarkerSymbol.Style.CIRCLE,
                        Color.BLUE, 15f
                    )
                )
            )
        }
        graphicsOverlay.graphics.addAll(graphics)
    }

    /**
     * Draws each affected pipe geometry as a red 4-pixel solid line on its own overlay, after
     * clearing that overlay.
     */
    private fun addPipeBurstLayer() {
        val activity = activity as? BaseMapActivity ?: return
        val gMapView: GMapView? = activity.gMapView
        val mapHelper: MapHelper = gMapView?.mapHelper!!
        val graphicsOverlay: GraphicsOverlay =
            mapHelper.overlayHelper.createOrFindOverlay(OVER_LAYER_PIPE_LAYER)
        graphicsOverlay.graphics.clear()

        for (i in pipeFeatureInfo.indices) {
            graphicsOverlay.graphics.add(
                Graphic(
                    pipeFeatureInfo[i].geometry,
                    SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 4f)
                )
            )
        }
    }

    /**
     * Entry point for both the first display and each second-burst result. It ignores SearchInfo
     * payloads and also runs when the view or context is missing.
     */
    override fun onShow(data: Bundle?, obj: Any?, isFirst: Boolean) {
        super.onShow(data, obj, isFirst)
        if (obj != null && obj !is SearchInfo
            && requireView().findViewById<RecyclerView>(R.id.recyclerView) != null && mContext != null) {
            showList.clear()
            // A refresh keeps the current selection: the selected bubble is redrawn yellow and
            // selectPosition is kept. Otherwise both are reset.
            val isRefresh = data?.getBoolean(BUNDLE_KEY_REFRESH, false) ?: false

            // All five keys must be present with list values. A missing key makes the non-null
            // cast throw before any list is touched.
            val burstSourceVavle = data?.getSerializable("BURST_SOURCE") as MutableList<BurstSourceVavle>
            val nonSourceQueryFeatureInfo = data?.getSerializable("NONE_SOURCE") as MutableList<QueryFeatureInfo>
            val relatedPerson = data?.getSerializable("RELATED_SOURCE") as MutableList<RelatedPerson>
            val meterFeatureInfo = data?.getSerializable("METER_SOURCE") as MutableList<QueryFeatureInfo>
            val pipeFeatureInfo = data?.getSerializable("PIPE") as MutableList<QueryFeatureInfo>

            // Copies into the existing lists instead of assigning them, because the adapters
            // created in fillAdapter hold references to these list objects.
            this.pipeFeatureInfo.clear()
            this.pipeFeatureInfo.addAll(pipeFeatureInfo)

            this.burstSourceVavle.clear()
            this.burstSourceVavle.addAll(burstSourceVavle)

            this.relatedPerson.clear()
            this.relatedPerson.addAll(relatedPerson)

            this.meterFeatureInfo.clear()
            this.meterFeatureInfo.addAll(meterFeatureInfo)

            this.nonSourceQueryFeatureInfo.clear()
            this.nonSourceQueryFeatureInfo.addAll(nonSourceQueryFeatureInfo)


            // The old highlight has to be undone before the overlay is cleared, since
            // clearSelectGraphic finds the graphics through that overlay.
            if (!isRefresh) {
                clearSelectGraphic()
            }
            val activity = activity as? BaseMapActivity ?: return
            val mapHelper = activity.gMapView?.mapHelper ?: return
            // Removes any flash left from a previous row click, then empties the bubble overlay so
            // the rebuild starts empty.
            mapHelper.tempDrawHelper.clear()
            val graphicsOverlay =
                mapHelper.overlayHelper.createOrFindOverlay(OVERLAY_LAYER_NAME)
            graphicsOverlay.graphics.clear()
            val graphics: MutableList<Graphic> = java.util.ArrayList()
            // id advances only for features that produce a bubble. Example: [a, b without
            // centroid, c] gives a id 0 with label 1 and c id 1 with label 2, and showList becomes
            // [a, c].
            var id = 0
            if (obj is List<*>) {
                for (o in obj) {
                    if (o is QueryFeatureInfo) {
                        val centroid =
                            EsriCalculateUtils.getGeometryCenter(o.geometry)
                        // Features without a centroid are skipped entirely: they get no bubble and
                        // no row.
                        if (centroid != null) {
                            // zIndex orders the graphics: a normal bubble is 1, the selected
                            // bubble 2 and the number label 3, so labels always draw above their
                            // bubbles.
                            val bubbleG: Graphic = if (isRefresh && adapter?.selectPosition == id) {
                                Graphic(
                                    centroid,
                                    getPictureMarkerSymbol(
                                        R.mipmap.ic_base_map_bubble_yellow,
                                        false
                                    )
                                ).apply {
                                    zIndex = 2
                                }
                            } else {
                                Graphic(
                                    centroid,
                                    getPictureMarkerSymbol(
                                        R.mipmap.ic_base_map_bubble_red,
                                        false
                                    )!!
                                ).apply {
                                    zIndex = 1
                                }
                            }
                            // These two attributes are what getGraphicsByIndex and the click
                            // handlers use to find and restyle a row's graphics.
                            bubbleG.attributes[KEY_ID] = id
                            bubbleG.attributes[KEY_TYPE] = GRAPHIC_TYPE_BUBBLE
                            graphics.add(bubbleG)
                            // the label shows the 1-based number, the id stays 0-based like the bubble's
                            val numberG = Graphic(
                                centroid,
                                getTextSymbol((id + 1).toString())
                            ).apply {
                                zIndex = 3
                            }
                            numberG.attributes[KEY_ID] = id
                            numberG.attributes[KEY_TYPE] = GRAPHIC_TYPE_NUMBER
                            graphics.add(numberG)
                            showList.add(o)
                            id++
                        }
                    }
                }
            }
            graphicsOverlay.graphics.addAll(graphics)
            // Only a non-refresh resets the row highlight. The selected position then stays valid
            // under a refresh, because ids are assigned in the same order as before.
            if (!isRefresh) {
                adapter?.selectPosition = -1
            }
            // The adapters are refreshed before the three secondary overlays are redrawn from the
            // lists copied above.
            fillAdapter()

            addPipeBurstLayer()
            addNonBurstLayer()
            addMeterLayer()
        }
    }

    /**
     * Clears the lists and map overlays when the view is torn down, so the graphics do not stay on
     * the shared map.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clear()
    }

    /**
     * Back press in two steps: with a row selected, it only deselects, and returning true tells
     * the caller that the back press was handled. With nothing selected, it wipes the results and
     * defers to the base class.
     */
    override fun beforeGoBack(obj: Any?, data: Bundle?): Boolean {
        return if (adapter != null && adapter!!.selectPosition != -1) {
            clearSelectGraphic()
            adapter!!.selectPosition = -1
            selectQueryFeatureInfo = null
            fillAdapter()
            true
        } else {
            clear()
            super.beforeGoBack(obj, data)
        }
    }

    /**
     * Creates each adapter on the first call and binds it to its RecyclerView. Later calls only
     * notify, which works because the bound lists are updated in place.
     */
    private fun fillAdapter() {
        val activity = activity as? BaseMapActivity ?: return
        //关阀点
        if (adapter == null) {
            // Source-valve row click: restore the previous bubble, flash and optionally centre on
            // the feature, turn this row's bubble yellow, and record the selection for
            // secondBurst.
            adapter = QueryListAdapter(mContext, showList,
                object : QueryListAdapter.OnItemClickListener {
                    override fun clickItem(info: QueryFeatureInfo, position: Int, isDetail: Boolean) {
                        val mapHelper = activity.gMapView?.mapHelper ?: return
                        // This must run before selectPosition changes, because it restyles the
                        // graphics of the position that is still stored.
                        clearSelectGraphic()
                        mapHelper.tempDrawHelper.clear()
                        mapHelper.tempDrawHelper.flashGeometry(info.geometry)
                        if (isLocation) {
                            val centroid =
                                EsriCalculateUtils.getGeometryCenter(info.geometry)
                            mapHelper.viewpointHelper.setViewpointAsync(centroid)
                        }
                        // Normally returns the bubble and the number that share this position's
                        // id. The bubble turns yellow at zIndex 2 and the label goes to 3, keeping
                        // it above the bubble.
                        val graphics = getGraphicsByIndex(position)
                        for (g in graphics) {
                            val type = g.attributes[KEY_TYPE] as? String
                            if (type == GRAPHIC_TYPE_BUBBLE) {
                                g.symbol =
                                    getPictureMarkerSymbol(R.mipmap.ic_base_map_bubble_yellow, false)
                                g.zIndex = 2
                            } else {
                                g.zIndex = 3
                            }
                        }
                        adapter?.selectPosition = position
                        onItemSelectListener?.selectItem(info)
                        // This is the only place the selection is set for secondBurst.
                        selectQueryFeatureInfo = info
                        if (isDetail) {
                            activity.createFragmentStackManager(
                                arrayListOf(
                                    FragmentInfo(
                                        getString(R.string.base_map_query_detail),
                                        QueryDetailFragment()
                                    )
                                ), info, null
                            )
                        }
                    }

                }
            )

            // Set once, at creation, so the adapter shows the burst form of its rows.
            adapter?.burstType = true

            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        } else {
            adapter!!.notifyDataSetChanged()
        }

        //用户
        if (relatedPersonAdapter == null) {
            // User tab: the row's location action flashes the user's meter, and the row itself
            // opens a detail page for that person.
            relatedPersonAdapter = BurstQueryAdapter(mContext, relatedPerson,
                object : BurstQueryAdapter.OnItemClickListener {
                    override fun clickLocation(position: Int) {
                        // Finds the meter by comparing this featid against either attribute key
                        // and flashes only the first match. If no meter matches, the flash is
                        // simply cleared.
                        val featid = relatedPerson[position].featid

                        val mapHelper = activity.gMapView?.mapHelper?: return

                        mapHelper.tempDrawHelper.clear()

                        for (i in meterFeatureInfo.indices) {
                            if (meterFeatureInfo[i].attrMap["图形对象ID"] == featid
                                || meterFeatureInfo[i].attrMap["FEATID"] == featid) {
                                mapHelper.tempDrawHelper.flashGeometry(meterFeatureInfo[i].geometry
                                )

                                if (isLocation) {
                                    val centroid =
                                        EsriCalculateUtils.getGeometryCenter(
                                            meterFeatureInfo[i].geometry
                                        )
                                    mapHelper.viewpointHelper.setViewpointAsync(centroid)
                                }
                                break
                            }
                        }
                        // The row highlight moves even when no meter matched.
                        relatedPersonAdapter!!.selectPosition = position
                    }

                    override fun clickItem(position: Int) {
                        activity.createFragmentStackManager(
                            arrayListOf(
                                FragmentInfo(
                                    "用户详情",
                                    QueryRelateFragment()
                                )
                            ), relatedPerson[position], null
                        )
                    }
                })
            requireView().findViewById<RecyclerView>(R.id.recyclerView2).adapter = relatedPersonAdapter
        } else {
            relatedPersonAdapter!!.notifyDataSetChanged()
        }

        // Non-source valve tab: clicking a row flashes and centres the valve but does not set
        // selectQueryFeatureInfo. These valves therefore cannot drive a second burst.
        if (nonSourceAdapter == null) {
            nonSourceAdapter = QueryListAdapter(
                mContext, nonSourceQueryFeatureInfo,
                object : QueryListAdapter.OnItemClickListener {
                    override fun clickItem(info: QueryFeatureInfo, position: Int, isDetail: Boolean) {
                        val mapHelper = activity.gMapView?.mapHelper?: return
                        clearSelectGraphic()
                        mapHelper.tempDrawHelper.clear()
                        mapHelper.tempDrawHelper.flashGeometry(info.geometry)
                        if (isLocation) {
                            val centroid =
                                EsriCalculateUtils.getGeometryCenter(info.geometry)
                            mapHelper.viewpointHelper.setViewpointAsync(centroid)
                        }
                        // The source list's bubble is restored above, but no non-source graphic is
                        // restyled, since the blue circles carry no id attributes.
                        nonSourceAdapter?.selectPosition = position
                        onItemSelectListener?.selectItem(info)
                        if (isDetail) {
                            activity.createFragmentStackManager(
                                arrayListOf(
                                    FragmentInfo(
                                        getString(R.string.base_map_query_detail),
                                        QueryDetailFragment()
                                    )
                                ), info, null
                            )
                        }
                    }
                })

            requireView().findViewById<RecyclerView>(R.id.recyclerView3).adapter = nonSourceAdapter

        } else {
            nonSourceAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Wipes the bubble list, the selection and all four overlays. Only showList is emptied; the
     * user and non-source lists keep their contents until the next onShow.
     */
    fun clear() {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView) == null || mContext == null) return
        // The selection is reset before fillAdapter, so the refreshed source list shows no
        // highlighted row.
        showList.clear()
        adapter?.selectPosition = -1
        fillAdapter()
        val activity = activity as? BaseMapActivity ?: return
        val mapHelper = activity.gMapView?.mapHelper ?: return
        // The overlays are cleared only if a BaseMapActivity with a map helper is present; the
        // list reset above has already happened either way.
        mapHelper.tempDrawHelper.clear()
        val graphicsOverlay =
            mapHelper.overlayHelper.createOrFindOverlay(OVERLAY_LAYER_NAME)
        graphicsOverlay.graphics.clear()

        val nonBurstOverlay =
            mapHelper.overlayHelper.createOrFindOverlay(OVER_LAYER_NONBURST)
        nonBurstOverlay.graphics.clear()

        val pipeOverlay =
            mapHelper.overlayHelper.createOrFindOverlay(OVER_LAYER_PIPE_LAYER)
        pipeOverlay.graphics.clear()

        val meterOverlay =
            mapHelper.overlayHelper.createOrFindOverlay(OVER_LAYER_METER_LAYER)
        meterOverlay.graphics.clear()
    }

    /**
     * Returns the highlighted bubble to red and its label to zIndex 1. It must run while
     * selectPosition still names the old row.
     */
    fun clearSelectGraphic() {
        if (adapter == null || adapter!!.selectPosition == -1) {
            return
        }
        val graphics = getGraphicsByIndex(adapter!!.selectPosition)
        for (g in graphics) {
            val type = g.attributes[KEY_TYPE] as? String
            // Both the bubble and its label drop to zIndex 1 here, while onShow gives labels
            // zIndex 3.
            g.zIndex = 1
            if (type == GRAPHIC_TYPE_BUBBLE) {
                g.symbol = getPictureMarkerSymbol(R.mipmap.ic_base_map_bubble_red, true)
            }
        }
    }

    /**
     * Scans the bubble overlay for graphics whose id attribute equals index. This gives the bubble
     * and label pair for a valid row and an empty list when there is no map.
     */
    fun getGraphicsByIndex(index: Int): List<Graphic> {
        val activity = activity as? BaseMapActivity ?: return emptyList()
        val result: MutableList<Graphic> = java.util.ArrayList()
        val mapHelper = activity.gMapView?.mapHelper ?: return emptyList()
        val graphicsOverlay =
            mapHelper.overlayHelper.createOrFindOverlay(OVERLAY_LAYER_NAME)
        for (g in graphicsOverlay.graphics) {
            val id = g.attributes[KEY_ID]
            // The attribute is stored as a boxed Int, so == compares values. Graphics without an
            // id are skipped.
            if (id != null && id == index) {
                result.add(g)
            }
        }
        return result
    }

    /**
     * Builds a picture symbol from a drawable once and caches it by resource id. isSelected takes
     * effect only when the symbol is first built for that id; later calls return the cached symbol
     * as it is.
     */
    fun getPictureMarkerSymbol(drawableId: Int, isSelected: Boolean): PictureMarkerSymbol? {
        var symbol =
            markerSymbolArray[drawableId]
        if (symbol == null) {
            try {
                val bitmap =
                    BitmapFactory.decodeResource(resources, drawableId)
                // get() blocks until the asynchronous symbol creation finishes. On interruption or
                // failure the method returns null and nothing is cached, so the next call tries
                // again.
                symbol = PictureMarkerSymbol.createAsync(
                    BitmapDrawable(
                        resources,
                        bitmap
                    )
                ).get()
                symbol.width = 26f
                symbol.height = 40f
                symbol.offsetY = 18f
                if (isSelected) {
                    symbol.opacity = 0.3f
                }
                // The cache is shared with getMeterMarkerSymbol, so whichever method builds a
                // drawable first fixes its size and offset for both.
                markerSymbolArray.put(drawableId, symbol)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
        return symbol
    }


    /**
     * Same caching as getPictureMarkerSymbol, but with a 32 by 32 size and offsetY 14 for meter
     * icons.
     */
    private fun getMeterMarkerSymbol(drawableId: Int, isSelected: Boolean): PictureMarkerSymbol? {
        var symbol =
            markerSymbolArray[drawableId]
        if (symbol == null) {
            try {
                val bitmap =
                    BitmapFactory.decodeResource(resources, drawableId)
                symbol = PictureMarkerSymbol.createAsync(
                    BitmapDrawable(
                        resources,
                        bitmap
                    )
                ).get()
                symbol.width = 32f
                symbol.height = 32f
                symbol.offsetY = 14f
                if (isSelected) {
                    symbol.opacity = 0.3f
                }
                markerSymbolArray.put(drawableId, symbol)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
        return symbol
    }

    /**
     * Label for a bubble: a 16-point white number, centred on the same centroid as the bubble.
     */
    private fun getTextSymbol(content: String): TextSymbol {
        val textSymbol = TextSymbol(
            16f, content,
            Color.WHITE, TextSymbol.HorizontalAlignment.CENTER,
            TextSymbol.VerticalAlignment.MIDDLE
        )
        // This offset is set independently of the bubble's offsetY of 18. Changing one without the
        // other moves the number relative to the bubble.
        textSymbol.offsetY = 23.199999f
        return textSymbol
    }

    /**
     * The source valve chosen in the first list. secondBurst requires it and clears it after a
     * successful run.
     */
    var selectQueryFeatureInfo:QueryFeatureInfo? = null


    /**
     * Returns false to the base class for this fragment.
     */
    override fun isCanMoveMap(): Boolean {
        return false
    }

    /**
     * When true, row clicks also recentre the map on the feature's centroid. Subclasses can
     * override it to only flash the feature.
     */
    open val isLocation: Boolean
        get() = true

    /**
     * The overlay names are shared keys for createOrFindOverlay, so every method that uses the
     * same name draws on, or clears, the same overlay. BUNDLE_KEY_REFRESH is public so that
     * callers can request a refresh display.
     */
    companion object {
        private const val OVERLAY_LAYER_NAME = "query_result_show_layer"
        const val BUNDLE_KEY_REFRESH = "bundle_key_refresh"
        private const val KEY_ID = "id"
        private const val KEY_TYPE = "type"
        private const val GRAPHIC_TYPE_BUBBLE = "bubble"
        private const val GRAPHIC_TYPE_NUMBER = "number"

        const val OVER_LAYER_NONBURST = "nonburst_layer"
        const val OVER_LAYER_PIPE_LAYER = "burst_pipe_layer"
        const val OVER_LAYER_METER_LAYER = "burst_meter_layer"

        const val OVER_LAYER_BURST_POINT = "burst_point_layer"


    }

    /**
     * Picture symbol cache keyed by drawable resource id. It lives as long as the fragment
     * instance and is shared by both marker builders.
     */
    private val markerSymbolArray =
        SparseArray<PictureMarkerSymbol>()
}
