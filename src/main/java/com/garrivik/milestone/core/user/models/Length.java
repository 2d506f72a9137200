/*
 * Holds an int length plus an optional error message; PasswordPolicyModel keeps two of these as
 * its nullable min and max bounds.
 */
package com.garrivik.milestone.core.user.models;

import org.jetbrains.annotations.Nullable;

public final class Length {
   @Nullable
   private String errorMsg;
   /**
    * Stays 0 until setLength is called.
    */
   private int length;

   @Nullable
   public final String getErrorMsg() {
      return this.errorMsg;
   }

   public final int getLength() {
      return this.length;
   }

   public final void setErrorMsg(@Nullable String errorMsg) {
      this.errorMsg = errorMsg;
   }

   public final void setLength(int length) {
      this.length = length;
   }
}
