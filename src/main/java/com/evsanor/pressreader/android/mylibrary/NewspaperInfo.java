/*
 * Holds one newspaper issue's title, date, code, index, region and period kind as a mutable value
 * that Android can pass between components through a Parcel. The three static factories fill only
 * title and date and leave the rest at defaults. equals and hashCode both cover all six fields.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and each uses
 * -1 to stand for a null date or kind.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import app.notify.Period;
import app.issue.page.Issue;
import app.library.item.LibraryItem;

import java.util.Date;

public class NewspaperInfo implements Parcelable
{
    /**
     * Android calls this to rebuild instances from a Parcel; each one is read through the Parcel
     * constructor below.
     */
    public static final Creator<NewspaperInfo> CREATOR = new Creator<NewspaperInfo>()
    {
        @Override
        public NewspaperInfo createFromParcel(Parcel source)
        {
            return new NewspaperInfo(source);
        }

        @Override
        public NewspaperInfo[] newArray(int size)
        {
            return new NewspaperInfo[size];
        }
    };

    public String title;
    public Date issueDate;
    public String code;
    public int index;
    public String region;
    public Period kind;

    //region Factory methods

    public NewspaperInfo()
    {
    }

    public static NewspaperInfo fromString(String strInfo)
    {
        NewspaperInfo info = new NewspaperInfo();
        // The title comes from Issue.getYear and the date from Issue.parseDate, both applied to
        // the same input string.
        info.title = Issue.getYear(strInfo);
        info.issueDate = Issue.parseDate(strInfo);

        return info;
    }

    public static NewspaperInfo fromIssue(LibraryItem issue)
    {
        NewspaperInfo info = new NewspaperInfo();
        // Takes the item's id as the title, so two infos built from items with equal ids and dates
        // compare equal.
        info.title = issue.getId();
        info.issueDate = issue.getDate();

        return info;
    }

    public static NewspaperInfo of(String title, Date date)
    {
        NewspaperInfo info = new NewspaperInfo();
        info.title = title;
        info.issueDate = date;

        return info;
    }

    //endregion

    //region Equality methods

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof means a subclass instance never
        // equals a plain NewspaperInfo.
        if (o == null || NewspaperInfo.class != o.getClass()) return false;

        NewspaperInfo that = (NewspaperInfo) o;

        if (index != that.index) return false;
        // Each nullable field counts as equal when both sides are null or when equals holds.
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (issueDate != null ? !issueDate.equals(that.issueDate) : that.issueDate != null)
            return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (region != null ? !region.equals(that.region) : that.region != null) return false;
        return kind == that.kind;

    }

    @Override
    public int hashCode()
    {
        // Hashes the same six fields that equals compares, with nulls counted as 0, so equal
        // objects always get equal hashes.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (issueDate != null ? issueDate.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + index;
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        return result;
    }

    //endregion

    //region Parcelable implementation

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.title);
        // A null date is written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeLong(this.issueDate != null ? this.issueDate.getTime() : -1);
        dest.writeString(this.code);
        dest.writeInt(this.index);
        dest.writeString(this.region);
        // The kind is written by ordinal, with -1 for null, and the reader hands that int to
        // Period.Companion.fromOrdinal.
        dest.writeInt(this.kind != null ? this.kind.ordinal() : -1);
    }

    /**
     * Must read fields in exactly the order writeToParcel wrote them: title, date millis, code,
     * index, region, kind ordinal.
     */
    public NewspaperInfo(Parcel in)
    {
        this.title = in.readString();
        long tmpIssueDate = in.readLong();
        this.issueDate = tmpIssueDate == -1 ? null : new Date(tmpIssueDate);
        this.code = in.readString();
        this.index = in.readInt();
        this.region = in.readString();
        int tmpKind = in.readInt();
        this.kind = Period.Companion.fromOrdinal(tmpKind);
    }

    //endregion
}
