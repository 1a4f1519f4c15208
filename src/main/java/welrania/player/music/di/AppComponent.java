package welrania.player.music.di;

import welrania.player.music.About;
import welrania.player.music.AdMobActivity;
import welrania.player.music.BaseActivity;
import welrania.player.music.DownloadService;
import welrania.player.music.MainActivity;
import welrania.player.music.SettingsActivity;
import welrania.player.music.SplashActivity;
import welrania.player.music.adapter.PlaylistAdapter;
import welrania.player.music.adapter.SongListAdapter;
import welrania.player.music.dialog.AddToPlaylistDialog;
import welrania.player.music.dialog.DeleteConfirmDialog;
import welrania.player.music.dialog.EditDialog;
import welrania.player.music.dialog.OptionsDialog;
import welrania.player.music.dialog.RatingDialog;
import welrania.player.music.fetch.FlickrImageSearch;
import welrania.player.music.fetch.MessageService;
import welrania.player.music.fetch.VkSearcher;
import welrania.player.music.fetch.YoutubeFetcher;
import welrania.player.music.fragments.BaseSwipeFragment;
import welrania.player.music.fragments.GeneralPreferenceFragment;
import welrania.player.music.fragments.MiniNowPlayingFragment;
import welrania.player.music.fragments.NowPlayingFragment;
import welrania.player.music.fragments.PlaylistListFragment;
import welrania.player.music.fragments.PlaylistPageFragment;
import welrania.player.music.fragments.SimpleSongListFragment;
import welrania.player.music.fragments.SongListFragment;
import welrania.player.music.fragments.RecentSongsFragment;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.player.ArtworkCache;
import welrania.player.music.player.MusicPlayer;
import welrania.player.music.player.PlaybackQueue;
import welrania.player.music.player.PlayerController;
import welrania.player.music.player.PlayerNotification;
import welrania.player.music.player.PlayerService;
import welrania.player.music.player.PlaylistManager;
import welrania.player.music.viewmodel.BaseActivityViewModel;
import welrania.player.music.viewmodel.BasePlaylistViewModel;
import welrania.player.music.viewmodel.BaseSongViewModel;
import welrania.player.music.viewmodel.MiniNowPlayingViewModel;
import welrania.player.music.viewmodel.PlaylistPageViewModel;

public interface AppComponent {
  // classes that request injection
  void inject(About target);
  void inject(AdMobActivity target);
  void inject(DownloadService target);
  void inject(MainActivity target);
  void inject(SettingsActivity target);
  void inject(SplashActivity target);

  void inject(SongListAdapter target);
  void inject(PlaylistAdapter target);

  void inject(SongViewModel target);
  void inject(PlaylistViewModel target);

  void inject(DeleteConfirmDialog dialog);
  void inject(OptionsDialog optionsDialog);
  void inject(EditDialog dialog);
  void inject(AddToPlaylistDialog dialog);
  void inject(RatingDialog ratingDialog);

  void inject(BaseActivity target);
  void inject(FlickrImageSearch target);
  void inject(MessageService target);
  void inject(VkSearcher target);
  void inject(YoutubeFetcher target);

  void inject(GeneralPreferenceFragment target);
  void inject(MiniNowPlayingFragment target);
  void inject(NowPlayingFragment target);
  void inject(BaseSwipeFragment target);
  void inject(SongListFragment target);
  void inject(PlaylistListFragment target);
  void inject(PlaylistPageFragment target);
  void inject(RecentSongsFragment target);
  void inject(SimpleSongListFragment fragment);

  void inject(PlayerService target);
  void inject(ArtworkCache target);
  void inject(PlayerNotification target);
  void inject(MusicPlayer target);
  void inject(PlayerController target);
  void inject(PlaylistManager target);
  void inject(PlaybackQueue target);

  void inject(BaseActivityViewModel target);
  void inject(BasePlaylistViewModel target);
  void inject(BaseSongViewModel target);
  void inject(MiniNowPlayingViewModel target);
  void inject(PlaylistPageViewModel target);
}
