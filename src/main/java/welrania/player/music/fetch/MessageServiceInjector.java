package welrania.player.music.fetch;

public final class MessageServiceInjector {
  public static void injectHttpClient(MessageService instance, HttpSearchClient httpClient) {
    instance.httpClient = httpClient;
  }
}
