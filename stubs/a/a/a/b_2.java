/*
 * Stand-in for a.a.a.b_2 of the YouTube stream extractor library (not served here): the video's
 * meta data handed to the result callback of c_2. Its callers use the type only.
 */
package a.a.a;

public class b_2 {
}
