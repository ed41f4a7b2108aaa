/*
 * Builds a SeekResult from an input and its stream length, and can be released.
 */
package unnamed;

public interface SeekMapFactory {

  SeekResult createSeekMap(MediaExtractorInput input, long streamLength);

  void release();
}
