// Stand-in for the POS service's AIDL parcelable PosEntity (not served as a jar).
package com.pax.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PosEntity implements Parcelable {
    private String id;
    private Bundle bundle = new Bundle();

    public PosEntity() {
    }

    // sets the entity's id
    public void a(String id) {
        this.id = id;
    }

    // the entity's data
    public Bundle a() {
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeBundle(bundle);
    }

    public static final Parcelable.Creator<PosEntity> CREATOR = new Parcelable.Creator<PosEntity>() {
        @Override
        public PosEntity createFromParcel(Parcel in) {
            PosEntity entity = new PosEntity();
            entity.id = in.readString();
            entity.bundle = in.readBundle(PosEntity.class.getClassLoader());
            return entity;
        }

        @Override
        public PosEntity[] newArray(int size) {
            return new PosEntity[size];
        }
    };
}
