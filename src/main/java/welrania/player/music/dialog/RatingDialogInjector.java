/*
 * Sets RatingDialog's package-private settings and feedbackSender fields from outside the class,
 * one static method per field.
 */
package welrania.player.music.dialog;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.fetch.MessageService;

public final class RatingDialogInjector {
    public static void injectSettings(RatingDialog target, PreferenceStore preferenceStore) {
        target.settings = preferenceStore;
    }

    public static void injectFeedbackSender(RatingDialog target, MessageService messageService) {
        target.feedbackSender = messageService;
    }
}
