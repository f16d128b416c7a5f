/*
 * Keeps every persistent SDK value in one private SharedPreferences file named "cashbutton",
 * grouped into nested objects by feature. Each property reads and writes its own key directly, so
 * nothing is cached here. init must run before any access: preferences is lateinit, and touching
 * it earlier throws UninitializedPropertyAccessException. Writes use apply, which updates the
 * in-memory values at once and writes to disk in the background.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity

/** The SDK's stored values. init runs when an SDK screen is created (AppBaseActivity). */
object PrefRepository {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        // The application context is used, so no activity is held by this singleton.
        preferences = context.applicationContext.getSharedPreferences("cashbutton", Context.MODE_PRIVATE)
    }

    object BankTransfer {
        private const val KEY = "bank-transfer:recently"

        fun getRecentlies(): ArrayList<BankingRecentlyEntity> {
            // With nothing stored, the result is a new empty list. The TypeToken keeps the element
            // type for Gson.
            val json = preferences.getString(KEY, null) ?: return arrayListOf()
            return Gson().fromJson(json, object : TypeToken<ArrayList<BankingRecentlyEntity>>() {}.type)
        }

        /** The newest account comes first; an account already listed moves to the front. */
        fun addRecentlyAccount(entity: BankingRecentlyEntity) {
            val list = getRecentlies()
            // An account is matched by bank code and account number only. For example, adding B to
            // [A, B, C] gives [B, A, C], with B's newer names.
            list.removeAll { it.bankCode == entity.bankCode && it.bankAccountNumber == entity.bankAccountNumber }
            list.add(0, entity)
            preferences.edit().putString(KEY, Gson().toJson(list)).apply()
        }
    }

    object CashButtonAdvertise {
        /**
         * Defaults to 0 until first written.
         */
        var popupAdsViewCount: Int
            get() = preferences.getInt("advertise:popup-view-count", 0)
            set(value) = preferences.edit().putInt("advertise:popup-view-count", value).apply()
    }

    object Account {
        /** The mobile number whose SMS code was confirmed; empty until then. */
        var verifiedMobileNumber: String
            get() = preferences.getString("account:verified-mobile-number", "") ?: ""
            set(value) = preferences.edit().putString("account:verified-mobile-number", value).apply()
    }

    object Device {
        /**
         * Empty until PlatformDeviceManager stores the generated id.
         */
        var adid: String
            get() = preferences.getString("device:adid", "") ?: ""
            set(value) = preferences.edit().putString("device:adid", value).apply()
    }

    object BatteryOptimization {
        /** The day (yyyyMMdd) the battery-optimization popup was last shown. */
        var showDate: String
            get() = preferences.getString("battery-optimization:show-date", "") ?: ""
            set(value) = preferences.edit().putString("battery-optimization:show-date", value).apply()
    }
}
