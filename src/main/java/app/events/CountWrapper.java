/*
 * Stores one int count fixed at construction; no member reads it.
 */
package app.events;

public final class CountWrapper {
   private final int count;

   public CountWrapper(int count) {
      this.count = count;
   }
}
