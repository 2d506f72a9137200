/*
 * Binds a scrolling form whose root is a NestedScrollView. The form holds chip groups, edit texts,
 * auto-complete fields, switches, input layouts, labels, dividers, a RecyclerView and an included
 * panel that gets its own nested binding. inflate inflates the form's layout and passes the new
 * root to bind, and bind can also be called directly on a view that is already inflated. bind
 * resolves about forty references in one fixed sequence and stops at the first absent ID, throwing
 * a NullPointerException that names it. A constructed instance never has a null field. root and
 * contentScroll are the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCChipGroup;
import com.garrivik.milestone.views.custom.SCConstraintLayout;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ScrollFormBinding2 {
  private final NestedScrollView root;

  public final MaterialButton actionButton;

  public final SCChipGroup chipGroupFirst;

  public final SCChipGroup chipGroupSecond;

  public final SCChipGroup chipGroupThird;

  public final SCConstraintLayout constraintContainer;

  /**
   * Set from the same cast of rootView that becomes root, so getRoot and contentScroll return one
   * object.
   */
  public final NestedScrollView contentScroll;

  public final SCEditText firstEditText;

  public final AppCompatAutoCompleteTextView firstAutoComplete;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility or elevation applies to
   * every view it references, so firstGroup, secondGroup and thirdGroup switch several form views
   * at once.
   */
  public final Group firstGroup;

  public final SCTextInputLayout firstInputLayout;

  public final SwitchCompat firstSwitch;

  /**
   * A Guideline is an invisible positioning aid for constraints; moving it shifts every view
   * constrained to it.
   */
  public final Guideline guideline;

  public final HorizontalScrollView horizontalScroll;

  /**
   * A nested binding built from the included view's root, so its own children are reached through
   * this object rather than through fields here.
   */
  public final ProfileDetails includedPanel;

  public final SCTextView labelEight;

  public final SCTextView labelFive;

  public final SCTextView labelFour;

  public final SCTextView labelNine;

  public final SCTextView labelOne;

  public final SCTextView labelSeven;

  /**
   * Found under the info_text ID, not a label_six ID, so layout edits to info_text affect this
   * field.
   */
  public final SCTextView labelSix;

  public final SCTextView labelThree;

  public final SCTextView labelTwo;

  public final ProgressBar progressBar;

  public final SCEditText secondEditText;

  public final AppCompatAutoCompleteTextView secondAutoComplete;

  public final Group secondGroup;

  public final SCTextInputLayout secondInputLayout;

  public final SwitchCompat secondSwitch;

  public final RecyclerView recyclerView;

  public final Group thirdGroup;

  public final SCTextInputLayout thirdInputLayout;

  public final SwitchCompat thirdSwitch;

  public final SCTextInputLayout fourthInputLayout;

  public final SwitchCompat fourthSwitch;

  public final View dividerOne;

  public final View dividerTwo;

  public final View dividerThree;

  /**
   * All thirty-nine arguments are positional and many share a type, such as four switches, four
   * input layouts, nine labels and three dividers. A misordered call compiles and silently binds
   * views to the wrong fields, so this order must match the call in bind.
   */
  private ScrollFormBinding2(NestedScrollView root, MaterialButton actionButton,
      SCChipGroup chipGroupFirst, SCChipGroup chipGroupSecond,
      SCChipGroup chipGroupThird, SCConstraintLayout constraintContainer,
      SCEditText firstEditText, SCEditText secondEditText,
      AppCompatAutoCompleteTextView firstAutoComplete,
      AppCompatAutoCompleteTextView secondAutoComplete, Group firstGroup,
      Group secondGroup, Group thirdGroup, Guideline guideline,
      HorizontalScrollView horizontalScroll, ProfileDetails includedPanel,
      ProgressBar progressBar, RecyclerView recyclerView,
      SwitchCompat firstSwitch, SwitchCompat secondSwitch,
      SwitchCompat thirdSwitch, SwitchCompat fourthSwitch,
      NestedScrollView contentScroll, SCTextInputLayout firstInputLayout,
      SCTextInputLayout secondInputLayout, SCTextInputLayout thirdInputLayout,
      SCTextInputLayout fourthInputLayout, SCTextView labelOne,
      SCTextView labelTwo, SCTextView labelThree, SCTextView labelFour,
      SCTextView labelFive, SCTextView labelSix, SCTextView labelSeven,
      SCTextView labelEight, SCTextView labelNine, View dividerOne,
      View dividerTwo, View dividerThree) {
    this.root = root;
    this.actionButton = actionButton;
    this.chipGroupFirst = chipGroupFirst;
    this.chipGroupSecond = chipGroupSecond;
    this.chipGroupThird = chipGroupThird;
    this.constraintContainer = constraintContainer;
    this.contentScroll = contentScroll;
    this.firstEditText = firstEditText;
    this.firstAutoComplete = firstAutoComplete;
    this.firstGroup = firstGroup;
    this.firstInputLayout = firstInputLayout;
    this.firstSwitch = firstSwitch;
    this.guideline = guideline;
    this.horizontalScroll = horizontalScroll;
    this.includedPanel = includedPanel;
    this.labelEight = labelEight;
    this.labelFive = labelFive;
    this.labelFour = labelFour;
    this.labelNine = labelNine;
    this.labelOne = labelOne;
    this.labelSeven = labelSeven;
    this.labelSix = labelSix;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.progressBar = progressBar;
    this.secondEditText = secondEditText;
    this.secondAutoComplete = secondAutoComplete;
    this.secondGroup = secondGroup;
    this.secondInputLayout = secondInputLayout;
    this.secondSwitch = secondSwitch;
    this.recyclerView = recyclerView;
    this.thirdGroup = thirdGroup;
    this.thirdInputLayout = thirdInputLayout;
    this.thirdSwitch = thirdSwitch;
    this.fourthInputLayout = fourthInputLayout;
    this.fourthSwitch = fourthSwitch;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
  }

  public NestedScrollView getRoot() {
    return root;
  }

  public static ScrollFormBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so a non-null parent still supplies layout params while the call
    // returns the form root; attaching happens after, and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.scroll_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup searches only beneath rootView. If rootView is not a ViewGroup, the first lookup
   * finds nothing and the action button ID is reported.
   */
  public static ScrollFormBinding2 bind(View rootView) {
    int id;
    // Left early with the ID of the first required view that is missing.
    missingId: {
      // Lookup order sets which ID is reported. Suppose chip_group_second and divider_three are
      // both missing: the break happens at chip_group_second, so divider_three is never checked
      // and is not named.
      id = ViewIds.form_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.chip_group_first;
      SCChipGroup chipGroupFirst = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFirst == null) {
        break missingId;
      }

      id = ViewIds.chip_group_second;
      SCChipGroup chipGroupSecond = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSecond == null) {
        break missingId;
      }

      id = ViewIds.chip_group_third;
      SCChipGroup chipGroupThird = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupThird == null) {
        break missingId;
      }

      id = ViewIds.constraint_container;
      SCConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = ViewIds.first_edit_text;
      SCEditText firstEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstEditText == null) {
        break missingId;
      }

      id = ViewIds.second_edit_text;
      SCEditText secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      id = ViewIds.first_auto_complete;
      AppCompatAutoCompleteTextView firstAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (firstAutoComplete == null) {
        break missingId;
      }

      id = ViewIds.second_auto_complete;
      AppCompatAutoCompleteTextView secondAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (secondAutoComplete == null) {
        break missingId;
      }

      id = ViewIds.first_group;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = ViewIds.second_group;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      id = ViewIds.third_group;
      Group thirdGroup = ViewBindings.findChildViewById(rootView, id);
      if (thirdGroup == null) {
        break missingId;
      }

      id = ViewIds.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.horizontal_scroll;
      HorizontalScrollView horizontalScroll = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScroll == null) {
        break missingId;
      }

      // The included layout's root carries the include tag's ID. It is fetched as a plain View
      // because its children are resolved by the nested binding, not here.
      id = ViewIds.included_panel;
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // Called before the remaining lookups, so anything ProfileDetails.bind throws escapes this
      // method before later views are checked.
      ProfileDetails binding_includedPanel = ProfileDetails.bind(includedPanel);

      id = ViewIds.form_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Shares the recycler_view ID with RecyclerListBinding; that is harmless because each
      // binding searches only its own root's descendants.
      id = ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.first_switch;
      SwitchCompat firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = ViewIds.second_switch;
      SwitchCompat secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = ViewIds.third_switch;
      SwitchCompat thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = ViewIds.fourth_switch;
      SwitchCompat fourthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fourthSwitch == null) {
        break missingId;
      }

      // This cast comes after the switches but before the input layouts. A wrong root type whose
      // earlier views all exist fails here with ClassCastException, and the later missing-view
      // checks never run.
      NestedScrollView formScroll = (NestedScrollView) rootView;

      id = ViewIds.first_input_layout;
      SCTextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = ViewIds.second_input_layout;
      SCTextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = ViewIds.third_input_layout;
      SCTextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdInputLayout == null) {
        break missingId;
      }

      id = ViewIds.fourth_input_layout;
      SCTextInputLayout fourthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthInputLayout == null) {
        break missingId;
      }

      id = ViewIds.label_one;
      SCTextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.label_two;
      SCTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.label_three;
      SCTextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ViewIds.label_four;
      SCTextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = ViewIds.label_five;
      SCTextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      // labelSix is taken from the info_text ID; the other eight labels use their matching label
      // IDs.
      id = ViewIds.info_text;
      SCTextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = ViewIds.label_seven;
      SCTextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = ViewIds.label_eight;
      SCTextView labelEight = ViewBindings.findChildViewById(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = ViewIds.label_nine;
      SCTextView labelNine = ViewBindings.findChildViewById(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      // The dividers are fetched as plain View, so any view type carrying these IDs is accepted.
      id = ViewIds.divider_one;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = ViewIds.divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = ViewIds.divider_three;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      // rootView is cast again for root while formScroll fills contentScroll; both refer to the
      // same NestedScrollView.
      return new ScrollFormBinding2((NestedScrollView) rootView, actionButton, chipGroupFirst,
          chipGroupSecond, chipGroupThird, constraintContainer, firstEditText, secondEditText,
          firstAutoComplete, secondAutoComplete, firstGroup, secondGroup, thirdGroup, guideline,
          horizontalScroll, binding_includedPanel, progressBar, recyclerView, firstSwitch,
          secondSwitch, thirdSwitch, fourthSwitch, formScroll, firstInputLayout, secondInputLayout,
          thirdInputLayout, fourthInputLayout, labelOne, labelTwo, labelThree,
          labelFour, labelFive, labelSix, labelSeven, labelEight,
          labelNine, dividerOne, dividerTwo, dividerThree);
    }
    // getResourceName yields the package:type/entry name of the ID held at the break, for example
    // the chip_group_second entry from the earlier case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
