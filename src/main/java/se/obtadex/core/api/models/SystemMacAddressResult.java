/*
 * Parcelable wrapper for a single macAddress string with no setter. The no-arg constructor leaves
 * the string null.
 */
package se.obtadex.core.api.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemMacAddressResult implements Parcelable {
  private String macAddress;

  public String getMacAddress() {
    return macAddress;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the one string that the Parcel constructor reads back. A null value survives the round
   * trip because writeString and readString both carry null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.macAddress);
  }

  public SystemMacAddressResult() {
  }

  protected SystemMacAddressResult(Parcel in) {
    this.macAddress = in.readString();
  }

  public static final Creator<SystemMacAddressResult> CREATOR = new Creator<SystemMacAddressResult>() {
    @Override
    public SystemMacAddressResult createFromParcel(Parcel source) {
      return new SystemMacAddressResult(source);
    }

    @Override
    public SystemMacAddressResult[] newArray(int size) {
      return new SystemMacAddressResult[size];
    }
  };
}
