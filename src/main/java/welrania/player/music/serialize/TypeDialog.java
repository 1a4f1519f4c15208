/*
 * Selects what a dialog does; the view models pass one of these to the dialog builders' setType or
 * withType.
 */
package welrania.player.music.serialize;

public enum TypeDialog {
    RENAME_SONG,
    DOWNLOAD_SONG,
    DELETE_SONG,
    RENAME_PLAYLIST,
    SAVE_PLAYLIST,
    DOWNLOAD_PLAYLIST,
    DELETE_PLAYLIST,
    SEARCH_BY_VK_ID,
    CREATE_PLAYLIST,
    ADD_SONG_TO_PLAYLIST,
    ADD_QUEUE_TO_PLAYLIST
}
