/*
 * Holds one weapon's stats in public fields and carries them through a Parcel. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same order and with the same types,
 * because a Parcel holds no field names. Android uses CREATOR to rebuild the object from that
 * stream.
 */
package com.peltatix.fortnite.masterfortnite.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One weapon of the weapons list. It is Parcelable because ExpandableGroup holds Parcelable
 * items.
 */
public class Weapon implements Parcelable {
    public String name;
    public String rarity;
    public double damage;
    public int magsize;
    public double dps;
    public double firerate;
    public double reloadTime;
    public double headshotDamage;

    public Weapon() {
    }

    protected Weapon(Parcel in) {
        name = in.readString();
        rarity = in.readString();
        damage = in.readDouble();
        // magsize is the only int. Reading or writing it as a double would shift every field after
        // it.
        magsize = in.readInt();
        dps = in.readDouble();
        firerate = in.readDouble();
        reloadTime = in.readDouble();
        headshotDamage = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(rarity);
        dest.writeDouble(damage);
        dest.writeInt(magsize);
        dest.writeDouble(dps);
        dest.writeDouble(firerate);
        dest.writeDouble(reloadTime);
        dest.writeDouble(headshotDamage);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    public static final Creator<Weapon> CREATOR = new Creator<Weapon>() {
        @Override
        public Weapon createFromParcel(Parcel in) {
            return new Weapon(in);
        }

        @Override
        public Weapon[] newArray(int size) {
            return new Weapon[size];
        }
    };
}
