/*
 * Shows the current system's devices in a sorted list and opens device details or the battery
 * order screen on tap. It also reacts to bus events about device refreshes and battery orders.
 * invalidateDeviceList refills the mDevices list that the adapter was given at creation, and
 * decides whether the order button shows. The fragment receives bus events only between onResume
 * and onPause. mPageSelected, set through onPageSelected, decides whether the refresh menu item is
 * added.
 */
package se.obtadex.screens.devices;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import se.obtadex.core.OnPageSelected;
import se.obtadex.core.api.events.GetSystemDevicesErrorEvent;
import se.obtadex.core.api.events.GetSystemDevicesEvent;
import se.obtadex.core.api.events.GetSystemDevicesSuccessEvent;
import se.obtadex.core.api.events.OrderBatteriesErrorEvent;
import se.obtadex.core.api.events.OrderBatteriesSuccessEvent;
import se.obtadex.core.events.SystemModelChangedEvent;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.models.DeviceModel;
import se.obtadex.core.models.SystemModel;
import se.obtadex.core.models.SystemStateModel;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.log.model.AlarmEntry;
import se.obtadex.screens.battery.BatteryOrderActivity;
import se.obtadex.screens.devices.components.DeviceListSorter;
import se.obtadex.screens.devices.components.DevicesAdapter;
import se.obtadex.screens.devices.components.DevicesAdapterFactory;
import se.obtadex.screens.devices.details.DeviceDetailsActivity;
import se.obtadex.utils.DialogUtils;
import se.obtadex.utils.NetworkUtils;
import se.obtadex.widgets.DividerItemDecoration;
import se.obtadex.widgets.LoadingButton;

public class DevicesFragment extends Hilt_DevicesFragment implements DevicesAdapter.OnDeviceClicked, OnPageSelected
{
    private static final String TAG = "DevicesFragment";

    @Inject
    Bus mBus;
    @Inject
    SystemManager mSystemManager;
    @Inject
    NetworkUtils networkUtils;
    @Inject
    DevicesAdapterFactory devicesAdapterFactory;

    private DevicesAdapter mAdapter;
    private RecyclerView mLstDevices;
    private LoadingButton mOrderBatteriesButton;

    /**
     * This is the same list instance the adapter receives in onCreateView. It is cleared and
     * refilled rather than replaced, so the adapter keeps seeing the current contents.
     */
    private List<DeviceModel> mDevices;
    /**
     * Created lazily when a device fetch starts and set back to null when it succeeds or fails, so
     * the next fetch builds a fresh dialog.
     */
    private AlertDialog mUpdatingDialog;
    /**
     * Stays false until onPageSelected reports this tab visible.
     */
    private boolean mPageSelected;

    public static DevicesFragment newInstance()
    {
        return new DevicesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_system_devices, container, false);

        mDevices = new ArrayList<>();

        mAdapter = devicesAdapterFactory.create(getContext(), mDevices);
        mAdapter.setOnDeviceClicked(this);

        mLstDevices = view.findViewById(R.id.lst_devices);
        mLstDevices.setLayoutManager(new LinearLayoutManager(getContext()));
        mLstDevices.setNestedScrollingEnabled(false);
        mLstDevices.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, false, true));
        mLstDevices.setAdapter(mAdapter);

        mOrderBatteriesButton = view.findViewById(R.id.btn_order_batteries_button);
        mOrderBatteriesButton.setLoadingText(getString(R.string.sending));
        mOrderBatteriesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getContext(), BatteryOrderActivity.class);
                startActivity(intent);
            }
        });

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The refresh item is added only while this tab is the selected page; otherwise the menu
        // is left to the default handling.
        if(!mPageSelected) {
            super.onCreateOptionsMenu(menu, inflater);
            return;
        }

        MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.action_refresh);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setIcon(R.drawable.ic_toolbar_refresh);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                mSystemManager.refreshDevices();
                // Returning false leaves the click unconsumed, so the usual options-item handlers
                // may still receive it.
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The list is rebuilt before registering because the fragment is unregistered while paused
        // and misses any model-change events posted then.
        invalidateDeviceList();

        mBus.register(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Once unregistered, no success or error event can arrive to close the progress dialog, so
        // any open dialog is dismissed here.
        mBus.unregister(this);

        if (mUpdatingDialog != null && mUpdatingDialog.isShowing()) {
            mUpdatingDialog.dismiss();
        }
    }

    @Subscribe
    public void onSystemModelChanged(SystemModelChangedEvent event)
    {
        // Only changes to the current system that touch the DEVICE or DEVICES property trigger a
        // rebuild; all other updates are ignored.
        if (event.isCurrentSystem() && (event.getUpdatedProperties().contains(SystemModel.Property.DEVICE) || event.getUpdatedProperties().contains(SystemModel.Property.DEVICES))) {
            invalidateDeviceList();
        }
    }

    @Override
    public void onDeviceClicked(View view, int position)
    {
        // position indexes mDevices directly, which matches the rows shown because the adapter
        // holds the same list.
        DeviceModel device = mDevices.get(position);

        Intent intent = new Intent(getContext(), DeviceDetailsActivity.class);
        intent.putExtra("extraDevice", device);
        startActivity(intent);
    }

    private void invalidateDeviceList()
    {
        SystemStateModel systemState = mSystemManager.getCurrentSystem().getState();

        boolean showOrderBatteries = false;

        // The button shows if any alarm name contains "batt" in any case; for example, "Low
        // Battery" lowercases to "low battery" and matches. A null state or an empty entry list
        // hides the button.
        if (systemState != null && systemState.getAlarmEntries().size() > 0) {
            for (AlarmEntry entry : systemState.getAlarmEntries()) {
                if (entry.alarmName.toLowerCase().contains("batt")) {
                    showOrderBatteries = true;
                    break;
                }
            }
        }

        if (showOrderBatteries) {
            mOrderBatteriesButton.setVisibility(View.VISIBLE);
        } else {
            mOrderBatteriesButton.setVisibility(View.GONE);
        }

        List<DeviceModel> devices = mSystemManager.getSystemDevices();
        // The list returned by the manager is sorted in place before its items are copied into
        // mDevices.
        Collections.sort(devices, new DeviceListSorter());

        mDevices.clear();
        mDevices.addAll(devices);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageSelected(int position, boolean visible)
    {
        // The visibility flag is stored for onCreateOptionsMenu, and the screen is logged to
        // analytics only when the tab becomes visible.
        mPageSelected = visible;

        if (visible) {
            EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.DEVICES);
        }
    }

    @Subscribe
    public void onOrderBatteriesSuccess(OrderBatteriesSuccessEvent event)
    {
        // A successful order clears the loading state and hides the button, until the next
        // invalidateDeviceList recalculates visibility from the alarm entries.
        mOrderBatteriesButton.setLoading(false);
        mOrderBatteriesButton.setVisibility(View.GONE);
    }

    @Subscribe
    public void onGetSystemDevices(GetSystemDevicesEvent event)
    {
        // Events may arrive while the fragment has no activity, and then neither a Snackbar nor a
        // dialog can be shown.
        if (getActivity() == null) {
            return;
        }

        // With no network, a short Snackbar is shown instead and no progress dialog is opened.
        if (!networkUtils.isNetworkAvailable()) {
            // Show Snackbar message
            View view = getView();

            if (view != null && getContext() != null) {
                Snackbar snackbar = Snackbar.make(view, getContext().getString(R.string.api_error_no_connection), Snackbar.LENGTH_SHORT);
                snackbar.show();
            }

            return;
        }

        // An existing dialog is reused if a previous fetch has not yet been closed by a success or
        // error event.
        if (mUpdatingDialog == null) {
            mUpdatingDialog = DialogUtils.INSTANCE.progressDialog(getActivity(), R.string.updating);
        }

        mUpdatingDialog.show();

    }

    @Subscribe
    public void onGetSystemDevicesSuccess(GetSystemDevicesSuccessEvent event)
    {
        // Clearing the reference after dismissing ensures a later fetch creates a new dialog
        // rather than reshowing this one.
        if (mUpdatingDialog != null) {
            mUpdatingDialog.dismiss();
            mUpdatingDialog = null;
        }
    }

    @Subscribe
    public void onGetSystemDevicesError(GetSystemDevicesErrorEvent event)
    {
        if (mUpdatingDialog != null) {
            mUpdatingDialog.dismiss();
            mUpdatingDialog = null;
        }
    }

    @Subscribe
    public void onOrderBatteriesError(OrderBatteriesErrorEvent event)
    {
        // Unlike the success path, the button stays visible here; the event's message is shown in
        // a long Snackbar only when the view exists.
        mOrderBatteriesButton.setLoading(false);

        if (getView() != null) {
            Snackbar snackbar = Snackbar.make(getView(), event.getMessage(), Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

}
