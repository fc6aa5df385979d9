/*
 * Holds a system's keys, release and revision strings, names, ids, exit delay and a Features set,
 * and can travel through an Android Parcel. writeToParcel and the Parcel constructor must handle
 * the fields in the same order and with the same types, because the Parcel stores no field names.
 * CREATOR uses that constructor to rebuild instances. Only userName, systemName, macAddress and
 * baseKey can be changed after creation.
 */
package se.obtadex.core.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SystemInfoResult implements Parcelable {
  private String auth_key;
  private String configRelease;
  private String configRevision;
  private String systemKey;
  private String baseKey;

  private String softwareRelease;
  private String softwareRevision;
  private String msisdn;
  private String systemName;
  private String userId;
  private String unitType;
  private String macAddress;
  private String userName;
  private int exitDelay;
  private int systemUserId;

  /**
   * May be null when no Features was set; writeParcelable and readParcelable carry that null
   * through the round trip.
   */
  private Features features;

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public String getAuthKey() {
    return auth_key;
  }

  public String getConfigRelease() {
    return configRelease;
  }

  public String getConfigRevision() {
    return configRevision;
  }

  public String getSoftwareRelease() {
    return softwareRelease;
  }

  public String getSoftwareRevision() {
    return softwareRevision;
  }

  public String getMsisdn() {
    return msisdn;
  }

  public String getSystemName() {
    return systemName;
  }

  public String getUserId() {
    return userId;
  }

  /**
   * The unit type is stored as raw text and converted on each call. A null string returns null
   * without calling fromString. Any other string goes to UnitType.Companion.fromString, whose
   * result is returned as is.
   */
  public UnitType getUnitType() {
    return unitType == null ? null : UnitType.Companion.fromString(unitType);
  }

  public String getMacAddress() {
    return macAddress;
  }

  public String getUserName() {
    return userName;
  }

  public Features getFeatures() {
    return features;
  }

  public int getSystemUserId() {
    return systemUserId;
  }

  public int getExitDelay() {
    return exitDelay;
  }

  public String getSystemKey() {
    return systemKey;
  }

  public String getBaseKey() {
    return baseKey;
  }

  public void setBaseKey(String baseKey) {
    this.baseKey = baseKey;
  }

  /**
   * Returning 0 declares no special contents, such as file descriptors, in the parcel.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order is the parcel format and differs from declaration order: systemKey comes after
   * exitDelay, and baseKey is last. The Parcel constructor reads in exactly this order. A new
   * field must be added at the same position in both places, or every later value lands in the
   * wrong field.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.auth_key);
    dest.writeString(this.configRelease);
    dest.writeString(this.configRevision);
    dest.writeString(this.softwareRelease);
    dest.writeString(this.softwareRevision);
    dest.writeString(this.msisdn);
    dest.writeString(this.systemName);
    dest.writeString(this.userId);
    dest.writeString(this.unitType);
    dest.writeString(this.macAddress);
    dest.writeInt(this.exitDelay);
    dest.writeString(this.systemKey);
    dest.writeInt(this.systemUserId);
    dest.writeString(this.userName);
    // Features is written by its own writeToParcel through writeParcelable, which receives the
    // same flags.
    dest.writeParcelable(this.features, flags);
    dest.writeString(this.baseKey);
  }

  /**
   * Leaves every field at its default: the strings and features are null, and both ints are 0.
   */
  public SystemInfoResult() {
  }

  /**
   * Mirror of writeToParcel; it reads each value back with the same type and in the same order.
   */
  protected SystemInfoResult(Parcel in) {
    this.auth_key = in.readString();
    this.configRelease = in.readString();
    this.configRevision = in.readString();
    this.softwareRelease = in.readString();
    this.softwareRevision = in.readString();
    this.msisdn = in.readString();
    this.systemName = in.readString();
    this.userId = in.readString();
    this.unitType = in.readString();
    this.macAddress = in.readString();
    this.exitDelay = in.readInt();
    this.systemKey = in.readString();
    this.systemUserId = in.readInt();
    this.userName = in.readString();
    // Features' class loader lets readParcelable locate the nested Features.CREATOR.
    this.features = in.readParcelable(Features.class.getClassLoader());
    this.baseKey = in.readString();
  }

  /**
   * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
   */
  public static final Creator<SystemInfoResult> CREATOR = new Creator<SystemInfoResult>() {
    @Override
    public SystemInfoResult createFromParcel(Parcel source) {
      return new SystemInfoResult(source);
    }

    @Override
    public SystemInfoResult[] newArray(int size) {
      return new SystemInfoResult[size];
    }
  };

  /**
   * Three boolean feature flags, all false after the no-arg constructor.
   */
  public static class Features implements Parcelable {
    public boolean push;
    public boolean smsV2;
    @SerializedName("cryptoV2")
    public boolean cryptoV2;

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // Each boolean is stored as one byte, 1 for true and 0 for false, and reading treats any
      // nonzero byte as true. For example, push=true, smsV2=false, cryptoV2=true travels as the
      // bytes 1, 0, 1.
      dest.writeByte(this.push ? (byte) 1 : (byte) 0);
      dest.writeByte(this.smsV2 ? (byte) 1 : (byte) 0);
      dest.writeByte(this.cryptoV2 ? (byte) 1 : (byte) 0);
    }

    public Features() {
    }

    protected Features(Parcel in) {
      this.push = in.readByte() != 0;
      this.smsV2 = in.readByte() != 0;
      this.cryptoV2 = in.readByte() != 0;
    }

    public static final Creator<Features> CREATOR = new Creator<Features>() {
      @Override
      public Features createFromParcel(Parcel source) {
        return new Features(source);
      }

      @Override
      public Features[] newArray(int size) {
        return new Features[size];
      }
    };
  }
}
