/*
 * Pairs a fragment with its title and whether the search menu shows.
 */
package com.jalleto.android.frame.phone.base

class FragmentInfo @JvmOverloads constructor(var name: String, var fragment: AppFragment, var isShowSearch: Boolean = false)
