/*
 * Order step that gathers an address and shipping options before confirmation. The address comes
 * back from the list or new-address screen through onActivityResult and is held in ac. next
 * refuses to continue until ac is set. It then packs the options as strings into a map and starts
 * ConfirmAndGetOrderIdActivity for a result. A RESULT_OK from that screen closes this one with
 * RESULT_OK.
 */
package com.cyvato.o2oApp.superbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.address.AddressListActivity;
import com.cyvato.o2oApp.address.CreateNewAddressActivity;
import com.cyvato.o2oApp.address.struct.AddressClass;

import java.util.HashMap;

/**
 * Collects the receiver address and the delivery and invoice options, then opens the confirm
 * screen. Passes RESULT_OK back to the cart when the order has been paid.
 */
public class GetShipmentPaymentOptionActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;

    //address
    @BindView(R.id.receiver_name) TextView name;
    @BindView(R.id.receiver_addr) TextView address;

    //check out option
    @BindView(R.id.holiday_get) CheckBox holidayGet;
    @BindView(R.id.get_time) RadioGroup getTime;
    @BindView(R.id.security_take) CheckBox securityTake;
    @BindView(R.id.note) EditText note;
    @BindView(R.id.invoice) RadioGroup invoice;

    /**
     * The two request codes let onActivityResult tell an address answer from a confirm answer.
     */
    private int REQUEST_CODE_ADDRESS = 1;
    private int REQUEST_CODE_CONFIRM = 2;
    /**
     * Stays null until an address screen returns one, and next checks it.
     */
    private AddressClass ac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_shipment_payment_option);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @OnClick(R.id.pick_address)
    public void pickAddress() {
        // IS_REQUEST tells the address list to hand an address back rather than act as a plain
        // list.
        startActivityForResult(new Intent(this, AddressListActivity.class).putExtra(AddressListActivity.IS_REQUEST, true), REQUEST_CODE_ADDRESS);
    }

    @OnClick(R.id.new_address)
    public void newAddress() {
        // Shares the address request code, so a new address is handled just like a picked one.
        startActivityForResult(new Intent(this, CreateNewAddressActivity.class), REQUEST_CODE_ADDRESS);
    }

    @OnClick(R.id.next)
    public void next() {
        // Without an address no order can be placed, so the user is told and stays here.
        if(ac == null) {
            Toast.makeText(this, R.string.choose_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // The keys ConfirmAndGetOrderIdActivity reads, plus the address the order goes to.
        HashMap<String, String> postBody = new HashMap<>();
        // Checkbox flags travel as the strings "T" and "F".
        postBody.put("HollidayGet", holidayGet.isChecked() ? "T" : "F");
        // The chosen radio button's label is sent as the time, and a button must be checked, since
        // with none the lookup of id -1 finds no view.
        postBody.put("GetTime", ((RadioButton) findViewById(getTime.getCheckedRadioButtonId())).getText().toString());
        postBody.put("securityTake", securityTake.isChecked() ? "T" : "F");
        postBody.put("Note", note.getText().toString());
        // Donation maps to "T" and carrier to "F_e", and any other button or no choice at all
        // falls to "F".
        switch(invoice.getCheckedRadioButtonId()) {
            case R.id.invoice_donation:
                postBody.put("InvoiceType", "T");
                break;
            case R.id.invoice_carrier:
                postBody.put("InvoiceType", "F_e");
                break;
            default:
                postBody.put("InvoiceType", "F");
                break;
        }
        // Idx is sent as text, for example an Idx of 12 becomes "12".
        postBody.put("Idx", String.valueOf(ac.Idx));

        Bundle b = new Bundle();
        b.putSerializable("address", ac);
        b.putSerializable("postBody", postBody);
        // The map goes as a Serializable extra, and the address object travels with it.
        startActivityForResult(new Intent(this, ConfirmAndGetOrderIdActivity.class).putExtras(b), REQUEST_CODE_CONFIRM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_CONFIRM && resultCode == RESULT_OK) {
            // Paid: pass RESULT_OK on to the cart, which closes as well.
            setResult(RESULT_OK);
            // Finishing here takes the user straight back past this screen once payment is done.
            finish();
        } else if(requestCode == REQUEST_CODE_ADDRESS && data != null && data.hasExtra(CreateNewAddressActivity.ADDRESS)) {
            // The address screens return the address's Idx as the result code, so only the extra
            // tells a pick.
            ac = (AddressClass) data.getSerializableExtra(CreateNewAddressActivity.ADDRESS);
            // The address fields are joined with no separators, so a ZipCode "100" and Country "A"
            // start the text as "100A".
            name.setText(ac.Name);
            address.setText(ac.ZipCode + ac.Country + ac.Area + ac.Address);
        }
    }
}
