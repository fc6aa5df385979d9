/*
 * Log entry for an arm or disarm event: which group became active, who caused it and how far
 * activation progressed. activeGroupId drives both the state text and the state icon. The Parcel
 * constructor reads these fields after the base fields, in the same order writeToParcel writes
 * them.
 */
package se.obtadex.log.model;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import se.obtadex.core.ActivationProgress;
import se.obtadex.core.ResourceHelper;

public class ActivationEntry extends LogEntry {

    public ActivationEntry(){
        setLogType(LogType.ACTIVATION);
    }

    protected ActivationEntry(Parcel in) {
        super(in);
        activeGroupId = in.readInt();
        userId = in.readString();
        systemUserId = in.readInt();
        int tmpActivationProgress = in.readInt();
        // -1 stands for null. Any other value is an ordinal that indexes values(), so writer and
        // reader need the same enum order.
        activationProgress = tmpActivationProgress == -1 ? null : ActivationProgress.values()[tmpActivationProgress];
    }

    public static final Parcelable.Creator<ActivationEntry> CREATOR = new Parcelable.Creator<ActivationEntry>() {
        @Override
        public ActivationEntry createFromParcel(Parcel in) {
            return new ActivationEntry(in);
        }

        @Override
        public ActivationEntry[] newArray(int size) {
            return new ActivationEntry[size];
        }
    };

    public String getUserId(){ return userId; }

    /**
     * Maps activeGroupId to a label: negative is disarmed, 0 is armed away, positive is armed
     * home. For example, -1 gives the disarmed string alone, and 3 gives the armed string, " - "
     * and the home label.
     */
    public String getStateText(Context context) {
        if(activeGroupId < 0){
            return context.getString(R.string.disarmed);
        }else if(activeGroupId == 0){
            return context.getString(R.string.armed) + " - " + context.getString(R.string.system_state_away);
        }else if(activeGroupId > 0){
            return context.getString(R.string.armed) + " - " + context.getString(R.string.system_state_home);
        }
        return null;
    }
    public Drawable getStateIcon(Context context, String iconColor){ return ResourceHelper.getStateIcon(context, activeGroupId, iconColor); }
    /**
     * Uses blue as the default icon color.
     */
    public Drawable getStateIcon(Context context){ return getStateIcon(context, "blue"); }

    public int getSystemUserId() { return systemUserId; }
    public int getActiveGroupId() {
        return activeGroupId;
    }
    public ActivationProgress getActivationProgress() {
        return activationProgress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(activeGroupId);
        dest.writeString(userId);
        dest.writeInt(systemUserId);
        dest.writeInt(activationProgress == null ? -1 : activationProgress.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /* The user whom activated/deactivated */
    public String userId;
    /**
     * Stays -1 until set; the deserializer always sets it from system_user_id.
     */
    public int systemUserId = -1;
    public int activeGroupId;
    public ActivationProgress activationProgress;
}
