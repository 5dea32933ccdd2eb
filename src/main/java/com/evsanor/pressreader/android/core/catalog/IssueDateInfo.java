/*
 * Holds an issue's name, date, number and code as an Android Parcelable value, built from a bare
 * date, from a Publication, from a Parcel, or left empty. writeToParcel and the Parcel constructor
 * must use the same field order: name, date as a Serializable, number, code. equals and hashCode
 * both cover all four fields and accept nulls, so instances work as map keys and set members.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import app.catalog.Publication;

import java.util.Date;

public class IssueDateInfo implements Parcelable {
    public IssueDateInfo(Date issueDate)
    {
        this.issueDate = issueDate;
    }

    /**
     * issueName is not set here and stays null; only the date, version and analytics id are taken
     * from the Publication.
     */
    public IssueDateInfo(Publication i) {
        this.issueDate = i.date;
        this.issueNumber = i.issueVersion;
        this.issueCode = i.analyticsId;
    }

    public String issueName;
    public Date issueDate;
    public int issueNumber;
    public String issueCode;

    public static final Creator<IssueDateInfo> CREATOR = new Creator<IssueDateInfo>() {
        @Override
        public IssueDateInfo createFromParcel(Parcel parcel) {
            return new IssueDateInfo(parcel);
        }

        @Override
        public IssueDateInfo[] newArray(int size) {
            return new IssueDateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(issueName);
        // The Date goes through Java serialization rather than a long timestamp, so the reader
        // must cast the result of readSerializable back to Date.
        parcel.writeSerializable(issueDate);
        parcel.writeInt(issueNumber);
        parcel.writeString(issueCode);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one place without the other corrupts every later read.
     */
    public IssueDateInfo(Parcel parcel) {
        issueName = parcel.readString();
        issueDate = (Date) parcel.readSerializable();
        issueNumber = parcel.readInt();
        issueCode = parcel.readString();
    }

    public IssueDateInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || IssueDateInfo.class != o.getClass()) return false;

        IssueDateInfo that = (IssueDateInfo) o;
        if (issueName != null ? !issueName.equals(that.issueName) : that.issueName != null)
            return false;
        if (issueNumber != that.issueNumber) return false;
        if (issueDate != null ? !issueDate.equals(that.issueDate) : that.issueDate != null)
            return false;
        return issueCode != null ? issueCode.equals(that.issueCode) : that.issueCode == null;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0 and each step multiplies by 31, which keeps this consistent
        // with equals, where two null fields count as equal.
        int result = issueName != null ? issueName.hashCode() : 0;
        result = 31 * result + (issueDate != null ? issueDate.hashCode() : 0);
        result = 31 * result + (issueNumber);
        result = 31 * result + (issueCode != null ? issueCode.hashCode() : 0);
        return result;
    }
}
