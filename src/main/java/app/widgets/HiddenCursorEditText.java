/*
 * A numeric edit field whose text, cursor and background are not visible. It keeps the caret at
 * the end, so input can be captured without a visible edit box.
 */
package app.widgets;

import android.content.Context;
import android.text.InputType;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;

public final class HiddenCursorEditText extends AppCompatEditText {
   public HiddenCursorEditText(@NotNull Context context) {
      super(context);
      this.applyHiddenStyle(context);
   }

   private final void applyHiddenStyle(Context context) {
      this.setCursorVisible(false);
      this.setTextColor(ContextCompat.getColor(context, android.R.color.transparent));
      this.setBackgroundDrawable(null);
      this.setInputType(InputType.TYPE_CLASS_NUMBER);
      this.setSelectAllOnFocus(false);
      this.setTextIsSelectable(false);
   }

   // Keeps the selection pinned to the end of the text.
   @Override
   public void onSelectionChanged(int selStart, int selEnd) {
      CharSequence text = this.getText();
      // Example: with text "123", a tap at index 1 gives selStart 1, so the selection is reset to
      // 3,3. That triggers this method again with 3,3, which then reaches super. Null text always
      // goes straight to super.
      if (text != null && (selStart != text.length() || selEnd != text.length())) {
         this.setSelection(text.length(), text.length());
      } else {
         super.onSelectionChanged(selStart, selEnd);
      }
   }
}
