/*
 * Maps alarm names, system states, valve states and device types to string and drawable resources.
 * Each method builds a resource name at runtime and looks it up with getIdentifier in the app's
 * own package. A result of zero means no match, and most methods then fall back to an "unknown"
 * string or icon, while getStateIcon and getWaterValveIcon return null instead. No state is kept,
 * and every method is static and needs a Context.
 */
package se.obtadex.core;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import se.obtadex.log.model.WaterValveStatus;

public class ResourceHelper {

    public static String getAlarmDisplayName(Context context, String alarmName) {
        // An alarmName of "FIRE" becomes "alarm_fire", and a null alarmName throws here.
        String resourceName = "alarm_" + alarmName.toLowerCase();
        int resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());

        if (resId > 0) return context.getString(resId);

        return context.getString(R.string.alarm_unknown);
    }

    public static Drawable getAlarmIcon(Context context, String alarmType, String alarmSubtype, String colorResource) {
        return ContextCompat.getDrawable(context, getAlarmIconId(context, alarmType, alarmSubtype, colorResource, null));
    }

    public static Drawable getAlarmIcon(Context context, String alarmType, String alarmSubtype, String colorResource, String size) {
        return ContextCompat.getDrawable(context, getAlarmIconId(context, alarmType, alarmSubtype, colorResource, size));
    }

    @DrawableRes
    public static int getAlarmIconId(Context context, String alarmType, String alarmSubtype, String colorResource,
                                     String size) {
        // Burglar types keep their own subtype, with null or "mu" replaced by "ir". Every other
        // type uses the lowercased type itself as the subtype. For example, "Burglar", null,
        // "red", null gives "ic_ir_red", while "fire", "x", "blue", "small" gives
        // "ic_small_fire_blue".
        alarmType = alarmType.toLowerCase();

        if (alarmType.startsWith("burglar")) {
            if (alarmSubtype == null || alarmSubtype.equalsIgnoreCase("mu"))
                alarmSubtype = "ir";
        } else alarmSubtype = alarmType;

        String resourceName = "ic_";
        if (size != null && !size.isEmpty())
            resourceName += size + "_";
        resourceName += alarmSubtype + "_" + colorResource;

        int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        if (resId > 0) return resId;
        // Only "blue" selects the blue fallback, and any other color falls back to red. A null
        // colorResource throws here.
        if (colorResource.equals("blue")) return R.drawable.ic_unknown_blue;
        return R.drawable.ic_unknown_red;
    }

    public static Drawable getStateIcon(Context context, int status, String colorResource) {
        String resourceName = "ic_";
        // The sign of status picks the state: negative means disarmed, zero means armed away and
        // positive means armed home. For example, 1 with "red" gives "ic_system_armed_home_red".
        if (status < 0) resourceName += "system_disarmed";
        else if (status == 0) resourceName += "system_armed_away";
        else if (status > 0) resourceName += "system_armed_home";
        resourceName += "_" + colorResource;
        int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        if (resId > 0) return ContextCompat.getDrawable(context, resId);
        return null;
    }

    public static Drawable getWaterValveIcon(Context context, WaterValveStatus status) {
        String resourceName = "ic_";
        // Any status other than OPEN or CLOSED, including null, maps to the failure icon.
        if (status == WaterValveStatus.OPEN) resourceName += "valve_on";
        else resourceName += (status == WaterValveStatus.CLOSED) ? "valve_off" : "valve_fail";
        int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        if (resId > 0) return ContextCompat.getDrawable(context, resId);
        return null;
    }

    public static String getDeviceTypeName(Context context, String typeKey) {
        // typeKey itself is used as the string resource name, and a null typeKey skips the lookup.
        if (typeKey != null) {
            int resId = context.getResources().getIdentifier(typeKey, "string", context.getPackageName());
            if (resId > 0) return context.getString(resId);
        }
        return context.getString(R.string.control_unknown);
    }

    public static Drawable getDeviceTypeIcon(Context context, String typeKey, String size) {
        // This always looks up the blue variant, in the form "ic_<typeKey>_blue".
        String resourceName = "ic_" + typeKey + "_blue";
        int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        if (resId > 0) return ContextCompat.getDrawable(context, resId);
        return ContextCompat.getDrawable(context, R.drawable.ic_unknown_blue);
    }

    public static Drawable getIcon(Context context, String type, String detail) {
        // For example, type "sensor" with detail "ok" gives "ic_sensor_ok", and any name with no
        // match falls back to the blue unknown icon.
        String resourceName = "ic_" + type + "_" + detail;
        int resId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        if (resId > 0) {
            return ContextCompat.getDrawable(context, resId);
        }
        return ContextCompat.getDrawable(context, R.drawable.ic_unknown_blue);
    }
}
