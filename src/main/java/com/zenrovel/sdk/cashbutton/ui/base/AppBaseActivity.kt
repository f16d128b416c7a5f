/*
 * Base for the SDK's activities. onCreate initialises PrefRepository before anything else and
 * subscribes to Flower, and onDestroy unsubscribes the same function; subclasses override
 * onReceiveFlower to react to action names. The class also builds the web page layout that the
 * notice and terms screens share, and it drops the close animation when the transition type is
 * NONE.
 */
package com.zenrovel.sdk.cashbutton.ui.base

import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingServiceEntity
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView

/** The SDK's screens: they set up the SDK's preferences and receive the Flower events while they live. */
open class AppBaseActivity : AppCompatActivity() {

    open val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    /** The member's transfer service; null until the SDK is given one. */
    var serviceEntity: BankingServiceEntity? = null

    /**
     * The function is kept in one field so that onDestroy gives Flower.unsubscribe the very
     * instance that was given to subscribe.
     */
    private val flowerSubscriber: (String) -> Unit = { onReceiveFlower(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the preferences are ready for anything the
        // superclass or restored fragments touch during creation.
        PrefRepository.init(this)
        super.onCreate(savedInstanceState)
        Flower.subscribe(flowerSubscriber)
    }

    override fun onDestroy() {
        Flower.unsubscribe(flowerSubscriber)
        super.onDestroy()
    }

    open fun onReceiveFlower(actionName: String) {}

    override fun finish() {
        super.finish()
        // This runs after super.finish, so zero animations replace the exit transition; any other
        // transition type leaves it as it is.
        if (activityTransitionType == ActivityTransitionType.NONE) overridePendingTransition(0, 0)
    }

    /** Shows a page of the SDK's server under the small header (the notice and terms screens). */
    protected fun showServerPage(path: String) {
        // The layout is a vertical column: the small header with a back button that finishes, and
        // below it a WebView.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(HeaderSmallView(this@AppBaseActivity).apply { actionBack { finish() } })
            // The URL is AppConstants.BASE_URL followed by path; for example,
            // CommonTermsViewActivity passes "terms/" plus its parcel's type.
            addView(WebView(this@AppBaseActivity).apply { loadUrl(AppConstants.BASE_URL + path) })
        })
    }

    /**
     * Creates a MessageBox and configures it with the receiver block, then returns it to the
     * caller.
     */
    fun messageBox(init: MessageDialogHelper.MessageBox.() -> Unit): MessageDialogHelper.MessageBox =
        MessageDialogHelper.MessageBox().apply(init)
}
