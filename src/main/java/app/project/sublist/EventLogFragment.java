/*
 * Keeps a fragment subscribed to the default EventBus while its view exists, logs each String
 * event on the main thread and passes it to handleEventMessage for subclasses.
 */
package app.project.sublist;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理EventBus事件的基类Fragment
 */
public class EventLogFragment extends Fragment {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so a recreated view registers once again.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        Log.i("onEventMainThread", event);
        handleEventMessage(event);
    }

    public void handleEventMessage(String event) {
        // serves as custom implement by subclass
    }
}
