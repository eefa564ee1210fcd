/*
 * Carries upgrade details and implements Parcelable by hand, so it can be passed in Android
 * Intents and Bundles. writeToParcel writes the five strings in declaration order and Creator
 * reads them back in that same order, so both must change together.
 */
package com.zentafen.nsagsdk.remote.entity

import android.os.Parcel
import android.os.Parcelable

data class UpgradeBean(
        val downloadUrl : String? = null,
        val latestVersion : String? = null,
        val minimumVersion : String? = null,
        val projectIdentification : String? = null,
        val updateContent : String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeBean> = Creator()
    }

    class Creator : Parcelable.Creator<UpgradeBean> {
        override fun createFromParcel(parcel: Parcel): UpgradeBean {
            // Reads in constructor-parameter order; a null written by writeString comes back as
            // null, which the nullable fields accept.
            return UpgradeBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UpgradeBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(downloadUrl)
        parcel.writeString(latestVersion)
        parcel.writeString(minimumVersion)
        parcel.writeString(projectIdentification)
        parcel.writeString(updateContent)
    }
}
