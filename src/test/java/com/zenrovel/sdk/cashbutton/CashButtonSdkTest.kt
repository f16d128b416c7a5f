/*
 * Robolectric tests that drive the cash-button SDK screens from CashButtonExampleActivity, talking
 * to a CashButtonServer over the JVM proxy. The server starts once per class and keeps its
 * balance, transfers and inquiries across tests, so the tests read values such as the balance at
 * their start rather than assuming them. Every activity goes through launch, which records its
 * controller so closeActivities can tear it down after each test. Activities started by other
 * screens are picked up with started, which checks the started intent's class and runs it. Flows
 * are chained: example, then banking amount, then verifyPhone, then the bank list, then the
 * account-number step.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.daltezo.bible.AppHost
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingServiceEntity
import com.zenrovel.sdk.cashbutton.example.CashButtonExampleActivity
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity
import com.zenrovel.sdk.cashbutton.ui.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.contact.ContactInquiryActivity
import com.zenrovel.stubserver.CashButtonServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The cash-button SDK's screens (banking wizard, phone verification, inquiry form, widgets), used from its example host against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CashButtonSdkTest {

    companion object {
        /**
         * 11 digits. verifyPhone types a 10-digit number first to check that Next stays disabled.
         */
        private const val MOBILE = "01012345678"
        private lateinit var server: CashButtonServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = CashButtonServer()
            // start() gives the port handed to the proxy setup.
            AppHost.proxyTo(server.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // The proxy properties belong to the whole JVM, so they are cleared together with
            // stopping the server.
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
    }

    /**
     * Holds every controller made by launch during the current test.
     */
    private val controllers = ArrayList<ActivityController<*>>()

    @After
    fun closeActivities() {
        // Newest first, so a screen is destroyed before the host that started it.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        // Undoes the paused choreographer of widgetsShowAndAnimate even if that test failed
        // midway.
        ShadowChoreographer.setPaused(false)
    }

    /**
     * After setup, 50 ms of frames run (three 16 ms frames), so the first layout and any posted
     * work happen before the activity is returned.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get().also { settle(50) }

    /**
     * The host is given the server's current balance each time, so it matches whatever earlier
     * tests spent.
     */
    private fun example() = launch(
        CashButtonExampleActivity::class.java,
        Intent().putExtra(CashButtonExampleActivity.EXTRA_CASH, server.balance())
    )

    /** The activity that `from` started last, run. */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        // nextStartedActivity takes the intent off the shadow's queue. Starting an activity under
        // Robolectric does not run it, so it is launched here from that intent.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return launch(type, intent)
    }

    /** Runs the main looper for that long, one 16 ms frame at a time. */
    private fun settle(millis: Long) =
        repeat((millis / 16).toInt().coerceAtLeast(1)) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /** Lets the main looper and OkHttp's threads run until the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        // A 10-second wall-clock limit. Each round gives the looper 16 ms and the network threads
        // 10 ms of real time.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            settle(20)
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(10)
        }
    }

    /**
     * Asserting performClick's result makes the test fail when the view has no click listener,
     * instead of silently doing nothing.
     */
    private fun Activity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())
    /**
     * setText runs the field's text watchers, which is how the tests drive the Next buttons'
     * enabled state.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.textOf(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * A step is detected by its view appearing. findViewById gives null until that step's view is
     * in the hierarchy.
     */
    private fun Activity.has(id: Int) = findViewById<View>(id) != null

    /** Phone verification from `host`, which has just opened it: number, SMS code from the server, code. */
    private fun verifyPhone(host: Activity) {
        val verify = started(host, VerifyPhoneNumberActivity::class.java)
        verify.type(R.id.avt_cp_avpnif_et_phone_number, "0101234567")
        // Ten digits are too few: Next stays disabled until MOBILE's eleven digits are typed.
        assertFalse(verify.findViewById<Button>(R.id.avt_cp_avpnif_button_next).isEnabled)
        verify.type(R.id.avt_cp_avpnif_et_phone_number, MOBILE)
        verify.click(R.id.avt_cp_avpnif_button_next)
        waitUntil { verify.has(R.id.avt_cp_avcif_et_code) }
        // The code is read back from what the server recorded for this number.
        val code = server.sentCode(MOBILE)
        verify.type(R.id.avt_cp_avcif_et_code, code)
        verify.click(R.id.avt_cp_avcif_button_verify)
        waitUntil { verify.isFinishing }
        // Success finishes the verification screen with RESULT_OK for the host.
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
    }

    /** Banking from the example: 5,000 won, phone verified, bank from the server's list; ends on the account step. */
    private fun openAccountStep(bankName: String): BankingMainActivity {
        val example = example()
        example.click(R.id.avt_cp_example_bt_banking)
        val banking = started(example, BankingMainActivity::class.java)
        // Each plus press adds 1,000, so five presses give the 5,000 won checked below.
        repeat(5) { banking.click(R.id.avt_cp_baf_button_plus) }
        assertEquals("5,000원", banking.textOf(R.id.avt_cp_baf_tv_transfer_amount))
        banking.click(R.id.avt_cp_baf_button_next)
        verifyPhone(banking)
        // After verification returns, Next is pressed again to leave the amount step.
        banking.click(R.id.avt_cp_baf_button_next)
        waitUntil { banking.has(R.id.avt_cp_bsf_wrap_list) }
        val banks = banking.findViewById<View>(R.id.avt_cp_bsf_wrap_list).findViewById<RecyclerView>(R.id.avt_cp_clv_rcv_list)
        // Waits for both adapter items and laid-out rows, since only laid-out rows can be searched
        // and clicked.
        waitUntil { (banks.adapter?.itemCount ?: 0) > 0 && banks.childCount > 0 }
        (0 until banks.childCount).map { banks.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.avt_cp_lrbb_tv_name).text == bankName }.performClick()
        banking.click(R.id.avt_cp_bsf_button_move)
        // About half a second of frames (31 frames), enough for the account-number step to appear.
        settle(500)
        assertTrue(banking.has(R.id.avt_cp_banf_et_account_number))
        return banking
    }

    @Test
    fun withdrawalToKnownAccountLowersBalanceAndMakesItARecentAccountToPick() {
        val before = server.balance()
        val banking = openAccountStep("신한은행")
        banking.type(R.id.avt_cp_banf_et_account_number, "110123456789")
        banking.click(R.id.avt_cp_banf_button_next)
        waitUntil { banking.has(R.id.avt_cp_bcff_button_next) }
        assertEquals("받는 분 김하늘", banking.textOf(R.id.avt_cp_bcff_tv_transfer_target_name))
        settle(1600)
        banking.click(R.id.avt_cp_bcff_button_next)
        waitUntil { banking.has(R.id.avt_cp_bcf_button_move) }

        // For the 5,000-won transfer, the server balance is expected to drop by 5,500.
        val after = before - 5500
        assertEquals(after, server.balance())
        // Exactly one transfer to this account number, even though the server keeps every test's
        // transfers.
        assertEquals(1, server.transfers().count { it.get("accountNumber").asString == "110123456789" })
        val header = banking.findViewById<View>(R.id.avt_cp_bcf_header)
        // %,d groups digits. For example, a balance that ends at 94500 must read "94,500 캐시".
        assertEquals("%,d 캐시".format(after), header.findViewById<TextView>(R.id.avt_cp_header_tv_balance).text.toString())

        val example = example()
        example.click(R.id.avt_cp_example_bt_banking)
        val again = started(example, BankingMainActivity::class.java)
        again.serviceEntity = BankingServiceEntity("088") // the member's transfer service is at that account's bank
        again.click(R.id.avt_cp_baf_button_plus)
        synchronized(server) { // the server answers one call at a time: while held, the bank list has not come
            again.click(R.id.avt_cp_baf_button_next)
            waitUntil { (again.findViewById<RecyclerView>(R.id.avt_cp_bsf_rcv_recently)?.childCount ?: 0) > 0 }
            val recent = again.findViewById<RecyclerView>(R.id.avt_cp_bsf_rcv_recently)
            assertEquals(View.VISIBLE, again.findViewById<View>(R.id.avt_cp_bsf_ly_recently).visibility)
            assertEquals("김하늘", recent.getChildAt(0).findViewById<TextView>(R.id.avt_cp_lrbra_tv_name).text.toString())
            recent.getChildAt(0).performClick()
            assertTrue(again.findViewById<Button>(R.id.avt_cp_bsf_button_move).isEnabled)
        }
        again.click(R.id.avt_cp_bsf_button_move)
        waitUntil { again.has(R.id.avt_cp_bcff_button_next) }
        assertEquals("받는 분 김하늘", again.textOf(R.id.avt_cp_bcff_tv_transfer_target_name))
    }

    @Test
    fun accountNumberTooShortKeepsNextDisabledAndUnknownOneShowsFailure() {
        val before = server.balance()
        val banking = openAccountStep("국민은행")
        val next = banking.findViewById<Button>(R.id.avt_cp_banf_button_next)
        // Six digits with surrounding spaces still leave Next disabled, while the 10-digit number
        // below enables it.
        banking.type(R.id.avt_cp_banf_et_account_number, " 123456 ")
        assertFalse(next.isEnabled)
        banking.type(R.id.avt_cp_banf_et_account_number, "9999999999")
        assertTrue(next.isEnabled)
        banking.click(R.id.avt_cp_banf_button_next)
        // An unknown account gets no success step. The test waits for an AlertDialog carrying the
        // failure message instead.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(
            "계좌를 찾을 수 없습니다. 은행과 계좌번호를 확인해 주세요.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        )
        // After the failure the screen stays on the account step.
        assertTrue(banking.has(R.id.avt_cp_banf_et_account_number))
        // The balance is unchanged.
        assertEquals(before, server.balance())
    }

    @Test
    fun phoneVerificationRequestReachesServer() {
        val example = example()
        example.click(R.id.avt_cp_example_bt_verify)
        verifyPhone(example)
    }

    @Test
    fun inquiryIsStoredOnServer() {
        val example = example()
        example.click(R.id.avt_cp_example_bt_inquiry)
        val inquiry = started(example, ContactInquiryActivity::class.java)
        val send = inquiry.findViewById<Button>(R.id.avt_cp_cia_button_inquiry)
        // The content field starts prefilled, and sending stays disabled until the service
        // agreement is checked.
        assertEquals("#캐시버튼 적립 누락", inquiry.textOf(R.id.avt_cp_cia_et_content))
        assertFalse(send.isEnabled)
        inquiry.findViewById<CheckBox>(R.id.avt_cp_cia_cb_agree_service).isChecked = true
        assertTrue(send.isEnabled)
        inquiry.type(R.id.avt_cp_cia_et_content, "어제 참여한 광고의 캐시가 오지 않았습니다.")
        inquiry.click(R.id.avt_cp_cia_button_inquiry)
        waitUntil { inquiry.isFinishing }

        // Inquiries from earlier tests persist on the server, so the newest one is taken.
        val stored = server.inquiries().last()
        assertEquals("적립 누락 문의", stored.get("title").asString)
        assertEquals("어제 참여한 광고의 캐시가 오지 않았습니다.", stored.get("content").asString)
        // The request must carry a non-empty adid.
        assertNotEquals("", stored.get("adid").asString)
        assertEquals(Activity.RESULT_OK, shadowOf(inquiry).resultCode)
    }

    @Test
    fun widgetsShowAndAnimate() {
        ShadowChoreographer.setPaused(true) // frames follow the clock, so an animation can be seen midway
        val example = example()
        val panel = example.findViewById<View>(R.id.avt_cp_cbsp_ly_attendance_contents)
        assertEquals(View.GONE, panel.visibility)
        BottomSheetBehavior.from(example.findViewById<View>(R.id.avt_cp_example_ly_sheet)).state =
            BottomSheetBehavior.STATE_EXPANDED
        settle(3500) // the sheet settles, then the panel slides up after 1 s
        assertEquals(View.VISIBLE, panel.visibility)
        val popupRoot = example.findViewById<View>(R.id.avt_cp_example_bottom_sheet_popup)
        // The panel's bottom edge should sit on the popup root's bottom edge, within 1 px.
        assertEquals((popupRoot.height - panel.measuredHeight).toFloat(), panel.y, 1f)

        val flyCoin = example.findViewById<View>(R.id.avt_cp_example_iv_fly_coin)
        val baseCoin = example.findViewById<View>(R.id.avt_cp_example_iv_base_coin)
        // A tap swaps the coins at once: the flying coin shows and the base coin hides.
        example.click(R.id.avt_cp_example_bt_coin)
        assertEquals(View.VISIBLE, flyCoin.visibility)
        assertEquals(View.GONE, baseCoin.visibility)
        settle(900)
        var highest = 0f
        // translationY starts at 0 and goes negative as the coin rises. Keeping the minimum over
        // 40 frames gives the highest point reached, which must exceed 20 px.
        repeat(40) { settle(16); highest = minOf(highest, flyCoin.translationY) } // the coin rises after the interval
        assertTrue(highest < -20f)
        settle(1000)
        assertEquals(View.GONE, flyCoin.visibility)
        assertEquals(View.VISIBLE, baseCoin.visibility)
        // Once the animation ends, the coins swap back and the translation is reset to 0.
        assertEquals(0f, flyCoin.translationY, 0f)

        val popupAd = example.findViewById<View>(R.id.avt_cp_example_popup_ad)
        repeat(12) { // each coin counts a press; the ad shows on the interval's press once it has loaded
            if (popupAd.visibility != View.VISIBLE) {
                example.click(R.id.avt_cp_example_bt_coin)
                // 2.1 s of frames per press, plus 200 ms of real time for the ad's network load.
                settle(2100)
                Thread.sleep(200)
            }
        }
        assertEquals(View.VISIBLE, popupAd.visibility)
        val content = example.findViewById<FrameLayout>(R.id.avt_cp_cpavl_ly_popup_banner_content)
        // The popup banner's first child is the label text.
        assertEquals("캐시버튼 제휴 혜택 보러 가기", (content.getChildAt(0) as TextView).text.toString())
    }
}
