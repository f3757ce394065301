/*
 * AddressInfo is one reverse-geocoded address. It is also a row of the t_address_cache table,
 * through the column annotations on its fields. Instances are filled either by the nested Builder
 * or by CREATOR when a Parcel is read back. Apart from the private id, every field has a getter
 * and none has a setter. writeToParcel and createFromParcel must handle the fields in the same
 * order.
 */
package com.jalleto.android.core.gps.bean;

import com.jalleto.android.core.sqlite.annotation.AField;
import com.jalleto.android.core.sqlite.annotation.ATable;
import com.jalleto.android.core.sqlite.annotation.DefaultType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址信息（逆地址解析结果，同时为地址缓存表记录）
 */
@ATable(tableName = "t_address_cache")
public class AddressInfo implements Parcelable {

    /**
     * This is the key column, and its default comes from DefaultType.SYS_UUID. Builder never
     * assigns id, so an object built by Builder starts with a null id.
     */
    @AField(fieldName = "id", id = true, defaultType = DefaultType.SYS_UUID)
    private String id;
    @AField(fieldName = "longitude")
    private double longitude;
    @AField(fieldName = "latitude")
    private double latitude;
    @AField(fieldName = "country")
    private String country;
    @AField(fieldName = "country_code")
    private String countryCode;
    @AField(fieldName = "province")
    private String province;
    @AField(fieldName = "city")
    private String city;
    @AField(fieldName = "city_code")
    private String cityCode;
    @AField(fieldName = "district")
    private String district;
    @AField(fieldName = "street")
    private String street;
    @AField(fieldName = "street_number")
    private String streetNumber;
    @AField(fieldName = "adcode")
    private String adcode;
    @AField(fieldName = "address")
    private String address;
    /**
     * Each new instance is stamped with the current time. CREATOR overwrites the stamp with the
     * parceled value. AddressSqliteDaoImpl.clearOldData deletes rows by this column once they are
     * older than seven days.
     */
    @AField(fieldName = "create_time")
    private long createTime = System.currentTimeMillis();

    /**
     * CREATOR uses this no-argument constructor before it assigns the fields one by one.
     */
    public AddressInfo() {
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        // Returns only the formatted address, so it prints "null" when Builder.address was never
        // called.
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, longitude, latitude, the ten-string array, then createTime.
        // createFromParcel reads in exactly this order, so reordering or adding a write here needs
        // the same change there.
        dest.writeString(id);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        // The ten text fields travel as one array, and their positions 0 to 9 are the indices
        // createFromParcel uses. For example, adcode is at index 8 and address at index 9.
        dest.writeStringArray(new String[]{country, countryCode, province, city, cityCode, district, street, streetNumber, adcode, address});
        dest.writeLong(createTime);
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            AddressInfo info = new AddressInfo();
            info.id = in.readString();
            info.longitude = in.readDouble();
            info.latitude = in.readDouble();
            // The array read here is the one written by writeToParcel, so it always has ten
            // entries. Its individual entries may be null.
            String[] s = in.createStringArray();
            info.country = s[0];
            info.countryCode = s[1];
            info.province = s[2];
            info.city = s[3];
            info.cityCode = s[4];
            info.district = s[5];
            info.street = s[6];
            info.streetNumber = s[7];
            info.adcode = s[8];
            info.address = s[9];
            info.createTime = in.readLong();
            return info;
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    /**
     * Builder fills a single AddressInfo that it creates at construction. Coordinates are required
     * up front, and every other field is optional and stays null if its method is not called.
     */
    public static class Builder {

        private final AddressInfo info = new AddressInfo();

        public Builder(double longitude, double latitude) {
            info.longitude = longitude;
            info.latitude = latitude;
        }

        public Builder country(String country) {
            info.country = country;
            return this;
        }

        public Builder countryCode(String countryCode) {
            info.countryCode = countryCode;
            return this;
        }

        public Builder province(String province) {
            info.province = province;
            return this;
        }

        public Builder city(String city) {
            info.city = city;
            return this;
        }

        public Builder cityCode(String cityCode) {
            info.cityCode = cityCode;
            return this;
        }

        public Builder district(String district) {
            info.district = district;
            return this;
        }

        public Builder street(String street) {
            info.street = street;
            return this;
        }

        public Builder streetNumber(String streetNumber) {
            info.streetNumber = streetNumber;
            return this;
        }

        public Builder adcode(String adcode) {
            info.adcode = adcode;
            return this;
        }

        public Builder address(String address) {
            info.address = address;
            return this;
        }

        /**
         * Returns the same instance every time, not a copy. A setter called after build still
         * changes the object that build already returned.
         */
        public AddressInfo build() {
            return info;
        }
    }
}
