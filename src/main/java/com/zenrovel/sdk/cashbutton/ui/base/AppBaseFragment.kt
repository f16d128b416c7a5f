package com.zenrovel.sdk.cashbutton.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The SDK's fragments. lifecycleActivity and isAvailable can be read as properties or called. */
open class AppBaseFragment : Fragment() {

    val lifecycleActivity: FragmentActivity?
        get() = activity

    @JvmName("lifecycleActivityOf")
    fun getLifecycleActivity(): FragmentActivity? = lifecycleActivity

    /** True while the fragment is added and has its view: network answers touch views only then. */
    val isAvailable: Boolean
        get() = isAdded && view != null

    @JvmName("checkAvailable")
    fun isAvailable(): Boolean = isAvailable

    val glider: RequestManager
        get() = Glide.with(this)
}
