/*
 * Adds the app's layout mapper to the merged mapper used by data binding.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new air.se.detectlarm.AlertAlarm.DataBinderMapperImpl());
  }
}
