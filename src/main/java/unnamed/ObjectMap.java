/*
 * Stores a script object's properties in a map from String keys to script values, and exposes them
 * through member lookup, member updates, key iteration and copying. A copy keeps nested property
 * holders as shared references and copies every other value. Equality and hashing both come from
 * the property map. Method calls other than toString are passed on to ObjectMethods.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ObjectMap implements ScriptValue, PropertyHolder {
   /**
    * setMember never stores null here: passing null removes the key instead.
    */
   public final HashMap properties = new HashMap();

   @Override
   public final ScriptValue copy() {
      ObjectMap copy = new ObjectMap();
      Iterator entries = this.properties.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         // property holders are shared by reference, other values are copied
         if(entry.getValue() instanceof PropertyHolder) {
            copy.properties.put((String)entry.getKey(), (ScriptValue)entry.getValue());
         } else {
            copy.properties.put((String)entry.getKey(), ((ScriptValue)entry.getValue()).copy());
         }
      }

      return copy;
   }

   @Override
   public final Boolean toBoolean() {
      // Every object is truthy, even one with no properties, and its numeric value is always NaN.
      return Boolean.TRUE;
   }

   @Override
   public final Double toNumber() {
      return Double.NaN;
   }

   @Override
   public final Iterator keys() {
      // Keys come out in HashMap order, not in the order they were set.
      return new ScriptKeyIterator(this.properties.keySet().iterator());
   }

   @Override
   public ScriptValue callMethod(String name, ScriptContext context, ArrayList arguments) {
      // Only the name "toString" is answered here; any other name, even one with no matching
      // property, goes to ObjectMethods.invoke wrapped as a StringValue.
      return (ScriptValue)("toString".equals(name)?new StringValue(this.toString()):ObjectMethods.invoke(this, new StringValue(name), context, arguments));
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ObjectMap)) {
         return false;
      } else {
         ObjectMap otherMap = (ObjectMap)other;
         // Two maps are equal when they hold the same keys with equal values, so nested ObjectMaps
         // compare recursively; hashCode uses the same map, so equal objects hash alike.
         return this.properties.equals(otherMap.properties);
      }
   }

   @Override
   public final ScriptValue getMember(String name) {
      // A missing key yields UNDEFINED rather than null; use hasMember to tell an absent key apart
      // from one stored as UNDEFINED.
      return (ScriptValue)(this.properties.containsKey(name)?(ScriptValue)this.properties.get(name):ScriptValue.UNDEFINED);
   }

   @Override
   public final String getTypeName() {
      // The same fixed type tag is returned whatever the contents.
      return "[object Object]";
   }

   @Override
   public final int hashCode() {
      return this.properties.hashCode();
   }

   @Override
   public final boolean hasMember(String name) {
      return this.properties.containsKey(name);
   }

   @Override
   public final void setMember(String name, ScriptValue value) {
      if(value == null) {
         this.properties.remove(name);
      } else {
         this.properties.put(name, value);
      }

   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("{");
      // With no properties the result is just the braces, "{}".
      if(!this.properties.isEmpty()) {
         Iterator keys = this.properties.keySet().iterator();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            builder.append(String.format("", new Object[]{key, this.properties.get(key)}));
         }

         builder.deleteCharAt(builder.lastIndexOf(","));
      }

      builder.append("}");
      return builder.toString();
   }
}
