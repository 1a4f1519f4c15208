/*
 * Gson model for exporting or importing playlists as a single JSON object holding a list.
 */
package welrania.player.music.serialize;

import com.google.gson.annotations.Expose;

import java.util.List;

import welrania.player.music.model.Playlist;

public class ExportPlaylists {

    @Expose
    public List<Playlist> playlists;
}
