/*
 * Hosts the settings screen for the system given by the "clientId" intent extra. It shows
 * SystemSettingsFragment for that system and keeps the toolbar title in step with the system's
 * name. The activity registers on the bus in onCreate and unregisters in onDestroy. Between those
 * two calls it reacts to name changes for its own client and to lock events, which close it. If
 * the system manager has no system for the id, the activity removes that id and finishes without
 * showing the fragment.
 */
package se.obtadex.screens.settings.system;

import air.se.detectlarm.AlertAlarm.R;

import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import se.obtadex.core.events.LockApplicationEvent;
import se.obtadex.core.events.SystemModelChangedEvent;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.models.SystemModel;
import se.obtadex.core.models.SystemPartialModel;

public class SystemSettingsActivity extends Hilt_SystemSettingsActivity {

    private String mClientId;

    @Inject Bus mBus;
    @Inject SystemManager systemManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarBackground(R.drawable.gradient_blue);
        // Registration comes before the branch that may call finish. onDestroy still runs after
        // finish, so the unregister there always pairs with this call.
        mBus.register(this);

        mClientId = getIntent().getStringExtra("clientId");

        SystemPartialModel systemModel = systemManager.getSystem(mClientId);
        if (systemModel != null) {
            setToolbarTitle(systemModel.getName());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, SystemSettingsFragment.newInstance(mClientId))
                    .commit();
        } else {
            // Unknown system: drop it and close the screen
            systemManager.removeSystem(mClientId);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
    }

    @Subscribe
    public void onSystemModelChanged(SystemModelChangedEvent event) {
        // Both conditions must hold. An event for another client, or one for this client that did
        // not change the name, leaves the title as it is.
        if(event.getClientId().equals(mClientId) && event.getUpdatedProperties().contains(SystemModel.Property.NAME)){
            setToolbarTitle(event.getSystem().getName());
        }
    }

    @Subscribe
    public void onLockApplicationEvent(LockApplicationEvent event) {
        // Any lock event closes the screen, whatever client it concerns.
        finish();
    }
}
