/*
 * Lets the user type a search term and returns it to the caller as the "searchContent" extra with
 * RESULT_OK. Going back finishes without setting a result, so the caller ignores that case.
 */
package com.jalleto.android.frame.phone.order.repair;

import android.content.Intent;
import android.os.Bundle;

import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.order.R;
import com.jalleto.android.lib.base.findview.AFindView;
import com.jalleto.android.lib.base.findview.FindViewUtils;

import scut.carson_ho.searchview.ICallBack;
import scut.carson_ho.searchview.SearchView;
import scut.carson_ho.searchview.bCallBack;

public class SendSearchActivity extends AppServiceProjectActivity {
    @AFindView
    private SearchView search_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_search);
        FindViewUtils.getInstance(mContext).findViews(this, this);

        // Only a search action returns data; SendOrderActivity filters its users by this string.
        search_view.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                Intent intent = new Intent();
                intent.putExtra("searchContent", string);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Ends without setResult, which leaves the caller's list unchanged.
        search_view.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                finish();
            }
        });
    }

    @Override
    public boolean isImmersionLayout() {
        return false;
    }
}
