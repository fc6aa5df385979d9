/*
 * Connects ten layout resources to their binding classes. getDataBinder turns a layout resource id
 * into a small local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's
 * tag matches that layout and builds the matching binding. getLayoutId goes the other way, from a
 * root tag string back to the layout resource id, through InnerLayoutIdLookup. Layouts and tags
 * outside the table give null or 0 rather than an error, so other mappers in a merged mapper can
 * answer for them.
 */
package air.se.detectlarm.AlertAlarm;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.HashMap;
import se.obtadex.databinding.ActivityMessageDetailsBindingImpl;
import se.obtadex.databinding.ActivitySettingsBindingImpl;
import se.obtadex.databinding.FragmentFunctionTestFailureBindingImpl;
import se.obtadex.databinding.FragmentFunctionTestMissingBindingImpl;
import se.obtadex.databinding.FragmentFunctionTestOngoingBindingImpl;
import se.obtadex.databinding.FragmentFunctionTestReadyBindingImpl;
import se.obtadex.databinding.FragmentFunctionTestSuccessBindingImpl;
import se.obtadex.databinding.FragmentMessagesBindingImpl;
import se.obtadex.databinding.ListItemMessageBindingImpl;
import se.obtadex.databinding.ListItemMessageHeaderBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run from 1 to 10 and skip 0 because SparseIntArray.get returns 0 for a missing
   * key. So 0 in getDataBinder means the layout is not one of these ten.
   */
  private static final int LAYOUT_ACTIVITYMESSAGEDETAILS = 1;

  private static final int LAYOUT_ACTIVITYSETTINGS = 2;

  private static final int LAYOUT_FRAGMENTFUNCTIONTESTFAILURE = 3;

  private static final int LAYOUT_FRAGMENTFUNCTIONTESTMISSING = 4;

  private static final int LAYOUT_FRAGMENTFUNCTIONTESTONGOING = 5;

  private static final int LAYOUT_FRAGMENTFUNCTIONTESTREADY = 6;

  private static final int LAYOUT_FRAGMENTFUNCTIONTESTSUCCESS = 7;

  private static final int LAYOUT_FRAGMENTMESSAGES = 8;

  private static final int LAYOUT_LISTITEMMESSAGE = 9;

  private static final int LAYOUT_LISTITEMMESSAGEHEADER = 10;

  /**
   * The starting capacity of 10 matches the ten entries put in the static block below, so the
   * array does not grow while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Keys are the app's R.layout ids and values are the local indices above. Each layout must
    // appear here and also as a case in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.activity_message_details, LAYOUT_ACTIVITYMESSAGEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_failure, LAYOUT_FRAGMENTFUNCTIONTESTFAILURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_missing, LAYOUT_FRAGMENTFUNCTIONTESTMISSING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_ongoing, LAYOUT_FRAGMENTFUNCTIONTESTONGOING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_ready, LAYOUT_FRAGMENTFUNCTIONTESTREADY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_success, LAYOUT_FRAGMENTFUNCTIONTESTSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.fragment_messages, LAYOUT_FRAGMENTMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.list_item_message, LAYOUT_LISTITEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(air.se.detectlarm.AlertAlarm.R.layout.list_item_message_header, LAYOUT_LISTITEMMESSAGEHEADER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_messages looks up to 8. The view's tag must then be
    // "layout/fragment_messages_0" to get a FragmentMessagesBindingImpl back.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag says which layout variant the view was inflated from. Without a tag the view
      // cannot be checked, so this throws instead of guessing a binding class.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only one tag string, the "_0" variant of its layout. Any other tag for a
      // known layout throws IllegalArgumentException instead of returning null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMESSAGEDETAILS: {
          // The constant comes first in equals, so a tag that is not a String simply fails the
          // test and reaches the throw below.
          if ("layout/activity_message_details_0".equals(tag)) {
            return new ActivityMessageDetailsBindingImpl(component, view);
          }
          // The message includes the tag that was received, so a mismatched layout can be traced
          // from the crash.
          throw new IllegalArgumentException("The tag for activity_message_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFUNCTIONTESTFAILURE: {
          if ("layout/fragment_function_test_failure_0".equals(tag)) {
            return new FragmentFunctionTestFailureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_function_test_failure is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFUNCTIONTESTMISSING: {
          if ("layout/fragment_function_test_missing_0".equals(tag)) {
            return new FragmentFunctionTestMissingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_function_test_missing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFUNCTIONTESTONGOING: {
          if ("layout/fragment_function_test_ongoing_0".equals(tag)) {
            return new FragmentFunctionTestOngoingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_function_test_ongoing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFUNCTIONTESTREADY: {
          if ("layout/fragment_function_test_ready_0".equals(tag)) {
            return new FragmentFunctionTestReadyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_function_test_ready is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFUNCTIONTESTSUCCESS: {
          if ("layout/fragment_function_test_success_0".equals(tag)) {
            return new FragmentFunctionTestSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_function_test_success is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGES: {
          if ("layout/fragment_messages_0".equals(tag)) {
            return new FragmentMessagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMESSAGE: {
          if ("layout/list_item_message_0".equals(tag)) {
            return new ListItemMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_message is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMMESSAGEHEADER: {
          if ("layout/list_item_message_header_0".equals(tag)) {
            return new ListItemMessageHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_message_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Returning null lets a caller
    // try other mappers.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The HashMap is built on the first access of InnerLayoutIdLookup, so no cost is paid until
    // getLayoutId is first called. Tags that are not in the map also give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class for the tag-to-layout map. Its static block runs only when sKeys is first read.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_message_details_0", air.se.detectlarm.AlertAlarm.R.layout.activity_message_details);
      sKeys.put("layout/activity_settings_0", air.se.detectlarm.AlertAlarm.R.layout.activity_settings);
      sKeys.put("layout/fragment_function_test_failure_0", air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_failure);
      sKeys.put("layout/fragment_function_test_missing_0", air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_missing);
      sKeys.put("layout/fragment_function_test_ongoing_0", air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_ongoing);
      sKeys.put("layout/fragment_function_test_ready_0", air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_ready);
      sKeys.put("layout/fragment_function_test_success_0", air.se.detectlarm.AlertAlarm.R.layout.fragment_function_test_success);
      sKeys.put("layout/fragment_messages_0", air.se.detectlarm.AlertAlarm.R.layout.fragment_messages);
      sKeys.put("layout/list_item_message_0", air.se.detectlarm.AlertAlarm.R.layout.list_item_message);
      sKeys.put("layout/list_item_message_header_0", air.se.detectlarm.AlertAlarm.R.layout.list_item_message_header);
    }
  }
}
