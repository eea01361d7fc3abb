/*
 * Shows a paged list of log entries for the stored device id. Each page holds 20 entries.
 * lastStime is the cursor: null asks for the newest page, and a time value asks for entries after
 * that entry. Pull-to-refresh clears the cursor, load-more moves it to the last loaded entry, and
 * the response handler is told which of the three load modes started the request.
 */
package com.prirebex.limesmart.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.adapter.LogAdapter;
import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.TypeTokens;
import com.prirebex.limesmart.model.LogModel;
import com.prirebex.limesmart.view.PullActionListener;
import com.prirebex.limesmart.view.PullToRefreshLayout;

import java.util.ArrayList;

public class DeviceLogActivity extends BaseActivity implements PullActionListener {

    private Context context;

    private String udid;
    /**
     * This is the stime of the last loaded entry, or null when loading from the top of the list.
     */
    private String lastStime;

    private View emptyView;
    private TextView emptyText;
    private ImageView emptyImage;

    private PullToRefreshLayout refreshLayout;
    ListView listView;
    ArrayList<LogModel> logList;
    LogAdapter logAdapter;
    View footerView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_device_log);
        context = this;

        udid = AppPrefs.getInstance(context).getDeviceId();

        initToolbar(getString(R.string.title_activity_device_log), true);
        setFooterVisible(true);


        emptyView = findViewById(R.id.emptyViewLayout);
        emptyImage = (ImageView) findViewById(R.id.emptyViewImage);
        emptyText = (TextView)findViewById(R.id.emptyViewText);
        emptyImage.setImageResource(R.drawable.icon_empty_device_log);
        emptyText.setText(getString(R.string.string_log_empty));
        // The empty view has its own touch listener, because an empty ListView shows this view in
        // place of the list.
        emptyView.setOnTouchListener(new LogListTouchListener(this));


        refreshLayout = (PullToRefreshLayout) findViewById(R.id.deviceLogRefreshLayout);
        listView = (ListView) findViewById(R.id.deviceLogListView);
        listView.setEmptyView(emptyView);
        refreshLayout.setOnRefreshListener(this);

        footerView2 = this.getLayoutInflater().inflate(R.layout.item_footer, null);

        logList = new ArrayList<>();
        logAdapter = new LogAdapter(context, logList);
        listView.setAdapter(logAdapter);

        lastStime = null;
        // Mode 0 is the only mode that shows the footer while loading.
        loadLogs(0);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        lastStime = null;
        loadLogs(1);
        // The pull gesture finishes at once, without waiting for the request to return.
        pullToRefreshLayout.finishRefresh(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // If the list is empty, the cursor keeps its last value, which may be null. In that case
        // load-more asks for the same page as a refresh. With 20 entries loaded, the cursor
        // becomes the stime of the entry at index 19.
        if (logList.size() > 0) {
            lastStime = logList.get(logList.size() - 1).getStime();
        }
        loadLogs(2);
        pullToRefreshLayout.finishLoadMore(0);
    }

    // loadMode: 0 initial load, 1 pull to refresh, 2 load more
    public void loadLogs(int loadMode) {
        if (0 == loadMode) {
            showFooter();
        }
        // The page size is fixed at 20. loadMode goes to the handler so it can tell a reload from
        // an append.
        ApiRequests.getDeviceLogs(context, AppPrefs.getInstance(context).getUsername(), udid, lastStime, 20, new LogListResponseHandler(this, TypeTokens.getLogListBeanType(), loadMode));
    }
}
