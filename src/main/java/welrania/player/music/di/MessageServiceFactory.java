package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.fetch.MessageService;

public final class MessageServiceFactory implements Factory<MessageService> {
  private final PlayerModule module;

  public MessageServiceFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public MessageService get() {
    return Preconditions.checkNotNull(module.provideMessageService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MessageServiceFactory create(PlayerModule module) {
    return new MessageServiceFactory(module);
  }
}
