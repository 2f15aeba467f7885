/*
 * Feeds a list of push notification toggles, one row per Notification with its title and an on/off
 * switch. The fragment supplies data through setNotifications, and the count stays 0 until then.
 * Flipping a switch calls back into the fragment's setNotificationEnabled. The isBinding flag
 * stops setChecked during row binding from being reported as a user change.
 */
package com.spotify.mobile.android.ui.fragments;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.spotify.mobile.android.ui.R;
import com.spotify.mobile.android.ui.fragments.PushNotificationSettingsFragment.Notification;

import java.util.Collection;

final class PushNotificationAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private Notification[] notifications = null;
    /**
     * True only while getView writes values into a row, so that onCheckedChanged can ignore
     * changes the adapter makes itself.
     */
    private boolean isBinding;
    final PushNotificationSettingsFragment fragment;

    public PushNotificationAdapter(PushNotificationSettingsFragment fragment,
            Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public Notification[] getNotifications() {
        return notifications;
    }

    @Override
    public int getCount() {
        return notifications == null ? 0 : notifications.length;
    }

    @Override
    public Object getItem(int position) {
        return notifications[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setNotifications(Collection<Notification> notifications) {
        // Copies the collection into an array in iteration order. Positions follow that order.
        this.notifications = notifications.toArray(
                new Notification[notifications.size()]);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Pair<TextView, ToggleButton> holder;
        // The listener is attached once when a row is inflated. Recycled rows reuse it through the
        // Pair holder kept in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_push_notification_toggle, parent, false);
            TextView title = (TextView)view.findViewById(R.id.title);
            ToggleButton toggle = (ToggleButton)view.findViewById(R.id.toggle);
            toggle.setOnCheckedChangeListener(this);
            holder = Pair.create(title, toggle);
            view.setTag(holder);
        } else {
            holder = (Pair<TextView, ToggleButton>) view.getTag();
        }

        Notification notification = notifications[position];
        isBinding = true;
        holder.first.setText(notification.title);
        // enabled is an int, so any non-zero value shows as on.
        holder.second.setChecked(notification.enabled != 0);
        // The toggle's tag carries its current Notification, so onCheckedChanged knows which one
        // changed after the row is recycled.
        holder.second.setTag(notification);
        isBinding = false;

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!isBinding) {
            Notification notification =
                    (Notification) buttonView.getTag();
            fragment.setNotificationEnabled(notification, isChecked);
        }
    }
}
