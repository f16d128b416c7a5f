/*
 * Base for the SDK's fragments: a nullable view of the host activity, an isAvailable guard for
 * callbacks that arrive late, and a Glide request manager tied to this fragment.
 */
package com.zenrovel.sdk.cashbutton.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The SDK's fragments. */
open class AppBaseFragment : Fragment() {

    val lifecycleActivity: FragmentActivity?
        get() = activity

    /** True while the fragment is added and has its view: network answers touch views only then. */
    val isAvailable: Boolean
        get() = isAdded && view != null

    val glider: RequestManager
        get() = Glide.with(this)
}
