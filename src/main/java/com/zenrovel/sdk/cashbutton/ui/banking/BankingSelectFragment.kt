/*
 * Shows a screen for picking the bank that receives a transfer, either from a three-column grid of
 * banks fetched through ApiBanking or from recent accounts read from PrefRepository. Each adapter
 * keeps selection on its items' isSelected flags, and a click in one list clears the highlights in
 * both lists before marking the new item. The pick is held in currentBankEntity, whose setter
 * enables the move button. Pressing that button copies the pick into the parent activity's
 * transfer entity, then either opens the account screen or asks the server for the account's real
 * name and opens the confirm screen. All four network callbacks check isAvailable before touching
 * views, and the loading dialog is shown before each request and dismissed in its callback.
 */
package com.zenrovel.sdk.cashbutton.ui.banking

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqRealName
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResBanksEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResRealNameEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.BankItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.itemdecoration.GridItemDecoration
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiBanking
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.FlexImageView
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.extensions.LayoutContainer

/**
 * Uses parentActivity, loadingDialog, glider and isAvailable, none declared here, for navigation,
 * the blocking dialog, Glide image loading and the view-alive check.
 */
class BankingSelectFragment : BankingBaseFragment() {

    companion object {
        const val NAME = "BankingSelectFragment"
        const val INDEX = 1
        const val CODE = "00000"

        /**
         * Takes no arguments, because the recent accounts are read from PrefRepository when the
         * instance is constructed.
         */
        fun createInstance() = BankingSelectFragment()
    }

    internal lateinit var bankListAdapter: BankListAdapter
    /**
     * Read once when the fragment object is built, not each time its view is created, so accounts
     * saved later appear only in a new instance. The recent adapter edits the isSelected flags of
     * these same objects.
     */
    private val recentlyList: ArrayList<BankingRecentlyEntity> = PrefRepository.BankTransfer.getRecentlies()
    internal lateinit var recentlyListAdapter: RecentlyListAdapter
    /**
     * Three columns, with 8 converted by toPX as spacing; the column count matches the span count
     * of the GridLayoutManager set up in onViewCreated.
     */
    private val gridItemDecoration = GridItemDecoration(3, 8.toPX.toInt(), false, 0)
    /**
     * The custom setter does not run for the null initializer, so the move button starts in
     * whatever enabled state the layout gives it. Later assignments come only from list clicks,
     * while a view exists, which requireView in the setter needs.
     */
    private var currentBankEntity: SelectItemEntity? = null
        set(value) {
            field = value
            requireView().findViewById<Button>(R.id.avt_cp_bsf_button_move).isEnabled = (value != null)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With null as the root, the layout is inflated without the container's layout parameters
        // and is not attached here; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.avtcb_ly_banking_select_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // components initialize
        this.requireView().findViewById<HeaderSmallView>(R.id.avt_cp_bsf_header).actionBack {
            // Back goes to the amount screen through parentActivity's index-based navigation
            // rather than a fragment back stack.
            this.parentActivity.moveFragment(BankingAmountFragment.INDEX)
        }
        // The recent adapter is built before the bank list is requested, so its instance exists
        // before any bank row can be clicked and call its deselect.
        this.recentlyListAdapter = RecentlyListAdapter(recentlyList)
        this.requireView().findViewById<RecyclerView>(R.id.avt_cp_bsf_rcv_recently).apply {
            setHasFixedSize(true)
            adapter = recentlyListAdapter
        }
        // The whole recent section is hidden when no accounts were saved, leaving only the bank
        // grid.
        this.requireView().findViewById<LinearLayout>(R.id.avt_cp_bsf_ly_recently).visibility =
            if (recentlyList.isNotEmpty()) View.VISIBLE else View.GONE

        // Dismissed by the nextWorker passed to requestBankList at the end of this method, and
        // only once a callback arrives while isAvailable holds.
        this.loadingDialog.show()
        this.requireView().findViewById<ComplexListView>(R.id.avt_cp_bsf_wrap_list).apply {
            setListHasFixedSize(true)
            setListLayoutManager(GridLayoutManager(this@BankingSelectFragment.parentActivity, 3))
            setListAddItemDecoration(this@BankingSelectFragment.gridItemDecoration)
            // The list stays in LOADING until a response arrives; onFailure switches it to ERROR,
            // which is where the retry action below comes into play.
            setStatus(ComplexListView.ComplexStatus.LOADING)
            // Retry repeats the first load with its own show and dismiss of the loading dialog.
            actionRetry {
                this@BankingSelectFragment.loadingDialog.show()
                this@BankingSelectFragment.requestBankList {
                    this@BankingSelectFragment.loadingDialog.dismiss()
                }
            }
        }
        this.requireView().findViewById<Button>(R.id.avt_cp_bsf_button_move).setOnClickListener {
            // Missing fields become empty strings. A grid pick always carries an empty account
            // number and name, so whether it reaches the real-name check depends on how isValid
            // treats those values.
            this.parentActivity.updateTransferEntity(
                bankCode = this.currentBankEntity?.bankCode ?: "",
                bankName = this.currentBankEntity?.bankName ?: "",
                bankIcon = this.currentBankEntity?.bankIconUrl ?: "",
                accountNumber = this.currentBankEntity?.accountNumber ?: "",
                accountName = this.currentBankEntity?.accountName ?: ""
            )
            // A valid entity goes to the server check, which leads to the confirm screen;
            // otherwise the account screen is shown.
            if (this.parentActivity.transferEntity.isValid) {
                this.requestAccountRealName()
            } else {
                this.parentActivity.moveFragment(BankingAccountFragment.INDEX)
            }
        }
        this.requestBankList {
            this.loadingDialog.dismiss()
        }
    }

    override fun receiveBalanceUpdate() {
        // The safe call covers a missing header view; requireView itself still throws if the
        // fragment has no view at this point.
        this.requireView().findViewById<HeaderSmallView>(R.id.avt_cp_bsf_header)?.refreshBalance()
    }

    /**
     * Builds a fresh BankListAdapter from each successful response, so a retry replaces the
     * previous adapter and any selection it held. In both callbacks nextWorker runs first, and
     * only while isAvailable holds.
     */
    internal fun requestBankList(nextWorker: () -> Unit) = ApiBanking.getBanks(object : IEnvelopeCallback<ResBanksEntity> {
        override fun onSuccess(success: ResBanksEntity) {
            // Network callbacks can arrive after the fragment has lost its view. The isAvailable
            // check keeps requireView() from being reached then.
            if (isAvailable) {
                nextWorker()
                // Assigned before the adapter is attached. Recent-account clicks check
                // isInitialized because this lateinit stays unset until the first successful
                // response.
                this@BankingSelectFragment.bankListAdapter = BankListAdapter(success.bankList)
                this@BankingSelectFragment.requireView().findViewById<ComplexListView>(R.id.avt_cp_bsf_wrap_list)
                    .setListAdapter(this@BankingSelectFragment.bankListAdapter)
            }
        }

        // Switching the list to ERROR lets the retry action set in onViewCreated start another
        // request.
        override fun onFailure(failure: EnvelopeFailure) {
            if (isAvailable) {
                nextWorker()
                this@BankingSelectFragment.requireView().findViewById<ComplexListView>(R.id.avt_cp_bsf_wrap_list)
                    .setStatus(ComplexListView.ComplexStatus.ERROR)
            }
        }
    })

    /**
     * Verifies the account held in the parent's transfer entity; on success it stores the returned
     * bank code, account number and holder name, then moves to the confirm screen.
     */
    private fun requestAccountRealName() {
        val bankCode = this.parentActivity.transferEntity.bankCode
        val accountNumber = this.parentActivity.transferEntity.accountNumber
        // Returns early only when both values are empty; with just one present the request still
        // goes out, so bankCode "004" with an empty number is sent as is.
        if (bankCode.isEmpty() && accountNumber.isEmpty()) return

        this.loadingDialog.show()
        ApiBanking.getRealName(ReqRealName(bankCode, accountNumber), object : IEnvelopeCallback<ResRealNameEntity> {
            override fun onSuccess(success: ResRealNameEntity) {
                if (isAvailable) {
                    this@BankingSelectFragment.loadingDialog.dismiss()
                    // establish transfer entity
                    this@BankingSelectFragment.parentActivity.updateTransferEntity(
                        bankCode = success.bankCode,
                        accountNumber = success.accountNumber,
                        accountName = success.accountName
                    )
                    // move to next fragment
                    this@BankingSelectFragment.parentActivity.moveFragment(BankingConfirmFragment.INDEX)
                }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable) {
                    this@BankingSelectFragment.loadingDialog.dismiss()
                    // On failure the user stays on this screen with the current selection
                    // unchanged and sees the failure's own dialog.
                    failure.showDialog(this@BankingSelectFragment.parentActivity)
                }
            }
        })
    }

    /**
     * Holds a pick from either list in one shape. Grid picks leave accountNumber and accountName
     * empty, while recent picks fill them from the saved entry.
     */
    data class SelectItemEntity(
        val bankCode: String,
        val bankName: String,
        val bankIconUrl: String,
        val accountNumber: String,
        val accountName: String
    )

    /**
     * Selection lives on each BankItemEntity's isSelected flag rather than in the holder, so
     * bindView can redraw it correctly when rows are recycled.
     */
    inner class BankListAdapter(internal val bankList: List<BankItemEntity>) :
        RecyclerView.Adapter<BankListAdapter.ItemViewHolder>() {

        inner class ItemViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView),
            LayoutContainer {
            /**
             * The click listener is replaced on every bind, so it always captures the position and
             * entity of the current bind.
             */
            internal fun bindView(position: Int, entity: BankItemEntity) {
                itemView.setOnClickListener {
                    // Only a bank whose isCurrent is 0 can be picked; any other value opens a
                    // message box whose positive action returns to the amount screen.
                    if (entity.isCurrent == 0) {
                        // Clearing every previous selection before marking this one keeps at most
                        // one bank highlighted, and no recent account with it.
                        this@BankListAdapter.deselect()
                        this@BankingSelectFragment.recentlyListAdapter.deselect()
                        this@BankListAdapter.bankList[position].isSelected = true
                        // Only this row needs a refresh here, since deselect already refreshed the
                        // rows it cleared.
                        this@BankListAdapter.notifyItemChanged(position)
                        this@BankingSelectFragment.currentBankEntity = SelectItemEntity(
                            bankCode = entity.code,
                            bankName = entity.name,
                            bankIconUrl = entity.imageUrl,
                            accountNumber = "",
                            accountName = ""
                        )
                    } else {
                        this@BankingSelectFragment.parentActivity.messageBox {
                            message(R.string.avt_cp_banking_change_message)
                            contentsAlignment(TextView.TEXT_ALIGNMENT_TEXT_START)
                            actionPositive {
                                this@BankingSelectFragment.parentActivity.moveFragment(BankingAmountFragment.INDEX)
                            }
                        }.showDialog(this@BankingSelectFragment.parentActivity)
                    }
                }

                // Both views' visibility is set in each branch because a recycled row may still be
                // in the other state. A bank without imageUrl shows its name as text instead of a
                // logo.
                if (entity.imageUrl.isNotEmpty()) {
                    itemView.findViewById<TextView>(R.id.avt_cp_lrbb_tv_name).visibility = View.GONE
                    itemView.findViewById<FlexImageView>(R.id.avt_cp_lrbb_iv_logo).visibility = View.VISIBLE
                    this@BankingSelectFragment.glider.load(entity.imageUrl)
                        .into(itemView.findViewById<FlexImageView>(R.id.avt_cp_lrbb_iv_logo))
                } else {
                    itemView.findViewById<TextView>(R.id.avt_cp_lrbb_tv_name).visibility = View.VISIBLE
                    itemView.findViewById<FlexImageView>(R.id.avt_cp_lrbb_iv_logo).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.avt_cp_lrbb_tv_name).text = entity.name
                }
                // One outline drawable marks the selected bank and another marks the rest; it is
                // reapplied on every bind.
                itemView.findViewById<ImageView>(R.id.avt_cp_lrbb_view_is_select).setBackgroundResource(
                    when (entity.isSelected) {
                        true -> R.drawable.avtcb_shp_ol_rect_0091ea
                        false -> R.drawable.avtcb_shp_ol_rect_dfe4e9
                    }
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_banking_bank, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return bankList.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(position, this.bankList[position])
        }

        /**
         * Clears every set flag and notifies only those rows, so rows that were not selected are
         * not rebound.
         */
        fun deselect() {
            for (index in 0 until itemCount) {
                if (bankList[index].isSelected) {
                    bankList[index].isSelected = false
                    this@BankListAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Uses the same selection model as the bank grid, based on the isSelected flags of the list
     * read from PrefRepository.
     */
    inner class RecentlyListAdapter(internal val recentlyList: ArrayList<BankingRecentlyEntity>) :
        RecyclerView.Adapter<RecentlyListAdapter.ItemViewHolder>() {

        inner class ItemViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView),
            LayoutContainer {
            internal fun bindView(position: Int, entity: BankingRecentlyEntity) {
                itemView.setOnClickListener {
                    // A recent account can be picked only when its bank code equals the parent's
                    // serviceEntity bank code. If serviceEntity is null the comparison is false
                    // and the message box is shown instead.
                    if (entity.bankCode == this@BankingSelectFragment.parentActivity.serviceEntity?.bankCode) {
                        this@BankingSelectFragment.recentlyListAdapter.deselect()
                        // Goes through the fragment's recentlyListAdapter, which is this adapter
                        // as assigned in onViewCreated.
                        this@BankingSelectFragment.recentlyListAdapter.recentlyList[position].isSelected = true
                        this@BankingSelectFragment.recentlyListAdapter.notifyItemChanged(position)
                        // Clears the bank grid highlight so the chosen recent account is the only
                        // item shown as selected. Until the bank list has come there is no grid.
                        if (this@BankingSelectFragment::bankListAdapter.isInitialized) {
                            this@BankingSelectFragment.bankListAdapter.deselect()
                        }

                        // Unlike a grid pick, this carries the saved account number and holder
                        // name into the selection.
                        this@BankingSelectFragment.currentBankEntity = SelectItemEntity(
                            bankCode = entity.bankCode,
                            bankName = entity.bankName,
                            bankIconUrl = entity.bankIcon,
                            accountNumber = entity.bankAccountNumber,
                            accountName = entity.bankAccountName
                        )
                    } else {
                        this@BankingSelectFragment.parentActivity.messageBox {
                            message(R.string.avt_cp_banking_change_message)
                            contentsAlignment(TextView.TEXT_ALIGNMENT_TEXT_START)
                            actionPositive {
                                this@BankingSelectFragment.parentActivity.moveFragment(BankingAmountFragment.INDEX)
                            }
                        }.showDialog(this@BankingSelectFragment.parentActivity)
                    }
                }
                // initialize
                itemView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_name).text = entity.bankAccountName
                // The bank name and account number are joined with one space, so bank "A" and
                // number "123" show as "A 123".
                itemView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_number).text = "${entity.bankName} ${entity.bankAccountNumber}"
                // Both text colors and the outline are set in each branch so a recycled row never
                // keeps another row's highlight.
                if (entity.isSelected) {
                    itemView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_name).setTextColor(Color.parseColor("#0091EA"))
                    itemView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_number).setTextColor(Color.parseColor("#0091EA"))
                    itemView.findViewById<FrameLayout>(R.id.avt_cp_lrbra_ly_outline).setBackgroundResource(R.drawable.avtcb_shp_ol_oval_0091ea)
                } else {
                    itemView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_name).setTextColor(Color.parseColor("#212121"))
                    itemView.findViewById<TextView>(R.id.avt_cp_lrbra_tv_number).setTextColor(Color.parseColor("#212121"))
                    itemView.findViewById<FrameLayout>(R.id.avt_cp_lrbra_ly_outline).setBackgroundResource(R.drawable.avtcb_shp_ol_oval_dfe4e9)
                }
                // Loads the icon with a circle crop; when bankIcon is empty no load is started.
                if (entity.bankIcon.isNotEmpty()) {
                    this@BankingSelectFragment.glider.load(entity.bankIcon)
                        .apply(RequestOptions().circleCrop())
                        .into(itemView.findViewById<ImageView>(R.id.avt_cp_lrbra_iv_icon))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_banking_recently_account, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return recentlyList.size
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(position, this.recentlyList[position])
        }

        fun deselect() {
            // Works like the grid's deselect: only rows whose flag was set are cleared and
            // refreshed.
            for (index in 0 until recentlyList.size) {
                if (recentlyList[index].isSelected) {
                    recentlyList[index].isSelected = false
                    this@RecentlyListAdapter.notifyItemChanged(index)
                }
            }
        }
    }
}
