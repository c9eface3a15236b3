/*
 * Form screen that creates a new address, or edits or deletes one passed in under the ADDRESS
 * extra. onCreate reads that extra into editableAddress; its presence switches the title, the
 * button labels, the remove button's visibility and the pre-filling of fields. The add button
 * validates the fields in order, then calls createAddr2 when editableAddress is null and editAddr
 * otherwise; remove asks for confirmation before deleteAddress. Each request sets lock and starts
 * the spinner, and getEncodedJson builds the body from the fields. Success finishes the screen;
 * failure clears lock and reports HTTP errors in a toast.
 */
package com.cyvato.o2oApp.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.address.struct.AddressClass;
import com.cyvato.o2oApp.address.struct.ResponseAddressCreate;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class CreateNewAddressActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.toolbar) Toolbar        toolbar;
  @BindView(R.id.edit_address) EditText          addressText;
  @BindView(R.id.edit_name) EditText          nameText;
  @BindView(R.id.gender) RadioGroup gender;
  @BindView(R.id.edit_mobile) EditText          mobileText;
  @BindView(R.id.edit_phone_day) EditText          telText;
  @BindView(R.id.postcode) EditText          postcodeText;
  @BindView(R.id.city) EditText          cityText;
  @BindView(R.id.area) EditText          areaText;
  @BindView(R.id.btn_add) Button            addBtn;
  @BindView(R.id.btn_remove) Button            removeBtn;
  @BindView(R.id.refresh) SwipeRefreshLayout refresh;

  @BindView(R.id.edit_name_parent) TextInputLayout nameParent;
  @BindView(R.id.edit_mobile_parent) TextInputLayout mobileParent;
  @BindView(R.id.edit_phone_day_parent) TextInputLayout phoneDayParent;

  /**
   * Address being edited, or null when creating. It is set once in onCreate and read for the mode,
   * the pre-fill, and the Idx used by update and delete.
   */
  private AddressClass editableAddress;

  /**
   * Key for a serialized AddressClass, used to receive the address to edit and, in
   * AddressListActivity and createAddr2, to send one back as a result.
   */
  public static final String ADDRESS = "address";
  // Blocks user input while a request is running
  private boolean lock;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_new_address);
    ButterKnife.bind(this);
    try {
      editableAddress = (AddressClass) getIntent().getExtras().getSerializable(ADDRESS);
    } catch (NullPointerException e) {
      editableAddress = null;
    }
    // Starts unlocked. Each request method sets lock and only the failure callbacks clear it,
    // because success finishes the screen.
    lock = false;
    findView();
    initView();
  }

  private void findView() {
    if (editableAddress == null) {
      toolbar.setTitle(R.string.title_activity_add_new_address);
    } else {
      toolbar.setTitle(R.string.title_activity_edit_address);
    }
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    toolbar.setNavigationOnClickListener(view -> {
      // While lock is set, a tap on the arrow is ignored.
      if (!lock) {
        setResult(RESULT_OK);
        finish();
      }
    });

    if (editableAddress != null) {
      // The remove button is shown only in edit mode; in create mode it keeps whatever visibility
      // the layout gives it.
      removeBtn.setVisibility(View.VISIBLE);
      addBtn.setText(R.string.btn_confirm);
      removeBtn.setText(R.string.btn_remove);
    } else {
      addBtn.setText(R.string.btn_add);
    }

    refresh.setColorSchemeResources(android.R.color.holo_red_light,
                                    android.R.color.holo_blue_light,
                                    android.R.color.holo_green_light,
                                    android.R.color.holo_orange_light);
    // Disabling stops the pull gesture, so the layout only shows the spinner that the requests
    // drive with setRefreshing.
    refresh.setEnabled(false);
  }

  private void initView() {
    if (editableAddress != null) {
      try {
        // Hint animation is switched off before setText, so the floating labels of these three
        // fields do not animate while being filled.
        nameParent.setHintAnimationEnabled(false);
        mobileParent.setHintAnimationEnabled(false);
        phoneDayParent.setHintAnimationEnabled(false);

        nameText.setText(editableAddress.Name);
        mobileText.setText(editableAddress.Mobile);
        addressText.setText(editableAddress.Address);
        areaText.setText(editableAddress.Area);
        // Country is shown in the city field, and getEncodedJson writes that field back under
        // Country, so the value round-trips.
        cityText.setText(editableAddress.Country);
        telText.setText(editableAddress.Tel);
        postcodeText.setText(editableAddress.ZipCode);
        // Gender "M" checks mr, any other non-null value checks mrs, and null leaves neither
        // checked.
        if (editableAddress.Gender != null) {
          if (editableAddress.Gender.equals("M")) {
            gender.check(R.id.mr);
          } else {
            gender.check(R.id.mrs);
          }
        }
      } catch (NullPointerException e) {
        // Any NullPointerException while filling the form closes the screen.
        finish();
      }
    }
  }

  @Override @OnClick({ R.id.btn_add, R.id.btn_remove }) public void onClick(View view) {
    if (!lock) {
      switch (view.getId()) {
        case R.id.btn_add:
          if (nameText.getText().length() == 0) {
            nameText.setError(getString(R.string.required));
          } else if (mobileText.getText().length() == 0) {
            mobileText.setError(getString(R.string.required));
          } else if (telText.getText().length() == 0) {
            telText.setError(getString(R.string.required));
          } else if (postcodeText.getText().length() == 0) {
            postcodeText.setError(getString(R.string.required));
          } else if (cityText.getText().length() == 0) {
            cityText.setError(getString(R.string.required));
          } else if (areaText.getText().length() == 0) {
            areaText.setError(getString(R.string.required));
          } else if (addressText.getText().length() == 0) {
            addressText.setError(getString(R.string.required));
          } else {
            if (editableAddress == null) {
              createAddr2();
            } else {
              editAddr();
            }
          }
          break;
        case R.id.btn_remove:
          showDeleteConfirmDialog();
          break;
      }
    }
  }

  private void createAddr() {
    refresh.setRefreshing(true);
    lock = true;
    addDisposable(Network.getSuperBuyApi().createAddress(mApplication.getInstance().getMemberId(), getEncodedJson())
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(response -> {
                           refresh.setRefreshing(false);
                           Gson gson = new Gson();
                           AddressClass ac = gson.fromJson(getEncodedJson(), new TypeToken<AddressClass>(){}.getType());
                           ac.Idx = response.AddressBookId;
                           Intent intent = new Intent();
                           Bundle bundle = new Bundle();
                           bundle.putSerializable(ADDRESS, ac);
                           intent.putExtras(bundle);
                           setResult(response.AddressBookId, intent);
                           Toast.makeText(this, R.string.code_200_create, Toast.LENGTH_SHORT).show();
                           finish();
                         }, e -> {
                           lock = false;
                           refresh.setRefreshing(false);
                           if (e instanceof HttpException) {
                             String toastText;
                             switch (((HttpException) e).code()) {
                               case 404:
                                 toastText = getString(R.string.code_404_address);
                                 break;
                               case 401:
                                 toastText = getString(R.string.code_401);
                                 call401();
                                 break;
                               case 500:
                                 toastText = getString(R.string.code_500);
                                 break;
                               default:
                                 toastText = String.valueOf(((HttpException) e).code());
                                 break;
                             }
                             Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
                           }
                           e.printStackTrace();
                         }));
  }

  /**
   * Creates the address through the string-returning API and parses the reply with Gson into
   * ResponseAddressCreate. On error, lock is cleared; 404, 401 (plus call401) and 500 map to
   * string resources, other HTTP codes show their number, and non-HTTP failures show the
   * request-fail toast.
   */
  private void createAddr2() {
    refresh.setRefreshing(true);
    lock = true;
    addDisposable(Network.getStringSuperBuyApi().createAddress2(mApplication.getInstance().getMemberId(), getEncodedJson())
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(jsonString -> {
                           refresh.setRefreshing(false);
                           Gson gson = new Gson();
                           ResponseAddressCreate response = gson.fromJson(jsonString, new TypeToken<ResponseAddressCreate>(){}.getType());
                           // Rebuilds the address from a second getEncodedJson() call, so it
                           // relies on the form still holding the submitted values. Keys such as
                           // Name and ZipCode match the AddressClass fields read in initView.
                           AddressClass ac = gson.fromJson(getEncodedJson(), new TypeToken<AddressClass>(){}.getType());
                           ac.Idx = response.AddressBookId;
                           Intent intent = new Intent();
                           Bundle bundle = new Bundle();
                           bundle.putSerializable(ADDRESS, ac);
                           intent.putExtras(bundle);
                           // The new AddressBookId is the result code, the same way
                           // AddressListActivity returns a picked address.
                           setResult(response.AddressBookId, intent);
                           Toast.makeText(this, R.string.code_200_create, Toast.LENGTH_SHORT).show();
                           finish();
                         }, e -> {
                           lock = false;
                           refresh.setRefreshing(false);
                           if (e instanceof HttpException) {
                             String toastText;
                             switch (((HttpException) e).code()) {
                               case 404:
                                 toastText = getString(R.string.code_404_address);
                                 break;
                               case 401:
                                 toastText = getString(R.string.code_401);
                                 call401();
                                 break;
                               case 500:
                                 toastText = getString(R.string.code_500);
                                 break;
                               default:
                                 toastText = String.valueOf(((HttpException) e).code());
                                 break;
                             }
                             Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
                           } else {
                             Toast.makeText(this, R.string.request_reset_server_fail, Toast.LENGTH_SHORT).show();
                           }
                           e.printStackTrace();
                         }));
  }

  /**
   * Sends the form JSON as an update for editableAddress.Idx. Success shows a toast and finishes
   * without setting a result, and the list reloads in its own onResume. Errors map 400 to an
   * update-specific message as well, while non-HTTP failures are only printed.
   */
  private void editAddr() {
    refresh.setRefreshing(true);
    lock = true;
    addDisposable(Network.getStringSuperBuyApi().updateAddress(editableAddress.Idx, getEncodedJson())
                         .subscribeOn(Schedulers.computation())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(jsonString -> {
                           Toast.makeText(this, R.string.code_200_update, Toast.LENGTH_SHORT).show();
                           refresh.setRefreshing(false);
                           finish();
                         }, e -> {
                           lock = false;
                           refresh.setRefreshing(false);
                           e.printStackTrace();
                           if (e instanceof HttpException) {
                             String toastText;
                             switch (((HttpException) e).code()) {
                               case 404:
                                 toastText = getString(R.string.code_404_address);
                                 break;
                               case 401:
                                 toastText = getString(R.string.code_401);
                                 call401();
                                 break;
                               case 400:
                                 toastText = getString(R.string.code_400_update);
                                 break;
                               case 500:
                                 toastText = getString(R.string.code_500);
                                 break;
                               default:
                                 toastText = String.valueOf(((HttpException) e).code());
                                 break;
                             }
                             Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
                           }
                         }));
  }

  /**
   * Reads editableAddress.Idx, so it needs edit mode. Success shows a toast and finishes; errors
   * clear lock and show a toast only for HTTP codes.
   */
  private void deleteAddress() {
    lock = true;
    refresh.setRefreshing(true);
    addDisposable(Network.getStringSuperBuyApi().deleteAddress(editableAddress.Idx)
                         .subscribeOn(Schedulers.computation())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(jsonString -> {
                           Toast.makeText(this, R.string.code_200_delete, Toast.LENGTH_SHORT).show();
                           finish();
                         }, e -> {
                           lock = false;
                           refresh.setRefreshing(false);
                           if (e instanceof HttpException) {
                             String toastText;
                             switch (((HttpException) e).code()) {
                               case 404:
                                 toastText = getString(R.string.code_404_address);
                                 break;
                               case 401:
                                 toastText = getString(R.string.code_401);
                                 call401();
                                 break;
                               case 500:
                                 toastText = getString(R.string.code_500);
                                 break;
                               default:
                                 toastText = String.valueOf(((HttpException) e).code());
                                 break;
                             }
                             Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
                           }
                         }));
  }

  @Override public void onBackPressed() {
    // Finishes with RESULT_OK and no data whatever the state of lock.
    setResult(RESULT_OK);
    finish();
  }

  private void showDeleteConfirmDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The positive button runs deleteAddress; the negative one has no listener, so it only
    // dismisses the dialog.
    builder.setMessage(R.string.new_address_remove_item_msg)
      .setPositiveButton(R.string.btn_ok, (dialogInterface, i) -> {
        deleteAddress();
      })
      .setNegativeButton(R.string.btn_cancel, null);
    builder.create().show();
  }

  /**
   * Builds the request body from the current field values as a JSON object via Gson. Key order
   * follows HashMap iteration, not insertion order.
   */
  private String getEncodedJson() {
    Map param = new HashMap();
    param.put("MemberId", mApplication.getInstance().getMemberId());
    param.put("Name", nameText.getText().toString());
    // -1 means no button is checked, giving "". Otherwise mr gives "M" and any other checked
    // button gives "F"; e.g. with mrs checked the JSON holds "Gender":"F".
    param.put("Gender", gender.getCheckedRadioButtonId() != -1 ? gender.getCheckedRadioButtonId() == R.id.mr ? "M" : "F" : "");
    param.put("Mobile", mobileText.getText().toString());
    param.put("Tel", telText.getText().toString());
    param.put("ZipCode", postcodeText.getText().toString());
    param.put("Country", cityText.getText().toString());
    param.put("Area", areaText.getText().toString());
    param.put("Address", addressText.getText().toString());
    Gson gson = new Gson();
    return gson.toJson(param);
  }
}
