/*
 * Builds one object graph from an AppModule plus player and search modules, then fills the fields
 * of activities, services, fragments, dialogs, adapters and model objects when asked. The Builder
 * checks its modules and passes them to the constructor, which runs initialize once. Initialize
 * wraps each factory in DoubleCheck, so every provider field returns one shared object for the
 * life of the component. Each public inject method hands its argument to a private helper. That
 * helper calls static injector setters with values read from those shared providers.
 */
package welrania.player.music.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import welrania.player.music.AboutInjector;
import welrania.player.music.About;
import welrania.player.music.AdManager;
import welrania.player.music.AdMobActivity;
import welrania.player.music.AdMobActivityInjector;
import welrania.player.music.BaseActivity;
import welrania.player.music.BaseActivityInjector;
import welrania.player.music.DownloadService;
import welrania.player.music.DownloadServiceInjector;
import welrania.player.music.MainActivity;
import welrania.player.music.MainActivityInjector;
import welrania.player.music.SettingsActivity;
import welrania.player.music.SettingsActivityInjector;
import welrania.player.music.SplashActivity;
import welrania.player.music.SplashActivityInjector;
import welrania.player.music.adapter.PlaylistAdapter;
import welrania.player.music.adapter.PlaylistAdapterInjector;
import welrania.player.music.adapter.SongListAdapter;
import welrania.player.music.adapter.SongListAdapterInjector;
import welrania.player.music.dialog.AddToPlaylistDialog;
import welrania.player.music.dialog.AddToPlaylistInjector;
import welrania.player.music.dialog.DeleteConfirmDialog;
import welrania.player.music.dialog.DeleteConfirmDialogInjector;
import welrania.player.music.dialog.EditDialog;
import welrania.player.music.dialog.EditDialogInjector;
import welrania.player.music.dialog.OptionsDialog;
import welrania.player.music.dialog.RatingDialog;
import welrania.player.music.dialog.RatingDialogInjector;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PlaylistViewModelInjector;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.SongViewModelInjector;
import welrania.player.music.event.ThemeHelper;
import welrania.player.music.event.ViewState;
import welrania.player.music.fetch.FlickrImageSearch;
import welrania.player.music.fetch.FlickrSearchInjector;
import welrania.player.music.fetch.HttpSearchClient;
import welrania.player.music.fetch.ImageLinkFinder;
import welrania.player.music.fetch.MessageService;
import welrania.player.music.fetch.MessageServiceInjector;
import welrania.player.music.fetch.VkSearcher;
import welrania.player.music.fetch.VkSearcherInjector;
import welrania.player.music.fetch.YoutubeFetcher;
import welrania.player.music.fetch.YoutubeFetcherInjector;
import welrania.player.music.fragments.BaseSwipeFragment;
import welrania.player.music.fragments.BaseSwipeFragmentInjector;
import welrania.player.music.fragments.GeneralPreferenceFragment;
import welrania.player.music.fragments.GeneralPreferenceFragmentInjector;
import welrania.player.music.fragments.MiniNowPlayingFragment;
import welrania.player.music.fragments.MiniNowPlayingFragmentInjector;
import welrania.player.music.fragments.NowPlayingFragment;
import welrania.player.music.fragments.NowPlayingFragmentInjector;
import welrania.player.music.fragments.PlaylistListFragment;
import welrania.player.music.fragments.PlaylistListFragmentInjector;
import welrania.player.music.fragments.PlaylistPageFragment;
import welrania.player.music.fragments.PlaylistPageFragmentInjector;
import welrania.player.music.fragments.SimpleSongListFragment;
import welrania.player.music.fragments.SimpleSongListFragmentInjector;
import welrania.player.music.fragments.SongListFragment;
import welrania.player.music.fragments.RecentSongsFragment;
import welrania.player.music.fragments.SongListFragmentInjector;
import welrania.player.music.fragments.RecentSongsFragmentInjector;
import welrania.player.music.player.ArtworkCache;
import welrania.player.music.player.ArtworkCacheInjector;
import welrania.player.music.player.MusicPlayer;
import welrania.player.music.player.MusicPlayerInjector;
import welrania.player.music.player.PlaybackQueue;
import welrania.player.music.player.PlaybackQueueBinder;
import welrania.player.music.player.PlayerController;
import welrania.player.music.player.PlayerControllerInjector;
import welrania.player.music.player.PlayerNotification;
import welrania.player.music.player.PlayerNotificationInjector;
import welrania.player.music.player.PlayerService;
import welrania.player.music.player.PlayerServiceInjector;
import welrania.player.music.player.PlaylistManager;
import welrania.player.music.player.PlaylistManagerInjector;
import welrania.player.music.viewmodel.BaseActivityViewModel;
import welrania.player.music.viewmodel.BaseActivityViewModelInjector;
import welrania.player.music.viewmodel.BasePlaylistViewModel;
import welrania.player.music.viewmodel.BasePlaylistViewModelInjector;
import welrania.player.music.viewmodel.BaseSongViewModel;
import welrania.player.music.viewmodel.BaseSongViewModelInjector;
import welrania.player.music.viewmodel.MiniNowPlayingViewModel;
import welrania.player.music.viewmodel.MiniNowPlayingViewModelInjector;
import welrania.player.music.viewmodel.PlaylistPageViewModel;
import welrania.player.music.viewmodel.PlaylistPageViewModelInjector;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Each provider field is assigned once in initialize and wrapped by DoubleCheck. Repeated
     * get() calls from any inject helper therefore return the same instance. Two components built
     * from separate build() calls do not share instances.
     */
    private Provider<Context> context;

    private Provider<PreferenceStore> preferenceStore;

    private Provider<ViewState> viewState;

    private Provider<MessageService> messageService;

    /**
     * The object behind this provider comes from provideSongViewModel with no arguments. The
     * setters in injectSongViewModel reach it only if that same object is passed to
     * inject(SongViewModel).
     */
    private Provider<SongViewModel> songViewModel;

    private Provider<PlaylistViewModel> playlistViewModel;

    private Provider<HttpSearchClient> httpSearchClient;

    private Provider<ThemeHelper> themeHelper;

    private Provider<AdManager> adManager;

    private Provider<FlickrImageSearch> flickrImageSearch;

    private Provider<ImageLinkFinder> imageLinkFinder;

    private Provider<PlayerController> playerController;

    private Provider<YoutubeFetcher> youtubeFetcher;

    private Provider<VkSearcher> vkSearcher;

    /**
     * Yields the Application given to AppModule, whereas the context provider yields its
     * application context. Adapters and the now-playing and playlist-page fragments take this one.
     */
    private Provider<Application> application;

    private Provider<MusicPlayer> musicPlayer;

    /**
     * The cache behind this provider comes from provideArtworkCache with no arguments. The
     * searchers set in injectArtworkCache reach it only when that same cache is passed to
     * inject(ArtworkCache).
     */
    private Provider<ArtworkCache> artworkCache;

    private Provider<PlaylistManager> playlistManager;

    private Provider<PlayerNotification> playerNotification;

    /**
     * Private, so a component can only come from Builder.build(). By then build() has checked that
     * appModule is set and has filled in the other two modules.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Usage: call appModule(...) and then build(). Calling build() without a module throws
     * IllegalStateException.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * DoubleCheck.provider makes each factory's get() run on the first request only and caches the
     * result. Several factories take an already-wrapped provider rather than an instance. Because
     * of this, the assignment order matters: a provider must be assigned before any line that
     * passes it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Assigned first because the preferenceStore, themeHelper and adManager factories below take
        // this provider.
        this.context = DoubleCheck.provider(ProvideContextFactory.create(builder.appModule));
        // Example: the first preferenceStore.get() calls ProvidePreferenceStoreFactory.get(). That
        // reads context.get(), which calls getContext() once and caches it, then calls
        // providePreferenceStore with that context. Later calls return the same PreferenceStore
        // without touching the module.
        this.preferenceStore = DoubleCheck.provider(ProvidePreferenceStoreFactory.create(builder.appModule, context));
        this.viewState = DoubleCheck.provider(ViewStateFactory.create(builder.appModule));
        this.messageService = DoubleCheck.provider(MessageServiceFactory.create(builder.playerModule));
        // Both view models here come from no-argument provide methods. Their setters run only
        // through the matching inject calls.
        this.songViewModel = DoubleCheck.provider(ProvideSongViewModelFactory.create(builder.appModule));
        this.playlistViewModel = DoubleCheck.provider(ProvidePlaylistViewModelFactory.create(builder.appModule));
        // This one client is shared by the base, main and splash activities and by
        // FlickrImageSearch, MessageService and YoutubeFetcher.
        this.httpSearchClient = DoubleCheck.provider(HttpClientFactory.create(builder.searchModule));
        // Takes both context and preferenceStore. If this line moved above the preferenceStore
        // assignment, the factory would be handed null instead of a provider.
        this.themeHelper = DoubleCheck.provider(ThemeHelperFactory.create(builder.appModule, context, preferenceStore));
        this.adManager = DoubleCheck.provider(ProvideAdManagerFactory.create(builder.appModule, context));
        this.flickrImageSearch = DoubleCheck.provider(FlickrSearchFactory.create(builder.searchModule));
        this.imageLinkFinder = DoubleCheck.provider(ImageLinkFinderFactory.create(builder.searchModule));
        this.playerController = DoubleCheck.provider(PlayerControllerFactory.create(builder.playerModule));
        this.youtubeFetcher = DoubleCheck.provider(YoutubeFetcherFactory.create(builder.searchModule));
        this.vkSearcher = DoubleCheck.provider(VkSearcherFactory.create(builder.searchModule));
        // Application and context are separate providers, even though both come from the same
        // AppModule.
        this.application = DoubleCheck.provider(ProvideApplicationFactory.create(builder.appModule));
        this.musicPlayer = DoubleCheck.provider(MusicPlayerFactory.create(builder.playerModule));
        this.artworkCache = DoubleCheck.provider(ProvideArtworkCacheFactory.create(builder.appModule));
        this.playlistManager = DoubleCheck.provider(PlaylistManagerFactory.create(builder.playerModule));
        // Only injectPlayerService reads this provider.
        this.playerNotification = DoubleCheck.provider(PlayerNotificationFactory.create(builder.playerModule));
    }

    /**
     * Each public inject method discards the helper's return value. Callers keep using the object
     * they passed in, whose fields the helper has set.
     */
    @Override
    public void inject(final About about) {
        injectAbout(about);
    }

    private About injectAbout(About instance) {
        AboutInjector.injectThemeHelper(instance, themeHelper.get());
        AboutInjector.injectPreferences(instance, preferenceStore.get());

        return instance;
    }

    @Override
    public void inject(final AdMobActivity adMobActivity) {
        injectAdMobActivity(adMobActivity);
    }

    /**
     * Receives the same shared AdManager that injectMainActivity gives to MainActivity.
     */
    private AdMobActivity injectAdMobActivity(AdMobActivity instance) {
        AdMobActivityInjector.injectAds(instance, adManager.get());

        return instance;
    }

    @Override
    public void inject(final DownloadService downloadService) {
        injectDownloadService(downloadService);
    }

    /**
     * The context set here is the application context from the provider, not the service object
     * itself.
     */
    private DownloadService injectDownloadService(DownloadService instance) {
        DownloadServiceInjector.injectSettings(instance, preferenceStore.get());
        DownloadServiceInjector.injectContext(instance, context.get());
        DownloadServiceInjector.injectViewState(instance, viewState.get());

        return instance;
    }

    @Override
    public void inject(final MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    /**
     * Repeats every BaseActivityInjector call from injectBaseActivity, then adds MainActivity's
     * own fields. If a base member is added or removed, both helpers must change together.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
        BaseActivityInjector.injectPreferences(instance, preferenceStore.get());
        BaseActivityInjector.injectViewState(instance, viewState.get());
        BaseActivityInjector.injectMessageService(instance, messageService.get());
        BaseActivityInjector.injectSongViewModel(instance, songViewModel.get());
        BaseActivityInjector.injectPlaylistViewModel(instance, playlistViewModel.get());
        BaseActivityInjector.injectHttpSearchClient(instance, httpSearchClient.get());
        MainActivityInjector.injectThemeHelper(instance, themeHelper.get());
        MainActivityInjector.injectAdManager(instance, adManager.get());

        return instance;
    }

    @Override
    public void inject(final SettingsActivity settingsActivity) {
        injectSettingsActivity(settingsActivity);
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
        SettingsActivityInjector.injectThemeHelper(instance, themeHelper.get());

        return instance;
    }

    @Override
    public void inject(final SplashActivity splashActivity) {
        injectSplashActivity(splashActivity);
    }

    /**
     * Sets the same dependencies as the base activity, plus themeHelper, but through
     * SplashActivityInjector rather than BaseActivityInjector.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
        SplashActivityInjector.injectSettings(instance, preferenceStore.get());
        SplashActivityInjector.injectMessageService(instance, messageService.get());
        SplashActivityInjector.injectThemeHelper(instance, themeHelper.get());
        SplashActivityInjector.injectViewState(instance, viewState.get());
        SplashActivityInjector.injectSongViewModel(instance, songViewModel.get());
        SplashActivityInjector.injectPlaylistViewModel(instance, playlistViewModel.get());
        SplashActivityInjector.injectHttpSearchClient(instance, httpSearchClient.get());

        return instance;
    }

    @Override
    public void inject(final SongListAdapter songListAdapter) {
        injectSongListAdapter(songListAdapter);
    }

    /**
     * Both adapters get the Application object from the application provider, not the application
     * context.
     */
    private SongListAdapter injectSongListAdapter(SongListAdapter instance) {
        SongListAdapterInjector.setApplication(instance, application.get());

        return instance;
    }

    @Override
    public void inject(final PlaylistAdapter playlistAdapter) {
        injectPlaylistAdapter(playlistAdapter);
    }

    private PlaylistAdapter injectPlaylistAdapter(PlaylistAdapter instance) {
        PlaylistAdapterInjector.setApplication(instance, application.get());

        return instance;
    }

    @Override
    public void inject(final SongViewModel songViewModel) {
        injectSongViewModel(songViewModel);
    }

    /**
     * Links this view model to the shared playlistViewModel, the shared PlayerController and the
     * two shared fetchers. youtubeFetcher becomes its song repository and vkSearcher its
     * recent-song loader. The playlist view model passed in is the provider's instance, which has
     * its own fields only if it went through inject(PlaylistViewModel).
     */
    private SongViewModel injectSongViewModel(SongViewModel instance) {
        SongViewModelInjector.setPreferences(instance, preferenceStore.get());
        SongViewModelInjector.setPlaybackController(instance, playerController.get());
        SongViewModelInjector.setViewState(instance, viewState.get());
        SongViewModelInjector.setPlaylistViewModel(instance, playlistViewModel.get());
        SongViewModelInjector.setContext(instance, context.get());
        SongViewModelInjector.setSongRepository(instance, youtubeFetcher.get());
        SongViewModelInjector.setRecentSongLoader(instance, vkSearcher.get());

        return instance;
    }

    @Override
    public void inject(final PlaylistViewModel playlistViewModel) {
        injectPlaylistViewModel(playlistViewModel);
    }

    /**
     * providePlaylistViewModel also builds this type with no arguments, so the shared instance gets
     * these members only when passed here.
     */
    private PlaylistViewModel injectPlaylistViewModel(PlaylistViewModel instance) {
        PlaylistViewModelInjector.setPreferences(instance, preferenceStore.get());
        PlaylistViewModelInjector.setViewState(instance, viewState.get());
        PlaylistViewModelInjector.setSongRepository(instance, youtubeFetcher.get());
        PlaylistViewModelInjector.setContext(instance, context.get());

        return instance;
    }

    @Override
    public void inject(final DeleteConfirmDialog deleteConfirmDialog) {
        injectDeleteConfirmDialog(deleteConfirmDialog);
    }

    /**
     * The playlist repository is the shared PlaylistViewModel and the song repository is the
     * shared SongViewModel. The dialog therefore holds the same objects that the activities and
     * fragments hold.
     */
    private DeleteConfirmDialog injectDeleteConfirmDialog(DeleteConfirmDialog instance) {
        DeleteConfirmDialogInjector.injectPlaylistRepository(instance, playlistViewModel.get());
        DeleteConfirmDialogInjector.injectSongRepository(instance, songViewModel.get());

        return instance;
    }

    @Override
    public void inject(final OptionsDialog optionsDialog) {
        // OptionsDialog has no injected members.
    }

    @Override
    public void inject(final EditDialog editDialog) {
        injectEditDialog(editDialog);
    }

    /**
     * The shared themeHelper goes in through the colour-provider setter, alongside the same two
     * shared view models that the delete dialog uses.
     */
    private EditDialog injectEditDialog(EditDialog instance) {
        EditDialogInjector.injectPlaylistRepository(instance, playlistViewModel.get());
        EditDialogInjector.injectSongRepository(instance, songViewModel.get());
        EditDialogInjector.injectSettings(instance, preferenceStore.get());
        EditDialogInjector.injectColorProvider(instance, themeHelper.get());

        return instance;
    }

    @Override
    public void inject(final AddToPlaylistDialog addToPlaylistDialog) {
        injectAddToPlaylistDialog(addToPlaylistDialog);
    }

    private AddToPlaylistDialog injectAddToPlaylistDialog(AddToPlaylistDialog instance) {
        AddToPlaylistInjector.injectPlaylistRepository(instance, playlistViewModel.get());

        return instance;
    }

    @Override
    public void inject(final RatingDialog ratingDialog) {
        injectRatingDialog(ratingDialog);
    }

    /**
     * The feedback sender is the shared messageService, the same object given to BaseActivity and
     * SplashActivity.
     */
    private RatingDialog injectRatingDialog(RatingDialog instance) {
        RatingDialogInjector.injectSettings(instance, preferenceStore.get());
        RatingDialogInjector.injectFeedbackSender(instance, messageService.get());

        return instance;
    }

    @Override
    public void inject(final BaseActivity baseActivity) {
        injectBaseActivity(baseActivity);
    }

    /**
     * Covers the BaseActivity members only. Subclass helpers such as injectMainActivity repeat
     * these six calls before adding their own.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
        BaseActivityInjector.injectPreferences(instance, preferenceStore.get());
        BaseActivityInjector.injectViewState(instance, viewState.get());
        BaseActivityInjector.injectMessageService(instance, messageService.get());
        BaseActivityInjector.injectSongViewModel(instance, songViewModel.get());
        BaseActivityInjector.injectPlaylistViewModel(instance, playlistViewModel.get());
        BaseActivityInjector.injectHttpSearchClient(instance, httpSearchClient.get());

        return instance;
    }

    @Override
    public void inject(final FlickrImageSearch flickrImageSearch) {
        injectFlickrImageSearch(flickrImageSearch);
    }

    /**
     * The searcher passed in gets the shared HttpSearchClient.
     */
    private FlickrImageSearch injectFlickrImageSearch(FlickrImageSearch instance) {
        FlickrSearchInjector.injectHttpClient(instance, httpSearchClient.get());

        return instance;
    }

    @Override
    public void inject(final MessageService messageService) {
        injectMessageService(messageService);
    }

    /**
     * Gets the same shared HttpSearchClient as FlickrImageSearch and YoutubeFetcher.
     */
    private MessageService injectMessageService(MessageService instance) {
        MessageServiceInjector.injectHttpClient(instance, httpSearchClient.get());

        return instance;
    }

    @Override
    public void inject(final VkSearcher vkSearcher) {
        injectVkSearcher(vkSearcher);
    }

    /**
     * The shared vkSearcher is also what injectSongViewModel sets as its recent-song loader.
     */
    private VkSearcher injectVkSearcher(VkSearcher instance) {
        VkSearcherInjector.setSettings(instance, preferenceStore.get());
        VkSearcherInjector.setContext(instance, context.get());

        return instance;
    }

    @Override
    public void inject(final YoutubeFetcher youtubeFetcher) {
        injectYoutubeFetcher(youtubeFetcher);
    }

    /**
     * The shared youtubeFetcher is the song repository in both injectSongViewModel and
     * injectPlaylistViewModel.
     */
    private YoutubeFetcher injectYoutubeFetcher(YoutubeFetcher instance) {
        YoutubeFetcherInjector.setHttpFetcher(instance, httpSearchClient.get());
        YoutubeFetcherInjector.setSettings(instance, viewState.get());
        YoutubeFetcherInjector.setQueryStore(instance, preferenceStore.get());
        YoutubeFetcherInjector.setContext(instance, context.get());

        return instance;
    }

    @Override
    public void inject(final GeneralPreferenceFragment generalPreferenceFragment) {
        injectGeneralPreferenceFragment(generalPreferenceFragment);
    }

    /**
     * The playlist store set here is the shared PlaylistViewModel.
     */
    private GeneralPreferenceFragment injectGeneralPreferenceFragment(GeneralPreferenceFragment instance) {
        GeneralPreferenceFragmentInjector.setSettings(instance, preferenceStore.get());
        GeneralPreferenceFragmentInjector.setPlaylistStore(instance, playlistViewModel.get());

        return instance;
    }

    @Override
    public void inject(final MiniNowPlayingFragment miniNowPlayingFragment) {
        injectMiniNowPlayingFragment(miniNowPlayingFragment);
    }

    /**
     * Every fragment helper from here on starts with the same two BaseSwipeFragmentInjector calls,
     * as injectBaseSwipeFragment does, then adds its own members. Changes to the base fragment's
     * members must be copied into each of them.
     */
    private MiniNowPlayingFragment injectMiniNowPlayingFragment(MiniNowPlayingFragment instance) {
        BaseSwipeFragmentInjector.setSettings(instance, preferenceStore.get());
        BaseSwipeFragmentInjector.setDataStore(instance, viewState.get());
        MiniNowPlayingFragmentInjector.setApplication(instance, application.get());

        return instance;
    }

    @Override
    public void inject(final NowPlayingFragment nowPlayingFragment) {
        injectNowPlayingFragment(nowPlayingFragment);
    }

    /**
     * Same base fields as the mini fragment, plus the Application object.
     */
    private NowPlayingFragment injectNowPlayingFragment(NowPlayingFragment instance) {
        BaseSwipeFragmentInjector.setSettings(instance, preferenceStore.get());
        BaseSwipeFragmentInjector.setDataStore(instance, viewState.get());
        NowPlayingFragmentInjector.setApplication(instance, application.get());

        return instance;
    }

    @Override
    public void inject(final BaseSwipeFragment baseSwipeFragment) {
        injectBaseSwipeFragment(baseSwipeFragment);
    }

    private BaseSwipeFragment injectBaseSwipeFragment(BaseSwipeFragment instance) {
        BaseSwipeFragmentInjector.setSettings(instance, preferenceStore.get());
        BaseSwipeFragmentInjector.setDataStore(instance, viewState.get());

        return instance;
    }

    @Override
    public void inject(final SongListFragment songListFragment) {
        injectSongListFragment(songListFragment);
    }

    /**
     * The view model is the shared SongViewModel.
     */
    private SongListFragment injectSongListFragment(SongListFragment instance) {
        BaseSwipeFragmentInjector.setSettings(instance, preferenceStore.get());
        BaseSwipeFragmentInjector.setDataStore(instance, viewState.get());
        SongListFragmentInjector.setViewModel(instance, songViewModel.get());

        return instance;
    }

    @Override
    public void inject(final PlaylistListFragment playlistListFragment) {
        injectPlaylistListFragment(playlistListFragment);
    }

    private PlaylistListFragment injectPlaylistListFragment(PlaylistListFragment instance) {
        BaseSwipeFragmentInjector.setSettings(instance, preferenceStore.get());
        BaseSwipeFragmentInjector.setDataStore(instance, viewState.get());
        // The view model is the shared PlaylistViewModel, also used by the playlist-page fragment.
        PlaylistListFragmentInjector.setViewModel(instance, playlistViewModel.get());

        return instance;
    }

    @Override
    public void inject(final PlaylistPageFragment playlistPageFragment) {
        injectPlaylistPageFragment(playlistPageFragment);
    }

    private PlaylistPageFragment injectPlaylistPageFragment(PlaylistPageFragment instance) {
        BaseSwipeFragmentInjector.setSettings(instance, preferenceStore.get());
        BaseSwipeFragmentInjector.setDataStore(instance, viewState.get());
        PlaylistPageFragmentInjector.setViewModel(instance, playlistViewModel.get());
        PlaylistPageFragmentInjector.setApplication(instance, application.get());

        return instance;
    }

    @Override
    public void inject(final RecentSongsFragment fragment) {
        injectRecentSongsFragment(fragment);
    }

    private RecentSongsFragment injectRecentSongsFragment(RecentSongsFragment instance) {
        BaseSwipeFragmentInjector.setSettings(instance, preferenceStore.get());
        BaseSwipeFragmentInjector.setDataStore(instance, viewState.get());
        // Recent-songs and simple-list fragments also take the shared SongViewModel.
        RecentSongsFragmentInjector.injectViewModel(instance, songViewModel.get());

        return instance;
    }

    @Override
    public void inject(final SimpleSongListFragment fragment) {
        injectSimpleSongListFragment(fragment);
    }

    private SimpleSongListFragment injectSimpleSongListFragment(SimpleSongListFragment instance) {
        BaseSwipeFragmentInjector.setSettings(instance, preferenceStore.get());
        BaseSwipeFragmentInjector.setDataStore(instance, viewState.get());
        SimpleSongListFragmentInjector.injectViewModel(instance, songViewModel.get());

        return instance;
    }

    @Override
    public void inject(final PlayerService playerService) {
        injectPlayerService(playerService);
    }

    /**
     * Gets the shared playlistManager, musicPlayer, artworkCache and playerNotification. It is the
     * only helper that reads playerNotification. The player and playlist it gets are the same
     * objects that PlayerController and PlaylistManager hold.
     */
    private PlayerService injectPlayerService(PlayerService instance) {
        PlayerServiceInjector.setPreferences(instance, preferenceStore.get());
        PlayerServiceInjector.setPlaylist(instance, playlistManager.get());
        PlayerServiceInjector.setStore(instance, viewState.get());
        PlayerServiceInjector.setContext(instance, context.get());
        PlayerServiceInjector.setPlayer(instance, musicPlayer.get());
        PlayerServiceInjector.setArtworkCache(instance, artworkCache.get());
        PlayerServiceInjector.setNotification(instance, playerNotification.get());

        return instance;
    }

    @Override
    public void inject(final ArtworkCache artworkCache) {
        injectArtworkCache(artworkCache);
    }

    /**
     * Only this helper reads the flickrImageSearch and imageLinkFinder providers. The ArtworkCache
     * passed in gets the shared image searcher and tag searcher along with the view state.
     */
    private ArtworkCache injectArtworkCache(ArtworkCache instance) {
        ArtworkCacheInjector.setStore(instance, viewState.get());
        ArtworkCacheInjector.setImageSearch(instance, flickrImageSearch.get());
        ArtworkCacheInjector.setTagSearch(instance, imageLinkFinder.get());

        return instance;
    }

    @Override
    public void inject(final PlayerNotification playerNotification) {
        injectPlayerNotification(playerNotification);
    }

    private PlayerNotification injectPlayerNotification(PlayerNotification instance) {
        PlayerNotificationInjector.setStore(instance, viewState.get());
        // The artwork loader is the shared artworkCache, the same object held by PlayerService and
        // MusicPlayer.
        PlayerNotificationInjector.setArtworkLoader(instance, artworkCache.get());
        PlayerNotificationInjector.setContext(instance, context.get());

        return instance;
    }

    @Override
    public void inject(final MusicPlayer musicPlayer) {
        injectMusicPlayer(musicPlayer);
    }

    /**
     * setQueue receives the object from the preferenceStore provider, as do the queue setters in
     * injectPlayerController and injectPlaylistManager.
     */
    private MusicPlayer injectMusicPlayer(MusicPlayer instance) {
        MusicPlayerInjector.setContext(instance, context.get());
        MusicPlayerInjector.setPreferences(instance, preferenceStore.get());
        MusicPlayerInjector.setStore(instance, viewState.get());
        // The player shares the artworkCache object with PlayerService, PlayerNotification and
        // MiniNowPlayingViewModel.
        MusicPlayerInjector.setArtworkCache(instance, artworkCache.get());

        return instance;
    }

    @Override
    public void inject(final PlayerController playerController) {
        injectPlayerController(playerController);
    }

    /**
     * The controller receives the shared musicPlayer and playlistManager, so it and PlayerService
     * refer to the same player and playlist objects.
     */
    private PlayerController injectPlayerController(PlayerController instance) {
        PlayerControllerInjector.setStore(instance, viewState.get());
        PlayerControllerInjector.setPreferences(instance, preferenceStore.get());
        PlayerControllerInjector.setPlayer(instance, musicPlayer.get());
        PlayerControllerInjector.setPlaylist(instance, playlistManager.get());

        return instance;
    }

    @Override
    public void inject(final PlaylistManager playlistManager) {
        injectPlaylistManager(playlistManager);
    }

    /**
     * Receives the shared musicPlayer, the same one that PlayerController and PlaybackQueue get.
     */
    private PlaylistManager injectPlaylistManager(PlaylistManager instance) {
        PlaylistManagerInjector.setPreferences(instance, preferenceStore.get());
        PlaylistManagerInjector.setPlayer(instance, musicPlayer.get());
        PlaylistManagerInjector.setStore(instance, viewState.get());

        return instance;
    }

    @Override
    public void inject(final PlaybackQueue playbackQueue) {
        injectPlaybackQueue(playbackQueue);
    }

    /**
     * Uses PlaybackQueueBinder as its setter class rather than an injector named after the type.
     */
    private PlaybackQueue injectPlaybackQueue(PlaybackQueue instance) {
        PlaybackQueueBinder.setContext(instance, context.get());
        PlaybackQueueBinder.setPreferences(instance, preferenceStore.get());
        PlaybackQueueBinder.setPlayer(instance, musicPlayer.get());
        PlaybackQueueBinder.setStore(instance, viewState.get());

        return instance;
    }

    @Override
    public void inject(final BaseActivityViewModel baseActivityViewModel) {
        injectBaseActivityViewModel(baseActivityViewModel);
    }

    /**
     * This base view model gets only the shared view state.
     */
    private BaseActivityViewModel injectBaseActivityViewModel(BaseActivityViewModel instance) {
        BaseActivityViewModelInjector.injectStore(instance, viewState.get());

        return instance;
    }

    @Override
    public void inject(final BasePlaylistViewModel basePlaylistViewModel) {
        injectBasePlaylistViewModel(basePlaylistViewModel);
    }

    private BasePlaylistViewModel injectBasePlaylistViewModel(BasePlaylistViewModel instance) {
        BasePlaylistViewModelInjector.injectStore(instance, viewState.get());
        BasePlaylistViewModelInjector.injectPlayerController(instance, playerController.get());
        BasePlaylistViewModelInjector.injectPlaylistStore(instance, playlistViewModel.get());

        return instance;
    }

    @Override
    public void inject(final BaseSongViewModel baseSongViewModel) {
        injectBaseSongViewModel(baseSongViewModel);
    }

    /**
     * Links to the shared playerController, preferenceStore and both shared view models.
     */
    private BaseSongViewModel injectBaseSongViewModel(BaseSongViewModel instance) {
        BaseSongViewModelInjector.injectStore(instance, viewState.get());
        BaseSongViewModelInjector.injectPlayerController(instance, playerController.get());
        BaseSongViewModelInjector.injectPlaybackSettings(instance, preferenceStore.get());
        BaseSongViewModelInjector.injectPlaylistStore(instance, playlistViewModel.get());
        BaseSongViewModelInjector.injectSongStore(instance, songViewModel.get());

        return instance;
    }

    @Override
    public void inject(final MiniNowPlayingViewModel miniNowPlayingViewModel) {
        injectMiniNowPlayingViewModel(miniNowPlayingViewModel);
    }

    /**
     * Adds the shared musicPlayer and artworkCache to the fields that BaseSongViewModel also
     * receives.
     */
    private MiniNowPlayingViewModel injectMiniNowPlayingViewModel(MiniNowPlayingViewModel instance) {
        MiniNowPlayingViewModelInjector.injectStore(instance, viewState.get());
        MiniNowPlayingViewModelInjector.injectPlayerController(instance, playerController.get());
        MiniNowPlayingViewModelInjector.injectPlaybackSettings(instance, preferenceStore.get());
        MiniNowPlayingViewModelInjector.injectPlaylistStore(instance, playlistViewModel.get());
        MiniNowPlayingViewModelInjector.injectPlaybackEngine(instance, musicPlayer.get());
        MiniNowPlayingViewModelInjector.injectArtLoader(instance, artworkCache.get());

        return instance;
    }

    @Override
    public void inject(final PlaylistPageViewModel viewModel) {
        injectPlaylistPageViewModel(viewModel);
    }

    /**
     * Gets the shared view state and the shared PlaylistViewModel as its playlist store.
     */
    private PlaylistPageViewModel injectPlaylistPageViewModel(PlaylistPageViewModel instance) {
        PlaylistPageViewModelInjector.injectStore(instance, viewState.get());
        PlaylistPageViewModelInjector.injectPlaylistStore(instance, playlistViewModel.get());

        return instance;
    }

    /**
     * Only appModule has a setter, so playerModule and searchModule are always null on the first
     * build() and get new default instances there.
     */
    public static final class Builder {
        private AppModule appModule;

        private PlayerModule playerModule;

        private SearchModule searchModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            // Preconditions.checkNotNull throws NullPointerException on a null module. A null
            // fails at this setter rather than later in build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppComponent build() {
            if (appModule == null) {
                // The message is the module's canonical class name followed by " must be set", for
                // example "welrania.player.music.di.AppModule must be set".
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            // The player and search modules fall back to default instances.
            if (this.playerModule == null) {
                this.playerModule = new PlayerModule();
            }
            if (this.searchModule == null) {
                this.searchModule = new SearchModule();
            }
            // Each build() returns a new component with its own providers. A second build() on the
            // same Builder reuses the player and search modules filled in on the first call.
            return new DaggerAppComponent(this);
        }
    }
}
