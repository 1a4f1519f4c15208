package welrania.player.music.fetch;

public final class FlickrSearchInjector {
  public static void injectHttpClient(FlickrImageSearch instance, HttpSearchClient httpClient) {
    instance.httpClient = httpClient;
  }
}
