/*
 * Orders devices by type index and, within one type, by index, both ascending. For example, type 1
 * index 5 sorts before type 2 index 0.
 */
package se.obtadex.screens.devices.components;

import java.util.Comparator;

import se.obtadex.core.models.DeviceModel;

public class DeviceListSorter implements Comparator<DeviceModel> {

	@Override
	public int compare(DeviceModel o1, DeviceModel o2) {
		if (o1.getTypeIndex() == o2.getTypeIndex()) {
			return Integer.valueOf(o1.getIndex()).compareTo(o2.getIndex());
		} else {
			return Integer.valueOf(o1.getTypeIndex()).compareTo(o2.getTypeIndex());
		}
	}
}
