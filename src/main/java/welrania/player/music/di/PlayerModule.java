package welrania.player.music.di;

import welrania.player.music.fetch.MessageService;
import welrania.player.music.player.MusicPlayer;
import welrania.player.music.player.PlayerController;
import welrania.player.music.player.PlayerNotification;
import welrania.player.music.player.PlaylistManager;

public class PlayerModule {
    public PlaylistManager provideAudioEngine() {
        return new PlaylistManager();
    }

    public MusicPlayer provideQueue() {
        return new MusicPlayer();
    }

    public PlayerController provideEqualizer() {
        return new PlayerController();
    }

    public PlayerNotification provideMediaSession() {
        return new PlayerNotification();
    }

    public MessageService provideMessageService() {
        return new MessageService();
    }
}
