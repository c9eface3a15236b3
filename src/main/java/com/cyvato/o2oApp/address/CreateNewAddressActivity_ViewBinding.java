/*
 * Connects CreateNewAddressActivity's @BindView fields and its @OnClick handler to the layout, and
 * undoes both in unbind. Each field is looked up by id in the source view, which the one-argument
 * constructor takes from the activity's decor view; a missing or wrongly typed view fails inside
 * Utils. The add and remove buttons are kept here and given listeners that forward to
 * target.onClick, so the activity's own lock check still applies. unbind nulls every field,
 * detaches those two listeners, and throws IllegalStateException if called twice.
 */
package com.cyvato.o2oApp.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class CreateNewAddressActivity_ViewBinding implements Unbinder {
  private CreateNewAddressActivity target;

  /**
   * Kept so unbind can remove the listener after the matching field on target has been nulled.
   */
  private View btnAddView;

  private View btnRemoveView;

  @UiThread public CreateNewAddressActivity_ViewBinding(CreateNewAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateNewAddressActivity_ViewBinding(final CreateNewAddressActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'addressText'", EditText.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'nameText'", EditText.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", RadioGroup.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.edit_mobile, "field 'mobileText'", EditText.class);
    target.telText = Utils.findRequiredViewAsType(source, R.id.edit_phone_day, "field 'telText'", EditText.class);
    target.postcodeText = Utils.findRequiredViewAsType(source, R.id.postcode, "field 'postcodeText'", EditText.class);
    target.cityText = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityText'", EditText.class);
    target.areaText = Utils.findRequiredViewAsType(source, R.id.area, "field 'areaText'", EditText.class);
    // The button is looked up once as a plain View, so the same instance gets both the field cast
    // and the click listener. The description names both for the error message.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.btn_add, "field 'addBtn'", Button.class);
    btnAddView = view;
    // Clicks pass through DebouncingOnClickListener before reaching target.onClick, which
    // dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'removeBtn' and method 'onClick'");
    target.removeBtn = Utils.castView(view, R.id.btn_remove, "field 'removeBtn'", Button.class);
    btnRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These lookups come after the button wiring, but order does not matter here, since each field
    // is found independently by id.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.nameParent = Utils.findRequiredViewAsType(source, R.id.edit_name_parent, "field 'nameParent'", TextInputLayout.class);
    target.mobileParent = Utils.findRequiredViewAsType(source, R.id.edit_mobile_parent, "field 'mobileParent'", TextInputLayout.class);
    target.phoneDayParent = Utils.findRequiredViewAsType(source, R.id.edit_phone_day_parent, "field 'phoneDayParent'", TextInputLayout.class);
  }

  @Override @CallSuper public void unbind() {
    CreateNewAddressActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated call fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.addressText = null;
    target.nameText = null;
    target.gender = null;
    target.mobileText = null;
    target.telText = null;
    target.postcodeText = null;
    target.cityText = null;
    target.areaText = null;
    target.addBtn = null;
    target.removeBtn = null;
    target.refresh = null;
    target.nameParent = null;
    target.mobileParent = null;
    target.phoneDayParent = null;

    // Listeners are detached last through the saved views, because target.addBtn and
    // target.removeBtn were already nulled above.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;
  }
}
