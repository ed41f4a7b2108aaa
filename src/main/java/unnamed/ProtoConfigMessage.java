/*
 * Message type whose shared default instance is created and registered with the base class when
 * the class loads.
 */
package unnamed;

public final class ProtoConfigMessage extends ProtoMessageBase {
   private static final ProtoConfigMessage DEFAULT_INSTANCE;
   private int counter_;
   private SessionSettings sessionSettings_;
   private SessionOptions sessionOptions_;
   private int flags_;

   static {
      ProtoConfigMessage instance = new ProtoConfigMessage();
      DEFAULT_INSTANCE = instance;
      ProtoMessageBase.registerDefaultInstance(ProtoConfigMessage.class, instance);
   }

   @Override
   public final Object invokeMethod(int method) {
      // The operation code is shifted down by one. 1 returns byte 1, 3 the message info, 4 a fresh
      // instance, 5 a builder and 6 the shared default. 2 and any unknown code throw
      // NullPointerException.
      switch(method - 1) {
      case 0:
         return (byte)1;
      case 1:
      default:
         throw null;
      case 2:
         return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", SoundItemFactory.VARIANT_27, ""});
      case 3:
         return new ProtoConfigMessage();
      case 4:
         return new ProtoMessageBuilder(DEFAULT_INSTANCE);
      case 5:
         return DEFAULT_INSTANCE;
      }
   }
}
