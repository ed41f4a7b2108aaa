/*
 * Media extractor that picks its delegate from bit 1 of the flags and forwards reading, seeking,
 * init and release to that delegate. In HEIF mode, sniffing skips the delegate and checks the file
 * type directly.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

public final class ImageFormatExtractor implements MediaExtractor {
   public final MediaExtractor delegate;
   public final boolean isHeif;

   public ImageFormatExtractor(int flags) {
      boolean heif;
      // Only the lowest bit matters: flags 3 gives HEIF mode, while flags 2 does not.
      if ((flags & 1) != 0) {
         heif = true;
      } else {
         heif = false;
      }

      this.isHeif = heif;
      if (heif) {
         this.delegate = new SingleSampleMediaExtractor(-1, -1, "image/heif");
      } else {
         this.delegate = new HeifBoxExtractor();
      }
   }

   @Override
   public final void release() {
      this.delegate.release();
   }

   @Override
   public final MediaExtractor getUnderlyingImplementation() {
      // Returns the wrapper itself, not the delegate.
      return this;
   }

   @Override
   public final int read(MediaExtractorInput input, SeekPositionHolder positionHolder) throws IOException {
      return this.delegate.read(input, positionHolder);
   }

   @Override
   public final boolean sniff(MediaExtractorInput input) throws EOFException {
      boolean result;
      if (this.isHeif) {
         // Requires the input to be a DefaultMediaInput; any other implementation fails the cast.
         result = CommonHelpers.sniffFileType((DefaultMediaInput) input, false);
      } else {
         result = this.delegate.sniff(input);
      }

      return result;
   }

   @Override
   public final void seek(long position, long timeUs) {
      this.delegate.seek(position, timeUs);
   }

   @Override
   public final List getSniffFailureDetails() {
      IndexedListIterator emptyIterator = ImmutableCollections.EMPTY_ITERATOR;
      // Always reports no sniff failure details.
      return EmptyImmutableList.INSTANCE;
   }

   @Override
   public final void init(ExtractorOutputSink output) {
      this.delegate.init(output);
   }
}
