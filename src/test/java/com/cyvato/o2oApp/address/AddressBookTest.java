/*
 * Drives the address book screens against the stub server and checks both what the list shows and
 * the address list the server keeps for member 1001. Each test signs in, opens AddressListActivity
 * and waits for its first load. newForm and editForm reach CreateNewAddressActivity by building it
 * from the intent the list screen recorded, because Robolectric only records started activities.
 * The first test runs create, edit and remove in that order, so each step's expected server
 * positions follow from the step before.
 */
package com.cyvato.o2oApp.address;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.StubServerTest;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.cyvato.o2oApp.superbuy.CheckoutTest.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * The member's address book: list, create, edit and remove.
 */
public class AddressBookTest extends StubServerTest {

    /**
     * Set by openBook; newForm and editForm read the next started intent from it, so openBook must
     * run before either.
     */
    private AddressListActivity book;

    /** Signs amy in (two addresses) and opens the address book as the Member tab does. */
    private void openBook() {
        mApplication.getInstance().updateUserInfo(Network.getUserApi().login("amy@example.com", "secret123", "superbuy").blockingFirst().data);
        book = Robolectric.buildActivity(AddressListActivity.class, new Intent(mApplication.getInstance(), AddressListActivity.class)).setup().get();
        // The adapter being set and the spinner stopping together mark the end of the first load,
        // so the item count read next reflects the loaded list.
        waitFor(() -> book.recycler.getAdapter() != null && !book.refresh.isRefreshing());
    }

    private List<JsonObject> serverBook() {
        // The stub server keys address lists by member id, and 1001 is the member openBook signs
        // in.
        return server.checkout.addresses.get("1001");
    }

    /** The form the add button opens, filled in but for the street address. */
    private CreateNewAddressActivity newForm() {
        tap(book.fab);
        // Building the form from the intent the add button recorded tests the extras the list
        // screen really passes.
        CreateNewAddressActivity form = Robolectric.buildActivity(CreateNewAddressActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        form.nameText.setText("Carol Wu");
        // This choice is what later makes the server store Gender "F" for the new entry.
        form.gender.check(R.id.mrs);
        form.mobileText.setText("0933111222");
        form.telText.setText("07-555-6666");
        form.postcodeText.setText("800");
        form.cityText.setText("Kaohsiung City");
        form.areaText.setText("Xinxing District");
        return form;
    }

    /** The edit form a tap on the first card opens. */
    private CreateNewAddressActivity editForm() {
        // A row's view holder exists only once the RecyclerView has laid out, so the wait comes
        // before the tap.
        waitFor(() -> book.recycler.findViewHolderForAdapterPosition(0) != null);
        tap(book.recycler.findViewHolderForAdapterPosition(0).itemView);
        return Robolectric.buildActivity(CreateNewAddressActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listCreateEditAndRemove() {
        openBook();
        assertEquals(2, book.recycler.getAdapter().getItemCount());
        waitFor(() -> book.recycler.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Amy Chen", ((TextView) book.recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addr_name)).getText().toString());

        CreateNewAddressActivity form = newForm();
        form.addressText.setText("No. 5, Zhongshan 1st Rd.");
        tap(form.addBtn);
        // The server list is read only once the form finishes; the new entry lands at index 2,
        // after the member's two starting entries.
        waitFor(form::isFinishing);
        assertEquals(3, serverBook().size());
        assertEquals("F", serverBook().get(2).get("Gender").getAsString());

        // The edit form opened from the first card is prefilled from server entry 0, so the Mobile
        // change must show there.
        form = editForm();
        assertEquals("Amy Chen", form.nameText.getText().toString());
        form.mobileText.setText("0900000000");
        tap(form.addBtn);
        waitFor(form::isFinishing);
        assertEquals("0900000000", serverBook().get(0).get("Mobile").getAsString());

        form = editForm();
        tap(form.removeBtn);
        // Removal asks for confirmation first; the positive button confirms. Removing entry 0
        // leaves two, with the former second entry now first.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(form::isFinishing);
        assertEquals(2, serverBook().size());
        assertEquals("David Chen", serverBook().get(0).get("Name").getAsString());
    }

    @Test
    public void missingFieldIsRequired() {
        openBook();
        CreateNewAddressActivity form = newForm();
        tap(form.addBtn);
        assertEquals(form.getString(R.string.required), form.addressText.getError().toString());
        assertFalse(form.isFinishing());
        assertEquals(2, serverBook().size());
    }
}
