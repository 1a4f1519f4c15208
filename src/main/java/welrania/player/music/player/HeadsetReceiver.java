/*
 * Turns headset broadcasts into playback states on the service's store, where PlayerService's
 * listener applies them like any transport control. The constructor registers the receiver on the
 * service for the plug and noisy actions, and PlayerService.onDestroy unregisters it.
 */
package welrania.player.music.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.media.session.PlaybackStateCompat;

import welrania.player.music.util.Logger;

/**
 * A receiver for headset updates that pauses or resumes the
 * accompanying playback.
 */

public class HeadsetReceiver extends BroadcastReceiver {

    /**
     * Supplies store and preferences, and is the context the receiver is registered on.
     */
    private PlayerService service;

    public HeadsetReceiver(final PlayerService service) {
        this.service = service;

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        this.service.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (action == null) {
            return;
        }
        switch (action) {

            case Intent.ACTION_HEADSET_PLUG:
                Logger.logDebug(this, "ACTION_HEADSET_PLUG " + action);

                // The plug broadcast's "state" extra is 0 when unplugged and 1 when plugged; a
                // missing extra reads as -1 and falls to default without any change.
                final int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        // Unplugging pauses no matter what the preferences say.
                        this.service.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                        break;
                    case 1:
                        // Plugging in resumes playback only when preferences.isResumeOnPlug()
                        // returns true.
                        if (this.service.preferences.isResumeOnPlug()) {
                            this.service.store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                // Pause playback if the device is now using an
                // external speaker
                this.service.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                Logger.logDebug(this, "ACTION_AUDIO_BECOMING_NOISY " + action);
                break;
            default:
        }
    }
}
