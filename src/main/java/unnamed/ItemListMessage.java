/*
 * A protocol-buffer message with an optional int as field 1, a repeated ItemMessage list as field
 * 2, extensions, and preserved unknown bytes. The stream constructor reads tags in a loop: it
 * stores value, collects items into a fresh list and copies other fields into unknownFields, then
 * freezes the list and unknown bytes whether parsing succeeds or fails. getSerializedSize caches
 * the encoded length, writeTo fills that cache before writing, and isInitialized caches whether
 * every item and extension is initialized.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class ItemListMessage extends ExtendableProtoMessage {
   public static final MessageParser PARSER = new MessageParser(13);
   public static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();
   public int bitField0;
   public int value;
   public List items;
   public final ByteData unknownFields;
   /**
    * -1 means not yet checked, 0 means known uninitialized and 1 means known initialized; only
    * isInitialized sets it.
    */
   public byte memoizedIsInitialized = -1;
   /**
    * -1 means not yet computed. Once filled, the stored size is returned as is on later calls.
    */
   public int memoizedSize = -1;

   public ItemListMessage(ItemListBuilder builder) {
      super(builder);
      this.unknownFields = builder.unknownFields;
   }

   public ItemListMessage() {
      this.unknownFields = ByteData.EMPTY;
   }

   public ItemListMessage(CodedReader input, ExtensionTable extensionRegistry) {
      try {
         boolean done = false;
         this.value = 0;
         this.items = Collections.EMPTY_LIST;
         ByteDataOutput unknownFieldsOutput = new ByteDataOutput(0);
         CodedWriter unknownFieldsWriter = CodedWriter.newInstance(unknownFieldsOutput, 1);
         // Bit 2 records that items has been swapped from the shared empty list to a private
         // ArrayList. The list is therefore created on the first item only and wrapped as
         // unmodifiable only if it was created.
         int mutableBits = 0;

         while (!done) {
            try {
               try {
                  // never runs; keeps the checked catch clauses below valid
                  if (false) {
                     throw (InvalidProtocolBufferException) null;
                  }
                  // Protobuf tags are the field number shifted left three bits plus the wire type.
                  // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, and 0 means the
                  // input has ended.
                  int tag = input.readTag();
                  if (tag != 0) {
                     if (tag == 8) {
                        this.bitField0 |= 1;
                        this.value = input.readInt();
                        continue;
                     }

                     if (tag == 18) {
                        if ((mutableBits & 2) != 2) {
                           this.items = new ArrayList();
                           mutableBits |= 2;
                        }

                        this.items.add(input.readMessage(ItemMessage.PARSER, extensionRegistry));
                        continue;
                     }

                     // Any other tag is kept as raw bytes. A false result ends parsing the same
                     // way tag 0 does.
                     if (this.parseUnknownField(input, unknownFieldsWriter, extensionRegistry, tag)) {
                        continue;
                     }
                  }

                  done = true;
               } catch (InvalidProtocolBufferException e) {
                  e.d = this;
                  throw e;
               } catch (IOException e) {
                  // Plain I/O failures are rethrown as InvalidProtocolBufferException carrying the
                  // same message text.
                  InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                  wrapped.d = this;
                  throw wrapped;
               }
            } catch (Throwable e) {
               // Even when parsing throws, the list and unknown bytes are frozen and extensions
               // made immutable before rethrowing, so a partly parsed message ends in the same
               // shape as a complete one.
               if ((mutableBits & 2) == 2) {
                  this.items = Collections.unmodifiableList(this.items);
               }

               try {
                  if (false) {
                     throw (IOException) null;
                  }
                  unknownFieldsWriter.flush();
               } catch (IOException ignored) {
               } finally {
                  this.unknownFields = unknownFieldsOutput.toByteData();
               }

               this.makeExtensionsImmutable();
               throw e;
            }
         }

         if ((mutableBits & 2) == 2) {
            this.items = Collections.unmodifiableList(this.items);
         }

         try {
            if (false) {
               throw (IOException) null;
            }
            unknownFieldsWriter.flush();
         } catch (IOException ignored) {
         } finally {
            this.unknownFields = unknownFieldsOutput.toByteData();
         }

         this.makeExtensionsImmutable();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final int getSerializedSize() {
      int cached = this.memoizedSize;
      if (cached != -1) {
         return cached;
      } else {
         int index = 0;
         int size;
         if ((this.bitField0 & 1) == 1) {
            size = CodedWriter.computeIntSize(1, this.value);
         } else {
            size = 0;
         }

         // Each item adds the size of its tag, length prefix and body for field 2. An empty list
         // adds nothing, so the default instance measures only its extensions and unknown bytes.
         for (; index < this.items.size(); ++index) {
            size += CodedWriter.computeMessageSize(2, (ProtoMessage) this.items.get(index));
         }

         int withExtensions = this.extensionsSerializedSize() + size;
         return this.memoizedSize = this.unknownFields.size() + withExtensions;
      }
   }

   @Override
   public final ProtoMessage getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final MessageBuilder newBuilderForType() {
      ItemListBuilder builder = new ItemListBuilder();
      builder.items = Collections.EMPTY_LIST;
      return builder;
   }

   @Override
   public final boolean isInitialized() {
      byte state = this.memoizedIsInitialized;
      if (state == 1) {
         return true;
      } else if (state == 0) {
         return false;
      } else {
         for (int index = 0; index < this.items.size(); ++index) {
            if (!((ItemMessage) this.items.get(index)).isInitialized()) {
               this.memoizedIsInitialized = 0;
               return false;
            }
         }

         if (!this.extensionsAreInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }
   }

   @Override
   public final MessageBuilder toBuilder() {
      ItemListBuilder builder = new ItemListBuilder();
      builder.items = Collections.EMPTY_LIST;
      builder.mergeFrom(this);
      return builder;
   }

   @Override
   public final void writeTo(CodedWriter output) {
      // Called for its side effect of filling the cached size before any field is written.
      this.getSerializedSize();
      ExtensionWriter extensionWriter = new ExtensionWriter(this);

      if ((this.bitField0 & 1) == 1) {
         output.writeInt(1, this.value);
      }

      for (int index = 0; index < this.items.size(); ++index) {
         output.writeMessage(2, (ProtoMessage) this.items.get(index));
      }

      // Extensions are written after fields 1 and 2, bounded by field number 200, and the
      // preserved unknown bytes are written last.
      extensionWriter.writeUntil(200, output);
      output.writeBytes(this.unknownFields);
   }

   static {
      // The default instance comes from the no-argument constructor, which leaves value and items
      // unset, so both are filled here.
      DEFAULT_INSTANCE.value = 0;
      DEFAULT_INSTANCE.items = Collections.EMPTY_LIST;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
