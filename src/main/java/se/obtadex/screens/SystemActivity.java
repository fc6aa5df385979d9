/*
 * Hosts the main screen for the current alarm system: a ViewPager whose positions 0 to 4 match
 * five bottom-navigation items, a toolbar popup for switching between systems, and the flow that
 * turns an activation request into an SMS. Tab taps and page swipes keep each other in step, and
 * every selection is passed to each registered fragment that implements OnPageSelected. Bus events
 * keep the unread badge, toolbar title and system popup current; the bus is registered at the end
 * of onCreate and unregistered in onDestroy. An activation request opens SystemPinActivity, and
 * its result becomes a token from the security manager that is sent through an SMS app to the
 * current system's number.
 */
package se.obtadex.screens;

import air.se.detectlarm.AlertAlarm.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.skoumal.fragmentback.BackFragmentHelper;

import se.obtadex.core.OnPageSelected;
import se.obtadex.core.SystemStatus;
import se.obtadex.core.activities.MainActivity;
import se.obtadex.core.api.events.UpdateMessageStateEvent;
import se.obtadex.core.events.ActivationSmsSentEvent;
import se.obtadex.core.events.CurrentSystemChangedEvent;
import se.obtadex.core.events.LockApplicationEvent;
import se.obtadex.core.events.MessagesUpdated;
import se.obtadex.core.events.SendActivationEvent;
import se.obtadex.core.events.SendCommandSmsEvent;
import se.obtadex.core.events.SwitchCurrentSystem;
import se.obtadex.core.events.SystemCreatedEvent;
import se.obtadex.core.events.SystemModelChangedEvent;
import se.obtadex.core.events.SystemRemovedEvent;
import se.obtadex.core.managers.AlarmCommand;
import se.obtadex.core.managers.CryptographyVersion;
import se.obtadex.core.managers.MessageManager;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;
import se.obtadex.core.models.MessageModel;
import se.obtadex.core.models.SystemModel;
import se.obtadex.core.models.SystemPartialModel;
import se.obtadex.firebase.Event;
import se.obtadex.firebase.EventHelper;
import se.obtadex.screens.components.SystemAdapter;
import se.obtadex.utils.DialogUtils;

public class SystemActivity extends Hilt_SystemActivity {

	private static final String TAG = SystemActivity.class.getSimpleName();

	/**
	 * Request code that onActivityResult matches to recognise the result coming back from the PIN
	 * screen.
	 */
	private static final int ENTER_SYSTEM_PIN_REQUEST = 1;

	private SystemAdapter mAdapter;

	private ViewPager mPager;

	private PopupMenu mSystemsPopup;

	private AHBottomNavigation mBottomNavigation;

	/**
	 * Maps each item in the system-switch popup to the system it stands for; filled in
	 * onCreateOptionsMenu and read on item click and when the current system changes.
	 */
	private Map<MenuItem, SystemPartialModel> mSystemMenuItems;

	/**
	 * True while the system popup is showing; set when the navigation icon opens it and cleared on
	 * dismiss or item click, so a second tap does not show it again.
	 */
	private boolean mSystemsPopupVisible;

	/**
	 * Injected fields are package-private because SystemActivity_MembersInjector writes them
	 * directly.
	 */
	@Inject
	Bus mBus;
	@Inject
	SystemManager systemManager;
	@Inject
	SystemStateManager systemStateManager;

	@Inject
	MessageManager messageManager;

	@Inject
	se.obtadex.core.managers.SecurityManager securityManager;

	/**
	 * Item order fixes the tab index: 0 system, 1 devices, 2 support, 3 messages (the index
	 * updateBadge writes to) and 4 settings, matching the pager positions handled in
	 * onPageSelected.
	 */
	private void initBottomNavigation() {
		mBottomNavigation = findViewById(R.id.bottom_navigation);

		// Create items
		AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.action_system, R.drawable.ic_system_grey, R.color.colorAccent);
		AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.action_devices, R.drawable.ic_devices_grey, R.color.colorAccent);
		AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.action_support, R.drawable.ic_support_grey, R.color.colorAccent);
		AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.action_messages, R.drawable.ic_messages, R.color.colorAccent);
		AHBottomNavigationItem item5 = new AHBottomNavigationItem(R.string.action_settings, R.drawable.ic_settings_grey, R.color.colorAccent);

		// Add items
		mBottomNavigation.addItem(item1);
		mBottomNavigation.addItem(item2);
		mBottomNavigation.addItem(item3);
		mBottomNavigation.addItem(item4);
		mBottomNavigation.addItem(item5);

		// Colors
		mBottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.colorAccent));
		mBottomNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.colorDarkGray));

		mBottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);

		mBottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {

			@Override
			public boolean onTabSelected(final int position, boolean wasSelected) {
				// Deliver callback also when the selected item is selected again.
				if (wasSelected && (mPager.getCurrentItem() == position)) {
					// Only the fragment at the tapped position is told, with true, so a page can
					// react to a re-tap of its own tab.
					SparseArray<Fragment> registeredFragments = mAdapter.getRegisteredFragments();
					for (int i = 0; i < registeredFragments.size(); i++) {
						Fragment fragment = registeredFragments.get(i);
						if (fragment instanceof OnPageSelected && i == position)
							((OnPageSelected) fragment).onPageSelected(i, true);
					}

				}

				// Prevents from switching viewPager on same item.
				if (mPager.getCurrentItem() != position) {
					mPager.setCurrentItem(position);
				}

				// Returning true lets the bar mark the tapped tab as selected.
				return true;
			}

		});
	}

	@Subscribe
	public void onUpdateMessage(UpdateMessageStateEvent event) {
		updateBadge();
	}

	@Subscribe
	public void onMessagesUpdated(MessagesUpdated event) {
		updateBadge();
	}

	/**
	 * Counts messages that are neither read nor deleted, skipping null entries, and shows the
	 * count on the messages tab; for example three messages of which one is read and one is
	 * deleted give a badge of "1". When the manager returns null the badge is left as it was.
	 */
	private void updateBadge() {
		List<MessageModel> messages = messageManager.getMessages();
		if (messages == null) return;
		int unreadMessages = 0;
		for (MessageModel message : messages) {
			if (message != null && !message.is_read() && !message.is_deleted())
				unreadMessages += 1;
		}

		// No unread messages gives an empty string rather than "0".
		String badge = unreadMessages != 0 ? String.valueOf(unreadMessages) : "";
		mBottomNavigation.setNotification(badge, 3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shows an alert dialog each time the shared dialog LiveData emits; observing with this
		// activity as lifecycle owner ties the observation to its lifetime.
		DialogUtils.INSTANCE.getDialogLivedata().observe(this, errorDialogBase -> {
			DialogUtils.INSTANCE.createAlertDialog(SystemActivity.this, errorDialogBase.getTitle(), errorDialogBase.getMessage(), errorDialogBase.getPositiveText(), errorDialogBase.getPositiveAction()).show();
		});

		setContentView(R.layout.activity_system);
		initToolbar();

		// The bar is set up before the pager because the page listener calls mBottomNavigation as
		// soon as the pager lays out.
		initBottomNavigation();

		mSystemMenuItems = new HashMap<>();

		mAdapter = new SystemAdapter(getSupportFragmentManager());

		mPager = findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Starts true and is cleared by the first onPageScrolled, so the selection below is
			// delivered only once per listener.
			public boolean mFirstLayout = true;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Deliver the first selection once the pager has laid out.
				if (mFirstLayout) {
					mFirstLayout = false;
					onPageSelected(position);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Each registered fragment implementing OnPageSelected learns whether it is the
				// page now shown, so pages can start or stop work as they come into view.
				SparseArray<Fragment> registeredFragments = mAdapter.getRegisteredFragments();
				for (int i = 0; i < registeredFragments.size(); i++) {
					Fragment fragment = registeredFragments.get(i);
					if (fragment instanceof OnPageSelected)
						((OnPageSelected) fragment).onPageSelected(i, i == position);
				}
				// Page 0 shows the current system's name and id; every other page gets the blue
				// gradient and a fixed title.
				if (position == 0) {
					setSystemToolbarTitle();
				} else {
					setToolbarBackground(R.drawable.gradient_blue);
					if (position == 1) {
						setToolbarTitle(getString(R.string.action_devices));
					} else if (position == 2) {
						setToolbarTitle(getString(R.string.action_support));
					} else if (position == 3) {
						setToolbarTitle(getString(R.string.action_messages));
					} else if (position == 4) {
						setToolbarTitle(getString(R.string.action_settings));
					}
				}
				// Keeps the bottom bar in step with swipes; passing false keeps the tab listener
				// from being called, so it does not loop back into onTabSelected.
				mBottomNavigation.setCurrentItem(position, false);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mPager.setCurrentItem(0);
		// Keeps up to four pages on each side of the current one alive, which for positions 0 to 4
		// covers them all, so their fragments stay registered for the selection loop.
		mPager.setOffscreenPageLimit(4);

		// With no current system there is nothing to show, so control goes to MainActivity and
		// this activity finishes.
		if (systemManager.getCurrentSystem() != null) {
			setSystemToolbarTitle();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

		// Anchored to the toolbar; its items are filled in onCreateOptionsMenu.
		mSystemsPopup = new PopupMenu(new ContextThemeWrapper(this, R.style.AppTheme_PopupTheme), toolbar, Gravity.TOP);
		mSystemsPopup.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				mSystemsPopupVisible = false;
			}
		});
		mSystemsPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				mSystemsPopupVisible = false;
				// Looks up the system behind the clicked item and posts a request over the bus to
				// make it current.
				SystemPartialModel partial = mSystemMenuItems.get(item);
				mBus.post(new SwitchCurrentSystem(partial.getClientId(), partial.getSystemId()));
				return false;
			}
		});

		// Registering last means subscribers only run once the views, adapter and popup they touch
		// exist.
		mBus.register(this);

		systemManager.refreshMessages();
	}

	@Override
	protected void onDestroy() {
		// Clears the tab listener and leaves the bus so neither source calls back into a destroyed
		// activity.
		mBottomNavigation.setOnTabSelectedListener(null);
		mBus.unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (systemManager.getSystems().size() > 1) {
			toolbar.setNavigationIcon(R.drawable.ic_toolbar_change_system);
			Menu popupMenu = mSystemsPopup.getMenu();
			popupMenu.clear();
			SystemModel currentSystem = systemManager.getCurrentSystem();
			for (SystemPartialModel item : systemManager.getSystems().values()) {
				MenuItem menuItem = popupMenu.add(Menu.NONE, Menu.NONE, Menu.NONE, item.getName());
				menuItem.setCheckable(true);
				if (currentSystem != null && currentSystem.getClientId().equals(item.getClientId()))
					menuItem.setChecked(true);
				mSystemMenuItems.put(menuItem, item);
			}
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSystemsPopupVisible) return;
					mSystemsPopupVisible = true;
					mSystemsPopup.show();
				}
			});
		} else {
			toolbar.setNavigationIcon(null);
			toolbar.setNavigationOnClickListener(null);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		if(!BackFragmentHelper.fireOnBackPressedEvent(this)) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
		}
	}

	@Subscribe
	public void onSystemModelChanged(SystemModelChangedEvent event) {
		// Only a name change of the current system matters, and only on page 0, since the other
		// pages show fixed titles.
		if (event.isCurrentSystem() && event.getUpdatedProperties().contains(SystemModel.Property.NAME) && mPager.getCurrentItem() == 0) {
			setSystemToolbarTitle();
		}
	}

	@Subscribe
	public void onSendActivationSmsEvent(SendActivationEvent event) {
		Intent enterPinIntent = new Intent(SystemActivity.this, SystemPinActivity.class);
		if (event.getCommand() instanceof AlarmCommand.OnOff) {
			enterPinIntent.putExtra("status", ((AlarmCommand.OnOff) event.getCommand()).getStatus());
		}
		enterPinIntent.putExtra("systemUserId", systemManager.getCurrentSystem().getSystemUserId());
		enterPinIntent.putExtra("command", event.getCommand());
		enterPinIntent.putExtra("version", event.getVersion());
		enterPinIntent.putExtra("crypto", event.getCryptographyVersion());
		startActivityForResult(enterPinIntent, ENTER_SYSTEM_PIN_REQUEST);
	}

	@Subscribe
	public void onSendCommandSmsEvent(SendCommandSmsEvent event) {
		sendSMS(event.getToken());
	}

	@Subscribe
	public void onCurrentSystemChanged(CurrentSystemChangedEvent event) {
		setSystemToolbarTitle();
		systemManager.refreshMessages();

		Long systemsAmount = (long) systemManager.getSystems().size();
		EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SYSTEM, Event.Action.CHANGE, systemsAmount);

		// Checks only the popup items whose client id equals the new system's and unchecks the
		// rest.
		for (Map.Entry<MenuItem, SystemPartialModel> entry : mSystemMenuItems.entrySet()) {
			MenuItem item = entry.getKey();
			if (entry.getValue().getClientId().equals(event.getClientId())) {
				item.setChecked(true);
			} else {
				item.setChecked(false);
			}
		}
	}

	@Subscribe
	public void onSystemCreated(SystemCreatedEvent event) {
		invalidateOptionsMenu();
	}

	@Subscribe
	public void onSystemRemoved(SystemRemovedEvent event) {
		invalidateOptionsMenu();
	}

	@Subscribe
	public void onLockApplication(LockApplicationEvent event) {
		this.finish();
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case ENTER_SYSTEM_PIN_REQUEST:
				if (resultCode == RESULT_OK) {

					Bundle bundle = data.getExtras();
					SystemStatus status = (SystemStatus) bundle.getSerializable("status");
					String pinCode = bundle.getString("pinCode");
					// Status is null for commands other than on/off, and then the pending status
					// is left unchanged.
					if (status != null)
						systemStateManager.setPendingStatus(status);

					int version = bundle.getInt("version");
					int systemUserId = bundle.getInt("systemUserId");
					AlarmCommand command = (AlarmCommand) bundle.getSerializable("command");
					CryptographyVersion cryptographyVersion = (CryptographyVersion) bundle.getSerializable(
						"crypto");

					String token = securityManager.generateAlarmToken(systemUserId, pinCode, command,
						version, cryptographyVersion
					);
					sendSMS(token);
					mBus.post(new SendActivationEvent.Success(status));
					mBus.post(new ActivationSmsSentEvent());
				}
				break;
			default:
				// Unknown or unhandled requestCode.
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens an SMS app addressed to phone with the token as message body; if no app can handle the
	 * intent, an Error activation event is posted instead of throwing.
	 */
	private void sendSms(String token, String phone) {

		Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
		smsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		smsIntent.setData(Uri.parse("smsto:" + phone));  // This ensures only SMS apps respond
		smsIntent.putExtra("sms_body", token);

		// Ask the SMS app to close once the message is sent.
		smsIntent.putExtra("exit_on_sent", true);

		try {
			startActivity(smsIntent);
		} catch (ActivityNotFoundException ex) {
			// handle no apps exception
			mBus.post(new SendActivationEvent.Error());
		}

	}

	/**
	 * The destination is the MSISDN of whichever system is current at the time of sending.
	 */
	private void sendSMS(String token) {
		SystemModel system = systemManager.getCurrentSystem();
		this.sendSms(token, system.getMsisdn());
	}

	/**
	 * Title is the system's name and subtitle its id label; with no current system the toolbar
	 * keeps its previous text.
	 */
	private void setSystemToolbarTitle() {
		SystemModel model = systemManager.getCurrentSystem();
		if (model != null) {
			String name = model.getName();
			setToolbarTitle(name, getString(R.string.system_id_label, model.getSystemId()));
		}
	}
}
