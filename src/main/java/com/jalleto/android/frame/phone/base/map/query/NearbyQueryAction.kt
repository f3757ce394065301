/*
 * A map sliding action that opens the drawer and hosts a NearbyFunFragment and a
 * QueryListFragment, in that order. It refreshes the NearbyFunFragment's function views whenever a
 * message is posted on MESSENGER_KEY_NEARBY. The subscription is made in onCreate and removed in
 * onDestroy, so messages reach it only while the action is alive.
 */
package com.jalleto.android.frame.phone.base.map.query

import com.jalleto.android.core.base.util.messenger.MessageSubscriber
import com.jalleto.android.core.base.util.messenger.Messenger
import com.jalleto.android.frame.phone.base.FragmentInfo
import com.jalleto.android.frame.phone.base.map.MapDisposableSlidingAction

class NearbyQueryAction : MapDisposableSlidingAction(), MessageSubscriber {

    companion object {

        const val MESSENGER_KEY_NEARBY = "messenger_key_nearby"
    }

    override fun onCreate() {
        super.onCreate()

        mapActivity.openSlidingDrawer()

        Messenger.getInstance().subscribe(MESSENGER_KEY_NEARBY, this)
    }

    override fun onDestroy() {
        super.onDestroy()

        Messenger.getInstance().unsubscribe(MESSENGER_KEY_NEARBY, this)

        mapActivity.closeSlidingDrawer()
    }

    override fun getFragmentList(): List<FragmentInfo> {
        return arrayListOf(
            FragmentInfo("", NearbyFunFragment(), true),
            FragmentInfo("", QueryListFragment(), true)
        )
    }

    override fun receiveMessage(vararg params: Any) {
        // Message parameters are ignored, so any post on the key triggers the same refresh.
        getFragment(NearbyFunFragment::class.java).refreshFunctionViews()
    }
}
