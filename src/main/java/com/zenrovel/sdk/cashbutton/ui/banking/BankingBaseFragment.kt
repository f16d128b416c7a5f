/*
 * A base for the banking screens that ties each fragment to its BankingMainActivity host and a
 * loading dialog. onCreate sets both, so subclasses may use them only after onCreate has run.
 * onReceiveEvent turns flow action names into overridable hooks that do nothing by default. onStop
 * and onDestroy dismiss the dialog and log any failure instead of throwing.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.os.Bundle

import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

abstract class BankingBaseFragment : AppBaseFragment() {

    protected lateinit var parentActivity: BankingMainActivity
    protected lateinit var loadingDialog: LoadingDialog

    //region :: Override Method(s)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the fragment is hosted by any other activity.
        this.parentActivity = lifecycleActivity as BankingMainActivity
        this.loadingDialog = LoadingDialog(this.parentActivity)
    }

    open fun receiveBalanceUpdate() {}

    open fun receiveOnMark() {}

    fun onReceiveEvent(actionName: String) {
        // Any other action name is ignored.
        when (actionName) {
            Flower.ACTION_NAME_CASH_UPDATE -> {
                this.receiveBalanceUpdate()
            }
            Flower.ACTION_NAME_MENU_ON_MARK -> {
                this.receiveOnMark()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Caught so that a failed dismiss does not escape the lifecycle callback.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "${this.javaClass.simpleName} -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${this.javaClass.simpleName} -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "${this.javaClass.simpleName} -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${this.javaClass.simpleName} -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    //endregion
}
