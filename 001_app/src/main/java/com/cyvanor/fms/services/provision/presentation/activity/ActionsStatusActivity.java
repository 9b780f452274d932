/*
 * Shows a growing list of action results: each ActionResultEvent posted on the EventBus is
 * appended on the main thread, and the list view is then refreshed.
 */
package com.cyvanor.fms.services.provision.presentation.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvanor.fms.R;

import java.util.ArrayList;
import java.util.List;

import adapter.ActionStatusAdapter;

import events.ActionResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActionsStatusActivity extends AppCompatActivity {
    private ActionStatusAdapter adapter;

    /**
     * Handed to the adapter at creation; events are only ever appended, in arrival order, before
     * the adapter is notified.
     */
    private List<ActionResultEvent> statusEvents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actions_status);
        ListView listView = findViewById(R.id.actions_list_view);
        adapter =
                new ActionStatusAdapter(this, statusEvents);
        listView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionResultEvent event) {
        statusEvents.add(event);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The activity is subscribed only between onResume and onPause, so events posted while the
        // screen is paused are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
