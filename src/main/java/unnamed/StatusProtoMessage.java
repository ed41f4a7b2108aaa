/*
 * Protobuf-lite message holding details, a payload and a bit field. It uses the same index-based
 * dynamicMethod dispatch as the field-less message.
 */
package unnamed;

public final class StatusProtoMessage extends LiteMessage {
   /**
    * None of the three private fields is read or written in this class.
    */
   private DetailsProtoMessage details_;
   private int bitField0_;
   private PayloadProtoMessage payload_;
   private static final StatusProtoMessage DEFAULT_INSTANCE = new StatusProtoMessage();

   static {
      LiteMessage.registerDefaultInstance(StatusProtoMessage.class, DEFAULT_INSTANCE);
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
                     // Indexes outside the listed ones, such as 1, throw a NullPointerException.
                     throw null;
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               } else {
                  return new StatusProtoMessageBuilder(DEFAULT_INSTANCE);
               }
            } else {
               return new StatusProtoMessage();
            }
         } else {
            // Three object entries go with the message info here, whereas a field-less message
            // passes null.
            Object[] objects = new Object[]{"", "", ""};
            return new MessageInfoData(DEFAULT_INSTANCE, "", objects);
         }
      }
      // Method 1 always reports the message as initialized.
      return (byte) 1;
   }
}
