/*
 * Holds the state of one wizard run: which flow it is, the identifiers entered, the fetched system
 * info and the step reached. Name and user name are kept twice, here and inside the system info,
 * and once system info is set the setters keep both copies in step. As a Parcelable it can be
 * written to and rebuilt from a Parcel, and the parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package se.obtadex.wizard;

import android.os.Parcel;
import android.os.Parcelable;

import se.obtadex.core.api.models.SystemInfoResult;

public class WizardModel implements Parcelable {
    private WizardType type;
    private String systemId;
    private String phoneNumber;
    private String clientId;
    private boolean isMaster;

    private String systemName;
    private String userName;

    /**
     * Null until setSystemInfo is called; the name setters and setSystemMacAddress depend on it.
     */
    private SystemInfoResult systemInfo;

    private WizardStep currentStep;

    public WizardType getType() {
        return type;
    }

    public void setType(WizardType type) {
        this.type = type;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public String getSystemName() {
        return systemName;
    }

    /**
     * Also pushes the name into system info when it exists, so both copies agree. Before system
     * info is set, only the local copy changes.
     */
    public void setSystemName(String systemName) {
        this.systemName = systemName;
        if (systemInfo != null) {
            systemInfo.setSystemName(systemName);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        if (systemInfo != null) {
            systemInfo.setUserName(userName);
        }
    }

    /**
     * Copies the name and user name from the result, overwriting any set earlier. The argument
     * must not be null.
     */
    public void setSystemInfo(SystemInfoResult systemInfo) {
        this.systemInfo = systemInfo;
        systemName = systemInfo.getSystemName();
        userName = systemInfo.getUserName();
    }

    /**
     * Requires setSystemInfo to have been called first, since systemInfo is otherwise null.
     */
    public void setSystemMacAddress(String macAddress) {
        systemInfo.setMacAddress(macAddress);
    }

    public SystemInfoResult getSystemInfo() {
        return systemInfo;
    }

    public void setCurrentStep(WizardStep currentStep) {
        this.currentStep = currentStep;
    }

    public WizardStep getCurrentStep() {
        return currentStep;
    }


    public WizardModel() {
    }

    protected WizardModel(Parcel in) {
        int tmpType = in.readInt();
        // -1 marks a null enum; any other value indexes values(), so reordering the WizardType
        // constants changes what earlier parcels decode to.
        this.type = tmpType == -1 ? null : WizardType.values()[tmpType];
        this.clientId = in.readString();
        this.isMaster = in.readByte() != 0;
        this.systemId = in.readString();
        this.phoneNumber = in.readString();
        this.systemName = in.readString();
        this.userName = in.readString();
        // Uses the SystemInfoResult class loader so the nested parcelable can be recreated.
        this.systemInfo = in.readParcelable(SystemInfoResult.class.getClassLoader());
        int tmpCurrentStep = in.readInt();
        this.currentStep = tmpCurrentStep == -1 ? null : WizardStep.values()[tmpCurrentStep];
    }

    public static final Creator<WizardModel> CREATOR = new Creator<WizardModel>() {
        public WizardModel createFromParcel(Parcel source) {
            return new WizardModel(source);
        }

        public WizardModel[] newArray(int size) {
            return new WizardModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as ordinals with -1 for null; for example, ADDITIONAL_SYSTEM is
        // written as 1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.clientId);
        // The boolean becomes one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isMaster ? (byte) 1 : (byte) 0);
        dest.writeString(this.systemId);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.systemName);
        dest.writeString(this.userName);
        dest.writeParcelable(this.systemInfo, flags);
        dest.writeInt(this.currentStep == null ? -1 : this.currentStep.ordinal());
    }

}
