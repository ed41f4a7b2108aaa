/*
 * Protobuf-lite message with no fields. A static block registers its shared default instance, and
 * dynamicMethod answers the runtime's requests by index.
 */
package unnamed;

public final class EmptyProtoMessage extends LiteMessage {
   private static final EmptyProtoMessage DEFAULT_INSTANCE = new EmptyProtoMessage();

   static {
      LiteMessage.registerDefaultInstance(EmptyProtoMessage.class, DEFAULT_INSTANCE);
   }

   // Index after the shift: 0 initialized flag, 2 message info, 3 new instance, 4 builder, 5 default instance.
   @Override
   public final Object dynamicMethod(int method) {
      int index = method - 1;
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     // Any other index, such as 1, throws a NullPointerException.
                     throw null;
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               } else {
                  return new EmptyProtoMessageBuilder(DEFAULT_INSTANCE);
               }
            } else {
               return new EmptyProtoMessage();
            }
         } else {
            // The object array is null because the message info lists no fields.
            return new MessageInfoData(DEFAULT_INSTANCE, "", null);
         }
      }
      // Method 1 maps to index 0, so the message always reports itself as initialized.
      return (byte) 1;
   }
}
