/*
 * Parcelable arguments passed in intents between SDK screens and read back with
 * Activity.extraParcel. Each class writes its fields as strings in a fixed order, and its CREATOR
 * reads them in that same order, so a new field must be added to both in step. MainParcel stores
 * its enum by name and rebuilds it with valueOf, so a renamed constant stops old parcels from
 * reading.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType

class MainParcel(val menuType: BottomTabMenuType) : Parcelable {
    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(menuType.name)

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild the parcel.
     */
    companion object CREATOR : Parcelable.Creator<MainParcel> {
        // valueOf throws IllegalArgumentException for a name with no matching constant.
        override fun createFromParcel(source: Parcel) = MainParcel(BottomTabMenuType.valueOf(source.readString()!!))
        override fun newArray(size: Int) = arrayOfNulls<MainParcel>(size)
    }
}

/** title: the screen's title; tagMessage: text the inquiry starts with. */
class RewardInquiryParcel(val title: String, val tagMessage: String?) : Parcelable {
    override fun describeContents() = 0
    /**
     * title is written first and tagMessage second, and tagMessage may be null; createFromParcel
     * must read them in this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(tagMessage)
    }

    companion object CREATOR : Parcelable.Creator<RewardInquiryParcel> {
        /**
         * The first string is forced non-null; the second stays nullable.
         */
        override fun createFromParcel(source: Parcel) = RewardInquiryParcel(source.readString()!!, source.readString())
        override fun newArray(size: Int) = arrayOfNulls<RewardInquiryParcel>(size)
    }
}

/** type: which terms, e.g. "privacy". */
class TermsParcel(val type: String) : Parcelable {
    override fun describeContents() = 0
    /**
     * The single field is written as one string and read back with readString.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(type)

    companion object CREATOR : Parcelable.Creator<TermsParcel> {
        override fun createFromParcel(source: Parcel) = TermsParcel(source.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<TermsParcel>(size)
    }
}

/** id: the notice's id on the server. */
class NoticeParcel(val id: String) : Parcelable {
    override fun describeContents() = 0
    /**
     * The id travels as one string, and createFromParcel reads it back forced non-null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(id)

    companion object CREATOR : Parcelable.Creator<NoticeParcel> {
        override fun createFromParcel(source: Parcel) = NoticeParcel(source.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<NoticeParcel>(size)
    }
}
