/*
 * A FrameLayout that inflates a RecyclerView, a progress view and an error panel, and keeps
 * exactly one of its direct children visible through showOnly. Setting an adapter reveals the
 * list, and setStatus switches to loading or error. The retry button switches to loading before
 * running the caller's action. The list methods forward their settings to the inner RecyclerView.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible

/** A list with its loading and error (retry) states. Setting the adapter shows the list. */
class ComplexListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class ComplexStatus { LOADING, ERROR }

    private val list: RecyclerView

    init {
        // inflate attaches the layout to this view, which findViewById then searches.
        inflate(context, R.layout.avtcb_ly_component_complex_list_view, this)
        list = findViewById(R.id.avt_cp_clv_rcv_list)
    }

    fun setListHasFixedSize(fixed: Boolean) = list.setHasFixedSize(fixed)

    fun setListLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        list.layoutManager = layoutManager
    }

    fun setListAddItemDecoration(decoration: RecyclerView.ItemDecoration) = list.addItemDecoration(decoration)

    fun setListAdapter(adapter: RecyclerView.Adapter<*>) {
        list.adapter = adapter
        showOnly(list)
    }

    fun setStatus(status: ComplexStatus) {
        showOnly(
            when (status) {
                ComplexStatus.LOADING -> findViewById(R.id.avt_cp_clv_pb_loading)
                ComplexStatus.ERROR -> findViewById(R.id.avt_cp_clv_ly_error)
            }
        )
    }

    fun actionRetry(action: () -> Unit) {
        // A later call replaces the earlier retry action.
        findViewById<View>(R.id.avt_cp_clv_bt_retry).setOnClickListener {
            setStatus(ComplexStatus.LOADING)
            action()
        }
    }

    private fun showOnly(view: View) {
        // Only direct children are compared, so the list, progress view and error panel must be
        // direct children; otherwise every child ends up hidden.
        for (index in 0 until childCount) getChildAt(index).toVisible(getChildAt(index) == view)
    }
}
