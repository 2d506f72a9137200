/*
 * Holds three optional strings set once in the constructor and returned unchanged by getters.
 * Nulls are accepted, and equality is by identity.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

public final class StringTriple {
   @Nullable
   private String first;
   @Nullable
   private String second;
   @Nullable
   private String third;

   public StringTriple(@Nullable String first,@Nullable String second,@Nullable String third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Nullable
   public final String getFirst() {
      return this.first;
   }

   @Nullable
   public final String getSecond() {
      return this.second;
   }

   @Nullable
   public final String getThird() {
      return this.third;
   }
}
