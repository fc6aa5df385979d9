/*
 * Shows one device, passed in through the intent, with a header and its recent log entries, and
 * keeps that view current from bus events. onCreate builds the adapter over mLogEntries and two
 * copies of the device header: one drawn as a list decoration and one inside the empty view.
 * onResume reloads the entries from LogManager by the device's radio code. Log updates merge new
 * entries in, and system changes refresh the device name. The options menu offers renaming through
 * RenameDeviceDialog and, for sirens, a temperature graph, and a lock event closes the screen.
 */
package se.obtadex.screens.devices.details;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.hilt.android.AndroidEntryPoint;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import se.obtadex.core.events.LockApplicationEvent;
import se.obtadex.core.events.LogEntriesUpdated;
import se.obtadex.core.events.SystemModelChangedEvent;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;
import se.obtadex.core.models.DeviceModel;
import se.obtadex.core.models.SystemModel;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.log.LogManager;
import se.obtadex.log.components.LogDateSorter;
import se.obtadex.log.components.LogEntriesAdapter;
import se.obtadex.log.components.LogEntriesAdapterFactory;
import se.obtadex.log.model.AlarmEntry;
import se.obtadex.log.model.DeviceLogEntry;
import se.obtadex.log.model.LogEntry;
import se.obtadex.log.model.RSSIEntry;
import se.obtadex.log.model.TemperatureEntry;
import se.obtadex.screens.devices.components.RenameDeviceDialog;
import se.obtadex.screens.devices.details.graph.TemperatureGraphActivity;
import se.obtadex.screens.support.SupportActivity;
import se.obtadex.widgets.CustomRecyclerView;
import se.obtadex.widgets.DividerItemDecoration;

@AndroidEntryPoint
public class DeviceDetailsActivity extends Hilt_DeviceDetailsActivity {

    /**
     * Key under which callers put the DeviceModel as a Parcelable extra; it is read once, in
     * onCreate.
     */
    public static final String EXTRA_DEVICE = "extraDevice";

    private static final String TAG = "DeviceDetailsActivity";

    // UI
    private CustomRecyclerView mLstRecentEvents;
    /**
     * Created over mLogEntries in onCreate. After changing that list in place, the code calls
     * notifyDataSetChanged rather than building a new adapter.
     */
    private LogEntriesAdapter mAdapterLogEntries;
    private ArrayList<LogEntry> mLogEntries;

    // Variables
    private DeviceModel mDevice;

    /**
     * These fields must be set before the body of onCreate runs, since it registers on mBus and
     * calls the adapter factory right away.
     */
    @Inject LogEntriesAdapterFactory logEntriesAdapterFactory;
    @Inject LogManager               mLogManager;
    @Inject Bus                      mBus;
    @Inject SystemStateManager       mSystemStateManager;
    @Inject SystemManager            mSystemManager;

    /**
     * Both stay null when no device extra was given. onSystemModelChanged only touches them while
     * mDevice is set.
     */
    private View noAlarmsHeader;
    private View detailsHeader;

    //------------------------------------------------------------------------------------------------------------------
    //   L  I  F  E  C  Y  C  L  E
    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_details);

        initToolbar();
        setToolbarBackground(R.drawable.gradient_blue);

        // Registered here and unregistered in onDestroy, so events also arrive while the activity
        // is paused or stopped.
        mBus.register(this);

        // Fetch device from intent
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // mDevice stays null when the extra is missing. The header, the loading in onResume,
            // the log updates and the menu items are then skipped.
            mDevice = extras.getParcelable(EXTRA_DEVICE);
        }

        // Initialize log entries adapter
        mLogEntries = new ArrayList<>();
        // Support icons are on and subtitles are off. Active alarms are highlighted using the
        // system state manager.
        mAdapterLogEntries = logEntriesAdapterFactory.create(mLogEntries);
        mAdapterLogEntries.showSupportIcon(true);
        mAdapterLogEntries.showSubtitle(false);
        mAdapterLogEntries.enableActiveAlarmsHighlighting(mSystemStateManager);
        // Maps the tapped row to a support page path. An alarm named "Fire" gives "/alarm/fire",
        // RSSI and temperature entries give fixed paths, and any other entry type sends an empty
        // path. The cast requires every row item to be a DeviceLogEntry.
        mAdapterLogEntries.setOnSupportCLickListener(view -> {

            final int itemPosition = mLstRecentEvents.getChildAdapterPosition(view);
            final DeviceLogEntry logEntry = (DeviceLogEntry) mAdapterLogEntries.getItem(itemPosition);
            String filePath = "";

            if (logEntry instanceof AlarmEntry) {
                filePath = "/alarm/"+((AlarmEntry) logEntry).alarmName.toLowerCase();
            } else if (logEntry instanceof RSSIEntry) {
                filePath = "/rssi";
            } else if (logEntry instanceof TemperatureEntry) {
                filePath = "/temperature";
            }

            Intent intent = new Intent(getBaseContext(), SupportActivity.class);
            intent.putExtra("path", filePath);
            startActivity(intent);

        });

        // Initialize views
        View vgNoAlarms = findViewById(R.id.no_alarms);
        mLstRecentEvents = findViewById(R.id.lst_recent_events);

        // Header
        if (mDevice != null) {
            // Inflated without a parent and handed to the decoration instead of being added to the
            // layout. Index 0 puts this decoration before the divider decoration added below.
            detailsHeader = getLayoutInflater().inflate(R.layout.view_device_details_header, null, false);
            initHeader(detailsHeader, mDevice);

            // The empty view carries its own header, so the device details stay visible when there
            // are no entries.
            noAlarmsHeader = vgNoAlarms.findViewById(R.id.header);
            initHeader(noAlarmsHeader, mDevice);

            // Add header
            DeviceDetailsHeaderDecoration headerDecoration = new DeviceDetailsHeaderDecoration(detailsHeader);
            mLstRecentEvents.addItemDecoration(headerDecoration, 0);
        }

        mLstRecentEvents.setHasFixedSize(true);
        mLstRecentEvents.setEmptyView(vgNoAlarms);
        mLstRecentEvents.setAdapter(mAdapterLogEntries);
        mLstRecentEvents.setNestedScrollingEnabled(false);
        mLstRecentEvents.setLayoutManager(new LinearLayoutManager(this));
        mLstRecentEvents.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, true, true));

    }

    /**
     * Fills a header's title and subtitle and also sets the toolbar title, so calling it for both
     * headers sets the toolbar twice with the same text. For an "mu" device only the type name is
     * shown, and the subtitle is made INVISIBLE, so it keeps its space.
     */
    private void initHeader(View view, DeviceModel device) {

        TextView txtTitle = view.findViewById(R.id.txt_title);
        TextView txtSubtitle = view.findViewById(R.id.txt_subtitle);

        setToolbarTitle(device.getDeviceTypeName(this));

        if (device.getDeviceType().equals("mu")) {

            txtTitle.setText(device.getDeviceTypeName(this));
            txtSubtitle.setVisibility(View.INVISIBLE);

        } else if (txtTitle != null) {

            StringBuilder sbTitle = new StringBuilder();
            StringBuilder sbSubtitle = new StringBuilder();

            // Example with name "Kitchen", type name "Detector" and index 3: the title is
            // "Kitchen" and the subtitle is "Detector 03 - " followed by the radio code text.
            // Without a name, the title becomes "Detector 03" and the subtitle holds only the
            // radio code text.
            if (device.getName() != null) {

                sbTitle.append(device.getName());

                sbSubtitle.append(device.getDeviceTypeName(this));
                sbSubtitle.append(" ");
                // Locale.ENGLISH keeps ASCII digits, and %02d pads to two digits, so 3 gives "03"
                // and 12 stays "12".
                sbSubtitle.append(String.format(Locale.ENGLISH, "%02d", device.getIndex()));
                sbSubtitle.append(" - ");

            } else {
                sbTitle.append(device.getDeviceTypeName(this));
                sbTitle.append(" ");
                sbTitle.append(String.format(Locale.ENGLISH, "%02d", device.getIndex()));
            }

            sbSubtitle.append(getString(R.string.radio_code, device.getRadioCode()));

            txtTitle.setText(sbTitle.toString());
            txtSubtitle.setText(sbSubtitle.toString());

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume and replaces the whole list. Entries are only loaded when both a
        // current system and the device are known.
        if (mSystemManager.getCurrentSystem() != null) {
            if (mDevice != null) {
                loadLogEntries();
            }
        }

        // Logs the screen view each time the activity resumes.
        EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), this, Screen.DEVICE_DETAILS);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
    }

    /**
     * Clears and refills the shared list, then sorts it with LogDateSorter. Unlike
     * onLogEntriesUpdated, entries no longer returned by the manager disappear.
     */
    private void loadLogEntries() {
        List<LogEntry> logEntries = mLogManager.getRecentDeviceLogEntries(mDevice.getRadioCode());
        mLogEntries.clear();
        mLogEntries.addAll(logEntries);
        Collections.sort(mLogEntries, new LogDateSorter());
        mAdapterLogEntries.notifyDataSetChanged();
    }

    /**
     * Wraps the base context with ViewPump, so view inflation in this activity passes through its
     * interceptors.
     */
    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    //------------------------------------------------------------------------------------------------------------------
    //   M E N U
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The back icon is set on every menu creation, before the device check, so it appears even
        // without a device.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        if (mDevice == null) { return true; }

        // Actuators get Edit, plus View Graph when their type is "siren". Controls and detectors
        // get Edit only. Any other device type returns early with no items.
        switch (mDevice.getDeviceType()) {

            case "actuator": {

                if ("siren".equals(mDevice.getType())) {

                    // Ids 2 and 1 do not match android.R.id.home. Their click listeners return
                    // true, which consumes the click before onOptionsItemSelected sees it.
                    MenuItem graphMenuItem = menu.add(Menu.NONE, 2, 0, "View Graph");
                    graphMenuItem.setIcon(R.drawable.ic_toolbar_graph);
                    graphMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    graphMenuItem.setOnMenuItemClickListener(menuItem -> {

                        Intent intent = new Intent(getBaseContext(), TemperatureGraphActivity.class);
                        intent.putExtra("radio_code", mDevice.getRadioCode());
                        startActivity(intent);

                        return true;

                    });
                }

                break;
            }

            case "control":
            case "detector":
                break;

            default:
                return true;

        }

        // Actuators, controls and detectors can be renamed
        MenuItem item = menu.add(Menu.NONE, 1, 0, "Edit");
        item.setIcon(R.drawable.ic_toolbar_edit);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(menuItem -> {
            showEditDeviceNameDialog();
            return true;
        });

        return true;

    }

    /**
     * Passes the current system's ids, the radio code and the present name. The dialog sends the
     * rename itself, and this screen learns the new name through onSystemModelChanged.
     */
    private void showEditDeviceNameDialog() {

        // Open dialog for editing device name.
        SystemModel system = mSystemManager.getCurrentSystem();
        FragmentManager fm = getSupportFragmentManager();
        RenameDeviceDialog dialog = RenameDeviceDialog.newInstance(system.getClientId(), system.getSystemId(), mDevice.getRadioCode(), mDevice.getName());
        dialog.show(fm, "fragment_rename_device_dialog");

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Home finishes with the activity's return transition instead of a plain finish.
            case android.R.id.home: {
                supportFinishAfterTransition();
                return true;
            }
            default: return super.onOptionsItemSelected(item);
        }

    }

    //------------------------------------------------------------------------------------------------------------------
    //   E V E N T S
    //------------------------------------------------------------------------------------------------------------------

    @Subscribe
    public void onSystemModelChanged(SystemModelChangedEvent event) {

        // Changes to systems other than the current one are ignored.
        if (!event.isCurrentSystem()) { return; }

        if (event.getUpdatedProperties().contains(SystemModel.Property.DEVICES) ||
            event.getUpdatedProperties().contains(SystemModel.Property.DEVICE))
        {

            // Update device
            if (mDevice != null) {

                // Re-reads the device by its radio code, which serves as the lookup key, so the
                // headers show the latest name.
                mDevice = mSystemManager.getDeviceByRadioCode(mDevice.getRadioCode());

                // Update header text
                TextView txtTitle = detailsHeader.findViewById(R.id.txt_title);

                // Only the titles of the list header and of the empty view's header are updated here.
                if (txtTitle != null) {
                    txtTitle.setText(mDevice.getName());
                }
                ((TextView) noAlarmsHeader.findViewById(R.id.txt_title)).setText(mDevice.getName());

            }

        }

    }

    @Subscribe
    public void onLogEntriesUpdated(LogEntriesUpdated event) {

        if (mDevice == null) { return; }

        // Update log entries (unique)
        List<LogEntry> entries = mLogManager.getRecentDeviceLogEntries(mDevice.getRadioCode());
        // Merges rather than replaces: entries already shown stay, and only entries not equal to
        // an existing one are appended. Example: with [A, B] shown and the manager returning [B,
        // C], the result is [A, B, C] before sorting.
        for (LogEntry entry : entries) {
            if (!mLogEntries.contains(entry)) {
                mLogEntries.add(entry);
            }
        }

        // Sort entries
        Collections.sort(mLogEntries, new LogDateSorter());
        mAdapterLogEntries.notifyDataSetChanged();

    }

    @Subscribe
    public void onLockApplicationEvent(LockApplicationEvent event) {
        // A lock event closes this screen whatever the device state.
        finish();
    }

}
