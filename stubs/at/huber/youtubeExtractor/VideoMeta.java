/*
 * Stand-in for at.huber.youtubeExtractor.VideoMeta of the YouTube stream extractor library (not
 * served here): the video's meta data handed to YouTubeExtractor's onExtractionComplete. Its callers
 * use the type only.
 */
package at.huber.youtubeExtractor;

public class VideoMeta {
}
