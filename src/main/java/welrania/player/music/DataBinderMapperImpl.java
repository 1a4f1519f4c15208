/*
 * Maps a layout resource id to the data-binding class for a root view. The id is first turned into
 * a small local index, and then the view's tag, which must match the layout's tag string exactly,
 * picks the binding class. For now_playing, the tag chooses between a portrait binding and a
 * landscape binding. The multi-view overload and the dependency list hold no mappings.
 */
package welrania.player.music;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import welrania.player.music.databinding.DrawerActivityBindingImpl;
import welrania.player.music.databinding.MiniNowPlayingBindingImpl;
import welrania.player.music.databinding.NowPlayingBindingImpl;
import welrania.player.music.databinding.NowPlayingBindingLandImpl;
import welrania.player.music.databinding.PlaylistItemBinding;
import welrania.player.music.databinding.PlaylistPageBindingImpl;
import welrania.player.music.databinding.RecyclerViewBindingImpl;
import welrania.player.music.databinding.SongItemBinding;
import welrania.player.music.databinding.SongListBinding;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
    /**
     * Keys are R.layout ids and values are the indexes 1 to 8 that the switch below uses; the
     * initial capacity matches the eight entries.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(8);
    static {
        layoutIds.put(R.layout.drawer_activity, 1);
        layoutIds.put(R.layout.now_playing, 2);
        layoutIds.put(R.layout.mini_now_playing, 3);
        layoutIds.put(R.layout.playlist_page, 4);
        layoutIds.put(R.layout.recycler_view, 5);
        layoutIds.put(R.layout.fragment_vksongs, 6);
        layoutIds.put(R.layout.base_playlist_item, 7);
        layoutIds.put(R.layout.base_song_item, 8);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it lacks, so any layout not listed yields 0 and
        // falls through to the final null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag tells which layout file the view came from, so a missing tag on a listed
            // layout throws instead of returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Example: a view inflated from drawer_activity with tag
                    // layout/drawer_activity_0 gets a DrawerActivityBindingImpl; any other tag
                    // under that layout id throws an IllegalArgumentException naming the tag it
                    // received.
                    if ("layout/drawer_activity_0".equals(tag)) {
                        return new DrawerActivityBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for drawer_activity is invalid. Received: " + tag);
                }
                case  2: {
                    // now_playing has a landscape variant, so its two tags map to two
                    // different binding classes.
                    if ("layout-land/now_playing_0".equals(tag)) {
                        return new NowPlayingBindingLandImpl(component, view);
                    }
                    if ("layout/now_playing_0".equals(tag)) {
                        return new NowPlayingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for now_playing is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/mini_now_playing_0".equals(tag)) {
                        return new MiniNowPlayingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for mini_now_playing is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/playlist_page_0".equals(tag)) {
                        return new PlaylistPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for playlist_page is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/recycler_view_0".equals(tag)) {
                        return new RecyclerViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_view is invalid. Received: " + tag);
                }
                // fragment_vksongs and the two base_* item layouts map to binding classes without
                // the Impl suffix, so renaming those classes means changing these constructors
                // too.
                case  6: {
                    if ("layout/fragment_vksongs_0".equals(tag)) {
                        return new SongListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_vksongs is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/base_playlist_item_0".equals(tag)) {
                        return new PlaylistItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_playlist_item is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/base_song_item_0".equals(tag)) {
                        return new SongItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_song_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids not in layoutIds; callers get null rather than an exception.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array yields null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // Every path ends in null. For a listed layout, the only effect is the exception thrown
        // when the first view has no tag.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Returns a new empty list on each call, so no other mapper is consulted.
     */
    public List<android.databinding.DataBinderMapper> collectDependencies() {
        List<android.databinding.DataBinderMapper> mappers = new ArrayList<>(1);
        return mappers;
    }
}
