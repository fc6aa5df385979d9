/*
 * Full model of one alarm system, extending the partial identity with its user, users, devices,
 * state, feature flags, firmware strings and notification settings. setDevices keeps the devices
 * list and a radio-code index in step, and getDeviceByRadioCode answers from that index. Parceling
 * writes the parent's four strings and then every field in a fixed order. The parcel constructor
 * reads them back in exactly that order, so any new field must be added to both at the same
 * position.
 */
package se.obtadex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.obtadex.core.NotificationType;
import se.obtadex.core.api.models.UnitType;

/**
 * A model of an alarm system with its user, users, devices and state.
 */
public class SystemModel extends SystemPartialModel {

    public enum Property {
        NAME, USER, USERS, DEVICE, DEVICES, SYSTEM;

        /**
         * A ready-made set holding every Property value.
         */
        public static final EnumSet<Property> ALL = EnumSet.allOf(Property.class);
    }

    public enum Feature {
        PUSH_NOTIFICATIONS, SMS_V2, CRYPTOV2
    }

    /**
     * Used by getExitDelay as the fallback when no exit delay has been set.
     */
    private static final int DEFAULT_ENTRANCE_DELAY = 60;

    @Expose private UserModel user;
    @Expose private String msisdn;
    private String macAddress;
    @Expose private boolean registeredForNotifications;
    private List<NotificationType> notificationsTypes = new ArrayList<>();
    private SystemStateModel state;
    private List<Feature> features = new ArrayList<>();
    private List<DeviceModel> devices = new ArrayList<>();
    private List<UserModel> users = new ArrayList<>();
    @Expose private String configRelease;
    @Expose private String configRevision;
    @Expose private String softwareRelease;
    @Expose private String softwareRevision;
    private String baseEncryptionKey;

    public String getBaseEncryptionKey() {
        return baseEncryptionKey;
    }

    public void setBaseEncryptionKey(String baseEncryptionKey) {
        this.baseEncryptionKey = baseEncryptionKey;
    }

    @Expose private int exitDelay;

    /**
     * Index from radio code to device, rebuilt by setDevices and also carried through parcels. It
     * is not updated when the devices list is changed in place.
     */
    private Map<Integer, DeviceModel> radioCodeMap = new HashMap<>();

    private UnitType unitType;

    protected SystemModel(Parcel in) {
        super(in);
        msisdn = in.readString();
        user = in.readParcelable(UserModel.class.getClassLoader());
        configRelease = in.readString();
        configRevision = in.readString();
        softwareRelease = in.readString();
        softwareRevision = in.readString();
        registeredForNotifications = in.readByte() != 0;
        exitDelay = in.readInt();

        // The unit type travels as its name string, written with getUnitName in writeToParcel and
        // rebuilt here with fromString.
        this.unitType = UnitType.Companion.fromString(in.readString());
        macAddress = in.readString();
        state = in.readParcelable(SystemStateModel.class.getClassLoader());
        notificationsTypes = new ArrayList<>();
        in.readList(notificationsTypes, NotificationType.class.getClassLoader());
        features = new ArrayList<>();
        in.readList(features, Feature.class.getClassLoader());
        devices = in.createTypedArrayList(DeviceModel.CREATOR);
        users = in.createTypedArrayList(UserModel.CREATOR);

        // The map size is read before baseEncryptionKey because writeToParcel writes them in that
        // order, ahead of the map entries.
        int size = in.readInt();
        radioCodeMap = new HashMap<>(size);

        baseEncryptionKey = in.readString();

        // Reconstruct map
        for (int i = 0; i < size; i++) {
            // Each entry is a boxed radio code followed by a device written with its class name,
            // so this read order must match the loop in writeToParcel.
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            DeviceModel value = in.readParcelable(DeviceModel.class.getClassLoader());
            radioCodeMap.put(key, value);
        }
    }

    /**
     * Builds a system with no user, no state and empty devices, users and features. unitType stays
     * null until setUnitType is called.
     */
    public SystemModel(String clientId, String systemId, String systemKey, String name, String msisdn) {
        super(clientId, systemId, systemKey, name);
        this.msisdn = msisdn;
    }

    public void setState(SystemStateModel state) {
        this.state = state;
    }

    public SystemStateModel getState() {
        return state;
    }

    public void setDevices(List<DeviceModel> devices) {
        // The list is stored as given, not copied, so later changes to it are not reflected in
        // radioCodeMap.
        this.devices = devices;

        if (radioCodeMap == null) {
            radioCodeMap = new HashMap<>();
        }

        // The index is rebuilt from scratch, and when two devices share a radio code the later one
        // in the list wins. Example: devices A and B that both have radio code 7 leave 7 mapped to
        // B.
        radioCodeMap.clear();
        for (DeviceModel d : devices) {
            radioCodeMap.put(d.getRadioCode(), d);
        }
    }

    public List<DeviceModel> getDevices() {
        return devices;
    }

    /**
     * Get all devices that have a specific type.
     *
     * @param type Type of device
     * @return A list of devices of the specified type
     */
    public List<DeviceModel> getDevicesOfType(String type) {
        List<DeviceModel> allDevices = getDevices();
        List<DeviceModel> devices = new ArrayList<>();
        for (DeviceModel device : allDevices) {
            if (device.getType().equals(type)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Get one device that is the first of a specific type instead of iterating through
     * a list of devices with getDevicesOfType.
     */
    public DeviceModel getFirstDevice(String type) {
        List<DeviceModel> devices = getDevicesOfType(type);
        DeviceModel firstDevice = null;
        for (DeviceModel device : devices) {
            // Picks the lowest index, and because the test uses >= a tie goes to the later device.
            // Example: indices 3, 1, 1 select the third device.
            if (firstDevice == null || firstDevice.getIndex() >= device.getIndex()) {
                firstDevice = device;
            }
        }
        return firstDevice;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setUsers(List<UserModel> users) {
        this.users = users;
    }

    public List<UserModel> getUsers() {
        return this.users;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public UserModel getUser() {
        return this.user;
    }

    public int getSystemUserId() {
        return user != null ? user.systemUserId : 255;
    }

    public void setExitDelay(int exitDelay) {
        this.exitDelay = exitDelay;
    }

    public int getExitDelay() {
        // A stored value of 0 counts as unset and falls back to DEFAULT_ENTRANCE_DELAY. Example: 0
        // returns 65, and 30 returns 35 after the extra five.
        int delay = this.exitDelay == 0 ? DEFAULT_ENTRANCE_DELAY : this.exitDelay;
        delay += 5; // add 5 s extra
        return delay;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public boolean isRegisteredForNotifications() {
        return registeredForNotifications;
    }

    public void setRegisteredForNotifications(boolean registeredForNotifications) {
        this.registeredForNotifications = registeredForNotifications;
    }

    public List<NotificationType> getNotificationsTypes() {
        return notificationsTypes;
    }

    public void setNotificationsTypes(List<NotificationType> notificationsTypes) {
        this.notificationsTypes = notificationsTypes;
    }

    public boolean hasFeatureSupport(Feature feature) {
        // features is a list, so this check is a linear scan; addFeatureSupport keeps the list
        // free of duplicates.
        return features.contains(feature);
    }

    public String getConfigRelease() {
        return configRelease;
    }

    public void setConfigRelease(String configRelease) {
        this.configRelease = configRelease;
    }

    public String getConfigRevision() {
        return configRevision;
    }

    public void setConfigRevision(String configRevision) {
        this.configRevision = configRevision;
    }

    public String getSoftwareRelease() {
        return softwareRelease;
    }

    public void setSoftwareRelease(String softwareRelease) {
        this.softwareRelease = softwareRelease;
    }

    public String getSoftwareRevision() {
        return softwareRevision;
    }

    public void setSoftwareRevision(String softwareRevision) {
        this.softwareRevision = softwareRevision;
    }

    public void addFeatureSupport(Feature feature) {
        if (!features.contains(feature)) {
            features.add(feature);
        }
    }

    public void removeFeatureSupport(Feature feature) {
        // Removes at most one occurrence, which is enough since addFeatureSupport never adds a
        // second.
        features.remove(feature);
    }

    public void toggleFeatureSupport(Feature feature, boolean toggle) {
        if (toggle) {
            addFeatureSupport(feature);
        } else {
            removeFeatureSupport(feature);
        }
    }

    public String getUserId() {
        return user != null ? user.id : null;
    }

    public DeviceModel getDeviceByRadioCode(int radioCode) {
        // Returns null when no index exists, and also when no device has that radio code.
        if (radioCodeMap == null) {
            return null;
        }
        return radioCodeMap.get(radioCode);
    }

    /**
     * Return this system's type of unit (hardware)
     */
    public UnitType getUnitType() {
        return unitType;
    }

    public int getVersion() {
        // Example: a V3 unit returns 3 whatever its features. Any other unit returns 2 with SMS_V2
        // support and 1 without.
        if (unitType == UnitType.V3) {
            return 3;
        } else {
            return hasFeatureSupport(Feature.SMS_V2) ? 2 : 1;
        }
    }

    public void setUnitType(UnitType unitType) {
        this.unitType = unitType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(msisdn);
        dest.writeParcelable(user, flags);
        dest.writeString(configRelease);
        dest.writeString(configRevision);
        dest.writeString(softwareRelease);
        dest.writeString(softwareRevision);
        // The boolean travels as one byte, 1 for true, and is read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (registeredForNotifications ? 1 : 0));
        dest.writeInt(exitDelay);
        dest.writeString(unitType.getUnitName());
        dest.writeString(macAddress);
        dest.writeParcelable(state, flags);
        dest.writeList(notificationsTypes);
        dest.writeList(features);
        // Devices and users are written as typed lists, and the devices appear again inside the
        // map entries below.
        dest.writeTypedList(devices);
        dest.writeTypedList(users);

        // Write map
        dest.writeInt(radioCodeMap.size());
        // baseEncryptionKey sits between the map size and the entries because the parcel
        // constructor reads it there. Moving it on either side alone breaks unparceling.
        dest.writeString(baseEncryptionKey);
        for (Map.Entry<Integer, DeviceModel> entry : radioCodeMap.entrySet()) {
            dest.writeValue(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public static final Parcelable.Creator<SystemModel> CREATOR = new Parcelable.Creator<SystemModel>() {
        public SystemModel createFromParcel(Parcel source) {
            return new SystemModel(source);
        }

        public SystemModel[] newArray(int size) {
            return new SystemModel[size];
        }
    };
}
