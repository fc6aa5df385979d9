/*
 * Handles one registration request. It reads client, system and key extras from the intent and
 * loads the stored FCM token. Based on the listeners saved for the system key, it posts either a
 * register or an unregister event on the bus, then subscribes to each fixed topic. Without a
 * stored token nothing happens, and a failure at any step is logged and dropped.
 */
package se.obtadex.service;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import se.obtadex.core.api.events.RegisterFcmTokenEvent;
import se.obtadex.core.api.events.UnregisterFcmTokenEvent;
import se.obtadex.core.managers.FcmPreferences;
import se.obtadex.core.managers.NotificationsPreferences;

public class RegistrationIntentService extends Hilt_RegistrationIntentService {

    private static final String TAG = "RegistrationIntentService";

    /**
     * Topic names without the /topics/ prefix; subscribeTopics adds it, so global becomes
     * /topics/global.
     */
    private static final String[] TOPICS = {"global"};

    /**
     * Package-visible so RegistrationIntentService_MembersInjector can assign them; they are null
     * until injection has run.
     */
    @Inject NotificationsPreferences notificationsPreferences;
    @Inject FcmPreferences fcmPreferences;
    @Inject Bus bus;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getStringExtra returns null for an absent extra, and these nulls are passed on into the
        // posted events unchanged.
        String clientId = intent.getStringExtra("clientId");
        String systemId = intent.getStringExtra("systemId");
        String systemKey = intent.getStringExtra("systemKey");

        // A missing token returns early, so no event is posted and no topic is subscribed.
        String token = fcmPreferences.getToken();

        if (token == null)
            return;

        try {

            // Both steps share one try block, so if posting the event throws, the topic
            // subscription is skipped.
            sendRegistrationToServer(clientId, systemId, systemKey, token);

            // Subscribe to topic channels
            subscribeTopics(token);

        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token/settings refresh", e);
        }
    }

    /**
     * Posts a register event for the stored notification listeners of the system
     * (all default listeners if none are stored), or an unregister event if the
     * stored set is empty.
     */
    private void sendRegistrationToServer(String clientId, String systemId, String systemKey, String token) {
        Set<String> listeners = notificationsPreferences.getNotificationListeners(systemKey);

        // A missing set falls back to three defaults. An empty stored set is kept as is and leads
        // to an unregister event instead.
        if (listeners == null) {
            listeners = new HashSet<>();
            listeners.add("activation");
            listeners.add("alarm");
            listeners.add("temperature");
        }

        if (listeners.size() > 0) {
            bus.post(new RegisterFcmTokenEvent(clientId, systemId, token, listeners));
        } else {
            // unsubscribe
            bus.post(new UnregisterFcmTokenEvent(clientId, systemId, token));
        }
    }

    /**
     * Subscribe to the topics defined by the TOPICS constant.
     */
    private void subscribeTopics(String token) throws IOException {
        for (String topic : TOPICS) {
            // subscribeToTopic returns a task that is not waited on here, so this loop does not
            // see whether the subscription succeeds.
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + topic);
        }
    }

}
