package welrania.player.music.di;

import welrania.player.music.fetch.MessageService;
import welrania.player.music.player.MusicPlayer;
import welrania.player.music.player.PlayerController;
import welrania.player.music.player.PlayerNotification;
import welrania.player.music.player.PlaylistManager;

public class PlayerModule {
    public PlaylistManager providePlaylistManager() {
        return new PlaylistManager();
    }

    public MusicPlayer provideMusicPlayer() {
        return new MusicPlayer();
    }

    public PlayerController providePlayerController() {
        return new PlayerController();
    }

    public PlayerNotification providePlayerNotification() {
        return new PlayerNotification();
    }

    public MessageService provideMessageService() {
        return new MessageService();
    }
}
