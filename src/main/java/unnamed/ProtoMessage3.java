/*
 * Lite message with a text field and a list of ProtoItem entries, whose shared default instance is
 * registered with LiteMessage when the class loads. dynamicMethod maps a method code through
 * ordinalOf and answers each request: a byte 1, the schema info built on the default instance, a
 * new message, a new builder, the default instance itself, or a parser that is created once and
 * then shared.
 */
package unnamed;

public final class ProtoMessage3 extends LiteMessage {
   public static final int MODE_READ = 1;
   public static final int MODE_WRITE = 2;
   public static final int MODE_BUILD = 3;
   private static final ProtoMessage3 DEFAULT_INSTANCE = new ProtoMessage3();
   private int bitField0;
   private int bitField1;
   private String text;
   private MessageList items;
   /**
    * Created on the first parser request, using a double check under the class lock; volatile so
    * that a thread reading without the lock sees a fully built parser.
    */
   private static volatile MessageParser parser;

   public ProtoMessage3() {
      this.text = "";
      this.items = ArrayMessageList.EMPTY;
   }

   @Override
   public Object dynamicMethod(int method, LiteMessage other) {
      switch (CollectionJoinKt.ordinalOf(method)) {
         case 0:
            return (byte)1;
         case 2:
            Object[] objects = new Object[]{"", "", "", ProtoItem.class, "", ValueKind.VERIFIER};
            ProtoMessage3 defaultInstance = DEFAULT_INSTANCE;
            return new MessageInfo(defaultInstance, "", objects);
         case 3:
            return new ProtoMessage3();
         case 4:
            return new ProtoMessage3Builder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            MessageParser result = parser;
            if (result == null) {
               synchronized (ProtoMessage3.class) {
                  result = parser;
                  if (result == null) {
                     result = new DefaultParser(DEFAULT_INSTANCE);
                     parser = result;
                  }
               }

               return result;
            }

            return result;
         default:
            throw null;
      }
   }

   static {
      LiteMessage.registerDefaultInstance(ProtoMessage3.class, DEFAULT_INSTANCE);
   }
}
