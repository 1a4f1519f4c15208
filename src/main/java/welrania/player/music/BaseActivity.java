/*
 * Drawer-based main screen shared by subclasses: onCreate relaunches through MainActivity unless
 * the intent has clear-top or clear-task set, then binds the layout, toolbar, drawer, search view
 * and tab pager and starts PlayerService. Injected ViewState values connect the parts:
 * showNowPlaying drives the bottom sheet, playlist switches page 0 between the playlist list and
 * one playlist, and the local searchQuery feeds suggestions fetched on an io worker and posted
 * back to the main looper. A submitted search is written to PreferenceStore, and the visible tab's
 * view model is asked to reload through requestTabContent. onDestroy removes the listeners added
 * in onCreate by their keys.
 */
package welrania.player.music;

import android.app.SearchManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import welrania.player.music.databinding.DrawerActivityBinding;
import welrania.player.music.dialog.EditDialog;
import welrania.player.music.dialog.MessageDialog;
import welrania.player.music.dialog.RatingDialog;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ViewState;
import welrania.player.music.fetch.HttpSearchClient;
import welrania.player.music.fetch.MessageService;
import welrania.player.music.fragments.PlaylistListFragment;
import welrania.player.music.fragments.PlaylistPageFragment;
import welrania.player.music.fragments.RecentSongsFragment;
import welrania.player.music.fragments.SimpleSongListFragment;
import welrania.player.music.fragments.SongListFragment;
import welrania.player.music.model.Playlist;
import welrania.player.music.player.PlayerService;
import welrania.player.music.serialize.TypeDialog;
import welrania.player.music.util.CommonUtils;
import welrania.player.music.util.Logger;
import welrania.player.music.util.ObservableValue;
import welrania.player.music.util.PermissionHelper;
import welrania.player.music.viewmodel.BaseActivityViewModel;
import welrania.player.music.viewmodel.ViewModelFactory;

public abstract class BaseActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener{

	/**
	 * Behavior attached to binding.contentFrame; it is null until onCreate binds the layout, which
	 * setBottomSheetState checks before touching it.
	 */
	BottomSheetBehavior<View> bottomSheet;
	/**
	 * Receives typed text longer than one character; its listener starts a suggestion fetch.
	 */
	final ObservableValue<String> searchQuery = new ObservableValue<>();
	BaseActivityViewModel viewModel;
	SearchView searchView;
	ViewPager viewPager;
	TabLayout tabLayout;
	TabsAdapter tabsAdapter;
	DrawerActivityBinding binding;
	FloatingActionButton fab;
	/**
	 * Columns of the suggestion cursor built in loadSuggestions; CursorAdapter requires the "_id"
	 * column, which each row fills with its list position.
	 */
	static final String[] SUGGESTION_COLUMNS = { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1 };

    ViewState viewState;
    MessageService messageService;
    HttpSearchClient searchClient;
    SongViewModel songViewModel;
    PreferenceStore settings;
    PlaylistViewModel playlistViewModel;

    /**
     * Before the data-binding layout exists, lookups fall back to the window; once binding is set
     * they search the bound root view.
     */
    @Override
	public <T extends View> T findViewById(int id) {
		if(binding != null){
			return binding.getRoot().findViewById(id);
		}
		return super.findViewById(id);
	}

	/**
	 * The sheet is shown only while the queue is non-empty: with items, show true expands it and
	 * false collapses it, both non-hideable so a swipe cannot dismiss it; with a null or empty
	 * queue it becomes hideable and hidden whatever show says. Any exception is printed and
	 * swallowed.
	 */
	private void setBottomSheetState(boolean show) {
		if(bottomSheet == null){
			return;
		}
		try {
			if (viewState.queue.getValue() != null &&
                    !viewState.queue.getValue().isEmpty()) {
                if (show) {
                    bottomSheet.setHideable(false);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheet.setHideable(false);
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            } else {
                bottomSheet.setHideable(true);
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
		}catch (Exception e){
            e.printStackTrace();
        }
	}

	@Override
	public void onBackPressed() {
	    DrawerLayout drawer = findViewById(R.id.drawer_layout);
		// While nowPlayingExpanded is set, back only clears showNowPlaying. Through the listener,
		// that collapses or hides the bottom sheet instead of closing the drawer or leaving.
		if (viewState.nowPlayingExpanded.get()) {
		    viewState.showNowPlaying.setValue(false);
		}else if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	private void updateBottomSheet(Boolean show) {
		setBottomSheetState(show);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must come first, because viewState, settings, the view models and the fetch clients are
        // read throughout the rest of onCreate.
        App.getAppComponent().inject(this);
		int flags = getIntent().getFlags();
		// restart through MainActivity unless launched with the clear-top / clear-task flags
		if((flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)) == 0){
			Logger.logDebug(this, "FLAG_ACTIVITY_NEW_TASK");
			// Example: a plain launch carries neither flag, so (flags & mask) is 0 and this
			// instance finishes before setting any content; the new intent carries both flags.
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			finish();
			// Returning here leaves binding, tabsAdapter and the listeners unset, which is why
			// onDestroy checks tabsAdapter for null.
			return;
		}
		// binding becomes non-null here, which switches findViewById to the bound root view.
		binding = DataBindingUtil.setContentView(this, R.layout.drawer_activity);
		bottomSheet = BottomSheetBehavior.from(binding.contentFrame);
		viewPager = findViewById(R.id.viewpager);
        // Scoped to this activity, so a configuration change gets the same BaseActivityViewModel
        // back from ViewModelProviders.
        viewModel = ViewModelProviders.of(BaseActivity.this,
                new ViewModelFactory(getApplication(),
                        getSupportFragmentManager())).get(BaseActivityViewModel.class);
		binding.setViewModel(viewModel);
        Bundle bundle = getIntent().getExtras();
        // storageGranted starts true only if storage permission is already granted.
        // onRequestPermissionsResult updates it later.
        if(PermissionHelper.checkStoragePermission(this)){
		    viewState.storageGranted.setValue(true);
        }else{
		    viewState.storageGranted.setValue(false);
        }
		// Toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Floating Action button
		fab = findViewById(R.id.fab);

		// FAB
		fab.setOnClickListener(
				(View view) -> showCreatePlaylistDialog(view));

		// Navigation
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		// Aligns the toolbar's drawer icon with the drawer's current open or closed state.
		toggle.syncState();
		NavigationView navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		setupSearchView();
		setupPager();
		// Keyed by the runtime class name so onDestroy can remove exactly this registration; it is
		// added before showNowPlaying is assigned below.
		viewState.showNowPlaying.addListener(this.getClass().getSimpleName(),
                this::postBottomSheetUpdate);
		startMessageCheck();
		// Each value set on searchQuery starts a suggestion fetch off the main thread.
		searchQuery.addListener(this.getClass().getSimpleName(), this::requestSuggestions);
		// Intent extras take priority over saved state. If extras exist but lack the key,
		// showNowPlaying becomes false even if the saved state said true.
		if(bundle != null){
		    boolean showNowPlaying = bundle.getBoolean("welrania.player.music.show.now.playing", false);
            viewState.showNowPlaying.setValue(showNowPlaying);
        }else if(savedInstanceState != null){
            boolean showNowPlaying = savedInstanceState
                    .getBoolean("welrania.player.music.show.now.playing", false);
            viewState.showNowPlaying.setValue(showNowPlaying);
        }else {
		    viewState.showNowPlaying.setValue(false);
        }
        // Runs on every create that passes the flag check; startService on a service that is
        // already running only delivers another start request.
        startService(new Intent(getApplicationContext(), PlayerService.class));
	}

	/**
	 * Whatever thread the listener fires on, the sheet change is scheduled on the main looper,
	 * where view changes belong.
	 */
	private void postBottomSheetUpdate(Boolean show){
		// post to the main thread
		AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(
				()-> updateBottomSheet(show));
	}

	/**
	 * Reached on the main thread from checkMessage; whether the dialog can be cancelled comes from
	 * the fetched message.
	 */
	private void showMessage(MessageService.MessageInfo messageInfo){
        new MessageDialog.Builder(BaseActivity.this)
                .setLink(messageInfo.url).setMessage(messageInfo.txt)
                .show(messageInfo.cancelable);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
		return true;
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Refresh restarts the whole app through CommonUtils with a delay argument of 200; the
        // item is still passed on to super.
        if (id == R.id.action_refresh) {
           CommonUtils.restartApp(this, 200);
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
		// Only request code 123 is handled, and only the first grant result counts. An empty
		// results array, which Android delivers when the request is interrupted, counts as a
		// denial and shows the rationale.
		if (requestCode == 123) {
			if (grantResults.length > 0 && grantResults[0]
					== PackageManager.PERMISSION_GRANTED) {
				viewState.storageGranted.setValue(true);
			} else {
				viewState.storageGranted.setValue(false);
                // Permission was denied.
				runOnUiThread(this::onPermissionDenied);
			}
		}
	}

	private void onPermissionDenied() {
		PermissionHelper.showPermissionRationale(BaseActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
        Logger.logDebug(this,"onStop ");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Removes both listeners added in onCreate, using the same runtime-class-name keys, so
		// they stop calling into this destroyed activity.
		searchQuery.removeListener(this.getClass().getSimpleName());
		viewState.showNowPlaying.removeListener(this.getClass().getSimpleName());
		// tabsAdapter is null when onCreate redirected early or the layout had no view pager.
		if(tabsAdapter != null){
            tabsAdapter.unsubscribePlaylists();
        }

		super.onDestroy();
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
		runOnUiThread(() -> handleNavigationItem(item));
		return true;
	}

	/**
	 * Settings and About open with clear-top and clear-task flags, share builds a chooser, and
	 * rate shows a dialog. The drawer is closed after every item, including ids not listed here.
	 */
	private void handleNavigationItem(@NonNull MenuItem item){
		int id = item.getItemId();
		if (id == R.id.nav_settings) {
			Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} else if (id == R.id.nav_about) {
			Intent i = new Intent(getApplicationContext(), About.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		} else if (id == R.id.nav_share) {
			shareApp();
		} else if (id == R.id.nav_rate) {
			new RatingDialog().show(getSupportFragmentManager(), RatingDialog.class.getSimpleName());
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
	}

	/**
	 * The body is the share_body text, then the store URL built from this package name, then two
	 * newlines. Any failure is printed and ignored.
	 */
	private void shareApp(){
		try {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.share_main_subject));
			String body = getString(R.string.share_body) +
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()) +
                    "\n" + "\n";
			shareIntent.putExtra(Intent.EXTRA_TEXT, body);
			startActivity(Intent.createChooser(shareIntent,
                    "choose one"));
		}catch (Exception e){
            e.printStackTrace();
        }
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		search(query);
		return true;
	}


	/**
	 * Public entry point; an empty query resets the results, and both onSearchClosed and clearing
	 * the text use it that way.
	 */
	public void search(String query) {
		runOnUiThread(() -> performSearch(query));
	}

	/**
	 * Returning true tells SearchView the listener handled the close, so its default step of
	 * clearing and iconifying is skipped.
	 */
	private boolean onSearchClosed(){
		search("");
		return true;
	}

	/**
	 * Sets the loading flag and resets the query prefix to offset 0 on every search. The typed
	 * text goes to setSearchText, which setupSearchView reads back from getSearchText.
	 */
	private void performSearch(String query){
		viewState.refreshing.setValue(true);
		settings.setSearchQuery(
				"method=audio.search&offset=0&q=");
		settings.setSearchText(query);
		searchView.clearFocus();
		// Reloads the visible page. Without a pager, it uses the stored start page as the page
		// index.
		if(viewPager != null) {
			requestTabContent(viewPager.getCurrentItem());
		}else{
			requestTabContent(settings.getStartPage());
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Example: typing "ab" stores it in searchQuery and fetches suggestions; "a" only clears
		// the suggestion list; "" clears the list and runs search("") to reset the results.
		// Exceptions in this branch are printed.
		if (newText.length() > 1) {
			searchQuery.setValue(newText);
		} else {
            try {
                searchView.getSuggestionsAdapter().changeCursor(null);
				if (newText.isEmpty()) {
					search("");
				}
            }catch (Exception e){
                e.printStackTrace();
            }
		}
		return true;
	}

	private void setupSearchView() {
		searchView = findViewById(R.id.search_view);
		searchView.setIconifiedByDefault(false);
		searchView.setFocusableInTouchMode(true);
		searchView.setFocusable(false);
		searchView.setQueryHint(getString(R.string.search_hint));
		// The listener is attached before the saved text is restored, so setQuery with submit true
		// passes it to onQueryTextSubmit and the previous search runs again.
		searchView.setOnQueryTextListener(this);
		if(!settings.getSearchText().isEmpty()) {
			searchView.setQuery(settings.getSearchText(), true);
		}
		// Starts with no cursor; loadSuggestions later supplies one whose SUGGEST_COLUMN_TEXT_1
		// column fills R.id.title.
		searchView.setSuggestionsAdapter(new SimpleCursorAdapter(this,
				R.layout.suggestion_view, null, new String[]{
				SearchManager.SUGGEST_COLUMN_TEXT_1
		}, new int[]{R.id.title}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));
		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			@Override
			public boolean onSuggestionSelect(int position) {
				return true;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				Cursor cursor = (Cursor) searchView.getSuggestionsAdapter().getItem(position);
				int index = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
				String title = cursor.getString(index);
				searchView.setQuery(title, true);
				return true;
			}
		});
		searchView.setOnCloseListener(this::onSearchClosed);
	}

	private void showCreatePlaylistDialog(View view){
		new EditDialog.Builder(getSupportFragmentManager())
				.setType(TypeDialog.CREATE_PLAYLIST).show();
	}

    private void setupPager(){
        // Without a pager the method returns early, and tabsAdapter stays null.
        if(viewPager == null){
            return;
        }
		tabsAdapter = new TabsAdapter(getSupportFragmentManager());
		// Subscribed before the adapter is attached, so a playlist posted from now on can switch
		// page 0.
		tabsAdapter.subscribePlaylists();
		viewPager.setAdapter(tabsAdapter);
        // The stored start page is also the starting page index.
        viewPager.setCurrentItem(settings.getStartPage());
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
		// This page listener is added after setCurrentItem, so the starting page never reaches
		// onPageSelected; the refresh posted 200 ms later requests that page's content instead.
		viewPager.addOnPageChangeListener(tabsAdapter);
        new Handler(Looper.getMainLooper()).postDelayed(this::refreshTab, 200);
    }

    /**
     * Maps a page index to one request on the matching view model, each set to false: 0 playlists,
     * 1 all songs, 2 load more, 3 recent. Any other index, for example a stored start page of 5,
     * requests nothing.
     */
    void requestTabContent(int pos){
        switch (pos){
            case 0 :
                playlistViewModel.playlistsRequest.setValue(false);
				break;
            case 1 :
                songViewModel.loadAllRequest.setValue(false);
                break;
            case 2 :
                songViewModel.loadMoreRequest.setValue(false);
                break;
            case 3 :
                songViewModel.recentRequest.setValue(false);
                break;
        }
    }

    /**
     * Runs on an io worker; loadSuggestions hands the finished cursor back to the main looper.
     */
    private void requestSuggestions(String query){
        // load suggestions on a background worker
        Schedulers.io().scheduleDirect(()-> loadSuggestions(query));
    }

    /**
     * Fetches a message off the main thread once per onCreate; only a non-empty text is shown, as
     * a dialog on the main looper.
     */
    private void startMessageCheck(){
        Schedulers.io().scheduleDirect(this::checkMessage);
    }

    private void loadSuggestions(String query){
        List<String> suggestions = searchClient.suggest(query);
        final MatrixCursor cursor = new MatrixCursor(SUGGESTION_COLUMNS);
        // One row per suggestion; an empty list gives an empty cursor, which still replaces the
        // old one.
        for(int i = 0; i < suggestions.size(); i++){
            cursor.addRow(new Object[] {i, suggestions.get(i)});
        }
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> showSuggestions(cursor));
    }

    private void checkMessage(){
        MessageService.MessageInfo messageInfo = messageService.fetchMessage();

        if(!messageInfo.txt.isEmpty()) {
            AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(
                    () -> showMessage(messageInfo));
        }

    }

    private void showSuggestions(MatrixCursor cursor){
	    // CursorAdapter.changeCursor closes the previous cursor, so each new suggestion set
	    // releases the last one.
	    searchView.getSuggestionsAdapter().changeCursor(cursor);
    }

    /**
     * Posted only from setupPager, after it has checked that viewPager is not null.
     */
    private void refreshTab(){
	    requestTabContent(viewPager.getCurrentItem());
    }

    /**
     * Pager adapter and page listener for up to four tabs. Each fragment is created once and
     * cached in a field, so getItem returns the same instance on later calls; page 0 holds either
     * the playlist list or a single playlist page, chosen by the playlist field that showPlaylist
     * toggles.
     */
    class TabsAdapter extends FragmentStatePagerAdapter
            implements ViewPager.OnPageChangeListener {

        SongListFragment songListFragment;
        SimpleSongListFragment simpleSongListFragment;
        PlaylistListFragment playlistListFragment;
		PlaylistPageFragment playlistPageFragment;
		RecentSongsFragment recentSongsFragment;
		Playlist playlist;

        TabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getCount() {
            // The online setting is written by SplashActivity only when a network was available.
            // Without it, only the playlist and song tabs exist.
            if(settings.isOnlineEnabled()){
                return 4;
            }
            return 2;
        }

		@Override
		public int getItemPosition(@NonNull Object object) {
			// Only the playlist fragments return POSITION_NONE, so notifyDataSetChanged rebuilds
			// page 0 alone.
			if ((!(object instanceof PlaylistListFragment)) && (!(object instanceof PlaylistPageFragment))) {
				return POSITION_UNCHANGED;
			} else {
				return POSITION_NONE;
			}
		}

        @Override
        public Fragment getItem(int position) {
            Logger.logDebug(this, "get fragment" + position);
            switch (position) {
				case 0:
					// A selected playlist takes page 0; the page fragment is reused and given the
					// current playlist on each call.
					if(playlist != null) {
					    if(playlistPageFragment == null){
					        playlistPageFragment = new PlaylistPageFragment();
                        }
                        playlistPageFragment.setPlaylist(playlist);
                        return playlistPageFragment;
					}
					if(playlistListFragment == null){
						playlistListFragment = new PlaylistListFragment();
					}
					return playlistListFragment;
                case 1:
					if(songListFragment == null) {
						songListFragment = new SongListFragment();
					}
                    return songListFragment;
                case 2:
					if(simpleSongListFragment == null) {
						simpleSongListFragment = new SimpleSongListFragment();
					}
                    return simpleSongListFragment;
                case 3:
					if(recentSongsFragment == null) {
						recentSongsFragment = new RecentSongsFragment();
					}
                    return recentSongsFragment;
                default:
                    return playlistListFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
				case 0:
					return getString(R.string.container_playlists);
                case 3:
                    return getString(R.string.S);
                case 2:
                    return getString(R.string.search_online);
                case 1:
                    // The title of page 1 follows the same online setting that sets the tab
                    // count.
                    if(!settings.isOnlineEnabled()){
                        return getString(R.string.container_music);
                    }
                    return getString(R.string.container_library);
				default:
					return getString(R.string.container_playlists);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            // Page 0 is the playlists tab and the only one that shows the create-playlist FAB;
            // stale suggestions are cleared and the new page's content is requested.
            runOnUiThread(() -> {
                Logger.logDebug(this, "onPageSelected " + position);
                if(position == 0){
                	fab.show();
				}else{
                	fab.hide();
				}
                searchView.getSuggestionsAdapter().changeCursor(null);
                requestTabContent(position);
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Playlist changes are applied on the main looper because they end in
         * notifyDataSetChanged.
         */
        private void postPlaylist(Playlist playlist){
            AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(
                    ()-> showPlaylist(playlist));
        }

        void subscribePlaylists(){
            // The key is "TabsAdapter" plus a suffix, and unsubscribePlaylists removes the
            // listener with the identical key.
            viewState.playlist.addListener(getClass().getSimpleName() + "showPlaylist",
                    this::postPlaylist);
		}

		void unsubscribePlaylists(){
            viewState.playlist.removeListener(getClass().getSimpleName() + "showPlaylist");
		}

        private void showPlaylist(Playlist playlist){
            Logger.logDebug(this, "showPlaylist " +
                    playlist.getName());
            // Works as a toggle: a playlist whose id is not -1 opens only when none is open, and
            // anything else returns page 0 to the list. Example: with playlist A open, receiving B
            // clears back to the list rather than showing B.
            if(playlist.getId() != -1 &&
                    this.playlist == null){
				this.playlist = playlist;
			}else{
				this.playlist = null;
			}
			// Makes page 0 rebuild through getItemPosition and getItem.
			notifyDataSetChanged();
        }
    }
}
