/*
 * Inflates the centre-marker layout without attaching it to the container, so the fragment
 * framework adds the returned root itself. The fragment holds no state or logic.
 */
package com.jalleto.android.frame.phone.base.map.selector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalleto.android.frame.phone.base.AppFragment
import com.jalleto.android.frame.phone.base.databinding.FragmentBaseMapSelectorCenterBinding

/**
 * 地图选点中心标记：叠加在地图之上(R.id.frameLayout)，标出地图中心即所选的点
 */
class MapSelectorCenterFragment : AppFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentBaseMapSelectorCenterBinding.inflate(inflater, container, false).root
    }
}
