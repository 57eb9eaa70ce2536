package com.britevan.busseek.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A seek consultant's approval state and the three photos sent with the application.
 */
public class AppSeekConsultantVO implements Parcelable {

    /**
     * 0 under review, -1 refused.
     */
    public int approvalStatus;
    /**
     * Why the application was refused; may be empty.
     */
    public String approvalRemark;
    /**
     * Photo URLs: ID front, ID back, holding the ID.
     */
    public String frontView;
    public String backView;
    public String handsetView;

    public AppSeekConsultantVO() {
    }

    protected AppSeekConsultantVO(Parcel in) {
        approvalStatus = in.readInt();
        approvalRemark = in.readString();
        frontView = in.readString();
        backView = in.readString();
        handsetView = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(approvalStatus);
        dest.writeString(approvalRemark);
        dest.writeString(frontView);
        dest.writeString(backView);
        dest.writeString(handsetView);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppSeekConsultantVO> CREATOR = new Creator<AppSeekConsultantVO>() {
        @Override
        public AppSeekConsultantVO createFromParcel(Parcel in) {
            return new AppSeekConsultantVO(in);
        }

        @Override
        public AppSeekConsultantVO[] newArray(int size) {
            return new AppSeekConsultantVO[size];
        }
    };
}
