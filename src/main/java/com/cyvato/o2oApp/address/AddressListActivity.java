/*
 * Shows the member's saved addresses in a pull-to-refresh list, and either returns a tapped
 * address to the caller or opens it for editing. onCreate reads the IS_REQUEST extra into
 * isRequest, which picks the toolbar title and later decides what a tap on a row does. Every
 * onResume and every swipe calls syncAddress. It fetches the list off the main thread, builds the
 * RecyclerView adapter on the first result and only swaps its data on later ones. The floating
 * button opens the new-address screen when the stored token is non-empty, and the login screen
 * otherwise.
 */
package com.cyvato.o2oApp.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.CyvaToLoginActivity;
import com.cyvato.o2oApp.address.adapter.AddressAdapter;
import com.cyvato.o2oApp.address.struct.AddressClass;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class AddressListActivity extends BaseActivity {
  @BindView(R.id.toolbar) Toolbar          toolbar;
  @BindView(R.id.fab) FloatingActionButton fab;
  @BindView(R.id.recycler) RecyclerView    recycler;
  @BindView(R.id.refresh) SwipeRefreshLayout refresh;

  /**
   * True when the screen was opened to pick an address. It is set once in onCreate and read by the
   * row click handler at tap time.
   */
  public boolean isRequest;
  /**
   * Intent extra key for isRequest; callers put a boolean under it, and a missing key counts as
   * false.
   */
  public static final String IS_REQUEST = "isReq";

  /**
   * Reloads on every return to the screen, so changes made in CreateNewAddressActivity appear when
   * it finishes. This also does the first load, since onResume follows onCreate.
   */
  @Override public void onResume() {
    super.onResume();
    syncAddress(mApplication.getInstance().getMemberId());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_address_list);
    ButterKnife.bind(this);
    // getExtras() is null when the starting Intent has no extras; the caught NullPointerException
    // then means plain browse mode, the same as a missing key.
    try {
      isRequest = getIntent().getExtras().getBoolean(IS_REQUEST, false);
    } catch (NullPointerException e) {
      isRequest = false;
    }
    setSupportActionBar(toolbar);
    findView();
    initRefresh();
  }

  private void findView() {
    if (isRequest) {
      toolbar.setTitle(getString(R.string.title_activity_address_list_select));
    } else {
      toolbar.setTitle(getString(R.string.title_activity_address_list));
    }
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    // The back arrow, like onBackPressed, ends with RESULT_OK and no data, while a pick ends with
    // the address Idx as the result code and the address extra.
    toolbar.setNavigationOnClickListener(view -> {
      setResult(RESULT_OK);
      finish();
    });
    fab.setOnClickListener(view -> {
      // A non-empty token counts as logged in; this check needs getToken() to return a non-null
      // string.
      if (mApplication.getInstance().getToken().length() > 0) {
        startActivity(new Intent(this, CreateNewAddressActivity.class));
      } else {
        startActivity(new Intent().setClass(this, CyvaToLoginActivity.class));
      }
    });
  }

  private void initRefresh() {
    // A swipe re-runs the same fetch as onResume for the current member id.
    refresh.setOnRefreshListener(() -> syncAddress(mApplication.getInstance().getMemberId()));
    refresh.setColorSchemeResources(android.R.color.holo_red_light,
                                    android.R.color.holo_blue_light,
                                    android.R.color.holo_green_light,
                                    android.R.color.holo_orange_light);
  }

  private void syncAddress(String memberId) {
    // The spinner starts before the request and is stopped in both the success and the error
    // callback.
    refresh.setRefreshing(true);
    // The subscription is handed to addDisposable. Work runs on the computation scheduler and
    // results come back on the main thread, which the view calls below need.
    addDisposable(Network.getSuperBuyApi()
                         .getAddress(memberId)
                         .subscribeOn(Schedulers.computation())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(list -> {
                           refresh.setRefreshing(false);
                           // On the first result, attach a vertical layout manager and a new
                           // AddressAdapter with its click handler. Later results from refresh or
                           // resume go through updateDataSet, so the listener is set only once.
                           if (recycler.getAdapter() == null) {
                             recycler.setLayoutManager(
                               new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                             recycler.setAdapter(new AddressAdapter(list));
                             ((AddressAdapter) recycler.getAdapter())
                               .setOnItemClickListener(
                                 (View view, AddressClass ac) -> handleAddressClick(ac, isRequest));
                           } else {
                             ((AddressAdapter) recycler.getAdapter()).updateDataSet(list);
                           }
                           refresh.setRefreshing(false);
                         }, e -> {
                           refresh.setRefreshing(false);
                           // HTTP errors become a toast. 404, 401 and 500 map to string resources,
                           // and 401 also calls call401(); any other code is shown as its bare
                           // number, e.g. 403 shows "403". Non-HTTP failures only print a stack
                           // trace and show nothing.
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
                             e.printStackTrace();
                           }
                         }));
  }

  /**
   * Same ending as the toolbar back arrow: RESULT_OK with no data.
   */
  @Override public void onBackPressed() {
    setResult(RESULT_OK);
    finish();
  }

  /**
   * In select mode, the chosen address goes back serialized under
   * CreateNewAddressActivity.ADDRESS, with its Idx as the result code. Otherwise the same bundle
   * opens CreateNewAddressActivity in edit mode, and this list reloads in onResume when that
   * screen closes.
   */
  private void handleAddressClick(AddressClass ac, boolean isRequest) {
    if (isRequest) {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putSerializable(CreateNewAddressActivity.ADDRESS, ac);
      intent.putExtras(bundle);
      setResult(ac.Idx, intent);
      finish();
    } else {
      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putSerializable(CreateNewAddressActivity.ADDRESS, ac);
      intent.putExtras(bundle);
      intent.setClass(this, CreateNewAddressActivity.class);
      startActivity(intent);
    }
  }
}
