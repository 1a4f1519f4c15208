/*
 * Kinds a Song is tagged with; parcels carry them by name().
 */
package welrania.player.music.model;

public enum TypeSong {
    YOUTUBE_PLAYLIST,
    YOUTUBE_SEARCH,
    VK,
    DOWNLOADS,
    SD,
}
