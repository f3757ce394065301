// Replacement for the Carson_Ho SearchView library's SearchView: a search box with back button and a list of past searches kept in SharedPreferences.
package scut.carson_ho.searchview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchView extends LinearLayout {

    private static final String KEY_HISTORY = "history";
    private static final int MAX_HISTORY = 20;

    private final SharedPreferences prefs;
    private final EditText_Clear etSearch;
    private final TextView tvClear;
    private final ArrayAdapter<String> adapter;
    private ICallBack mCallBack;
    private bCallBack bCallBack;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);

        LinearLayout searchBlock = new LinearLayout(context);
        searchBlock.setGravity(Gravity.CENTER_VERTICAL);
        ImageView searchBack = new ImageView(context);
        searchBack.setImageResource(android.R.drawable.ic_menu_revert);
        searchBack.setOnClickListener(v -> {
            if (bCallBack != null) {
                bCallBack.BackAciton();
            }
        });
        searchBlock.addView(searchBack);
        etSearch = new EditText_Clear(context);
        etSearch.setSingleLine(true);
        etSearch.setHint("请输入搜索内容");
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
                search(etSearch.getText().toString());
                return true;
            }
            return false;
        });
        searchBlock.addView(etSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(searchBlock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout historyBlock = new LinearLayout(context);
        historyBlock.setOrientation(VERTICAL);
        SearchListView listView = new SearchListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String text = adapter.getItem(position);
            etSearch.setText(text);
            search(text);
        });
        historyBlock.addView(listView);
        tvClear = new TextView(context);
        tvClear.setText("清除搜索历史");
        tvClear.setGravity(Gravity.CENTER);
        tvClear.setOnClickListener(v -> {
            prefs.edit().remove(KEY_HISTORY).apply();
            showHistory();
        });
        historyBlock.addView(tvClear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(historyBlock);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        showHistory();
    }

    public void setOnClickSearch(ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setOnClickBack(bCallBack bCallBack) {
        this.bCallBack = bCallBack;
    }

    private void search(String text) {
        List<String> history = readHistory();
        if (!TextUtils.isEmpty(text)) {
            history.remove(text);
            history.add(0, text);
            if (history.size() > MAX_HISTORY) {
                history = history.subList(0, MAX_HISTORY);
            }
            prefs.edit().putString(KEY_HISTORY, TextUtils.join("\n", history)).apply();
            showHistory();
        }
        if (mCallBack != null) {
            mCallBack.SearchAciton(text);
        }
    }

    private List<String> readHistory() {
        String saved = prefs.getString(KEY_HISTORY, "");
        return saved.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    /**
     * Unlike the library's SearchView, whose list narrows to the past searches matching the typed
     * text, this list always shows the whole history, and typing never filters it.
     */
    private void showHistory() {
        List<String> history = readHistory();
        adapter.clear();
        adapter.addAll(history);
        tvClear.setVisibility(history.isEmpty() ? GONE : VISIBLE);
    }
}
