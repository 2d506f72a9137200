/*
 * Mutable holder for a password policy: message and pattern strings, optional min and max Length
 * bounds, and two boolean flags. Accessors read or write their field directly with no checks, so
 * callers must handle null bounds themselves.
 */
package com.garrivik.milestone.core.user.models;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PasswordPolicyModel {
   @NotNull
   private String errorMsg = "";
   @NotNull
   private String infoMsg = "";
   /**
    * Null until set, so a caller reading getMax().getLength() must check for null first.
    */
   @Nullable
   private Length max;
   @Nullable
   private Length min;
   /**
    * Starts empty rather than null, like both message strings, so the NotNull getters hold for a
    * fresh object.
    */
   @NotNull
   private String pattern = "";
   /**
    * Both flags start false and change only through their setters.
    */
   private boolean isEnable;
   private boolean isAlreadyWritten;

   @NotNull
   public final String getErrorMsg() {
      return this.errorMsg;
   }

   @NotNull
   public final String getInfoMsg() {
      return this.infoMsg;
   }

   @Nullable
   public final Length getMax() {
      return this.max;
   }

   @Nullable
   public final Length getMin() {
      return this.min;
   }

   @NotNull
   public final String getPattern() {
      return this.pattern;
   }

   public final boolean isAlreadyWritten() {
      return this.isAlreadyWritten;
   }

   public final boolean isEnable() {
      return this.isEnable;
   }

   public final void setAlreadyWritten(boolean isAlreadyWritten) {
      this.isAlreadyWritten = isAlreadyWritten;
   }

   public final void setEnable(boolean isEnable) {
      this.isEnable = isEnable;
   }

   public final void setErrorMsg(@NotNull String errorMsg) {
      this.errorMsg = errorMsg;
   }

   public final void setInfoMsg(@NotNull String infoMsg) {
      this.infoMsg = infoMsg;
   }

   public final void setMax(@Nullable Length max) {
      this.max = max;
   }

   public final void setMin(@Nullable Length min) {
      this.min = min;
   }

   public final void setPattern(@NotNull String pattern) {
      this.pattern = pattern;
   }
}
