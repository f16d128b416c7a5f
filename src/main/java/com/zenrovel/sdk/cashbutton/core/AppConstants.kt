/*
 * Holds the SDK's server address and its tunable settings as process-wide singletons. Every
 * settings class has only val properties, so a new setting takes effect by replacing the whole
 * object in its var, never by editing one field.
 */
package com.zenrovel.sdk.cashbutton.core

/**
 * The SDK's fixed values and its settings. The settings hold the SDK's defaults; a settings
 * answer from the server would replace these objects.
 */
object AppConstants {

    /** The cash-button server. Plain http: the host name is resolved by the JVM's proxy/hosts setup. */
    const val BASE_URL = "http://cashbutton.server.example/"

    object Setting {
        object App {
            /**
             * Each default object uses its constructor defaults. For example, CashWithdraw() gives
             * rate 1.0, a per-withdrawal limit of 30000 and a commission of 500.
             */
            var cashWithdraw = CashWithdraw()
            var popAD = PopAD()
            var buttonRefresh = ButtonRefresh()
        }

        object AppInfo {
            var positionExcludeADNetwork: Int = 1
        }

        /**
         * Both vars can be reassigned at runtime by any code, since these objects are global.
         */
        object Advertise {
            var usePrivateDns: Boolean = false
        }
    }

    /** exchangeRate: cash per won; onetimeLimit and commission in cash. */
    class CashWithdraw(val exchangeRate: Float = 1.0f, val onetimeLimit: Int = 30000, val commission: Int = 500)

    /** interval in button presses; position in 58dp steps; closeDelay in ms. */
    class PopAD(
        val interval: Int = 5, val position: Int = 2, val bannerCenter: Boolean = false,
        val closeButtonSize: Int = 1, val closeDelay: Long = 3000L
    )

    /**
     * The default is 1000.
     */
    class ButtonRefresh(val animationInterval: Long = 1000L)
}
