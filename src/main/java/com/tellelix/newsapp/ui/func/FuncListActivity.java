/*
 * Shows the user's saved items (functype 1) or liked items (functype 2) as a paged list loaded
 * from the network, with pull-to-refresh, load-more and an edit mode for deleting items in
 * batches. onCreate reads the userid and functype extras, and initView wires the adapter, header
 * and footer before getFuncData asks for the page in countPage. Each reply is parsed into
 * HotMoreJson objects and appended to jsonDatas by buildListview, while isFirstIn decides how an
 * empty reply is shown. In edit mode the isSelected flags, checkNum and the select-all view are
 * kept in step, and deleteChoose sends the selected ids before reloading from page 0.
 */
package com.tellelix.newsapp.ui.func;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.ui.adapter.func.FuncAdapter;
import com.tellelix.newsapp.ui.main.NewsInformationActivity;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.view.CustomDialog;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;
import com.tellelix.newsapp.view.zrclistview.widget.SimpleFooter;
import com.tellelix.newsapp.view.zrclistview.widget.SimpleHeader;
import com.tellelix.newsapp.view.zrclistview.widget.ZrcListView;
import com.tellelix.newsapp.common.loveAndZan.OpearUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏/点赞列表
 */
@ContentView(R.layout.func_layout)
public class FuncListActivity extends SwipeBackActivity implements ZrcListView.OnItemClickListener
{
    @ViewInject(R.id.sidebtn)
    ImageView sidebtn;

    @ViewInject(R.id.toptitleText)
    TextView toptitleText;

    @ViewInject(R.id.searchbtn)
    ImageView searchbtn;

    @ViewInject(R.id.func_list)
    ZrcListView func_list;

    @ViewInject(R.id.load_more)
    LinearLayout load_more;

    /**
     * Changed by onItemClick, select-all and the edit toggle, and compared with jsonDatas.size()
     * to mark or unmark select-all; the delete button checks it rather than the collected ids.
     */
    private int checkNum; // 选中标记数量
    @ViewInject(R.id.quanxuan_tv)
    TextView quanxuan_tv; // 全选
    @ViewInject(R.id.yixuan_tv)
    TextView yixuan_tv; // 已选中个数
    @ViewInject(R.id.detele_tv)
    TextView detele_tv; // 删除

    @ViewInject(R.id.empty_text)
    TextView empty_text;

    @ViewInject(R.id.func_list_lay)
    LinearLayout func_list_lay;		

    /**
     * Defaults to 0 when the extra is absent; it is sent as a string in both the list request and
     * the delete request.
     */
    int userid;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 注入views
        ViewUtils.inject(this);

        userid = getIntent().getIntExtra("userid", 0);
        
        sidebtn.setImageResource(R.drawable.backbtn_selector);
        
        // A missing extra gives 1, so the screen behaves as the saved-items list.
        functype = getIntent().getIntExtra("functype", 1);
        
        if (functype == 1){
            toptitleText.setText("收藏");
        } else if (functype == 2){
            toptitleText.setText("点赞");
        }
        
        searchbtn.setImageResource(R.drawable.editbtn_selector);
        
        // initView uses the injected views, so it must run after ViewUtils.inject.
        initView();
    }

    /**
     * Holds the select-all, count and delete controls; the edit button shows and hides it together
     * with flipping isEdit, and getFuncData hides it again.
     */
    @ViewInject(R.id.func_gone_lin)
    LinearLayout func_gone_lin; // 底部需要隐藏的布局

    SimpleFooter footer;

    private void initView()
    {
        jsonDatas = new ArrayList<HotMoreJson>();
        // Colour 0 is fully transparent, so a pressed row gets no visible highlight.
        func_list.setSelector(new ColorDrawable(0));

        m_wbitmapUtils_listview = new BitmapUtils(this, Constants.IMAGECACHEPATH);
        m_wbitmapUtils_listview.configDefaultLoadFailedImage(R.drawable.default_news);
        m_wbitmapUtils_listview.configDefaultLoadingImage(R.drawable.default_news);
        BaseUtil.Rect rect = BaseUtil.calculateLeftRect(this, R.drawable.default_news, 0.36f);
        // The adapter is given jsonDatas, which this class fills and clears in place and then
        // reports with notifyDataSetChanged or updateSelectItem. It is also given handler, whose
        // ITEMOPEARSUCCESS case shows the result dialog.
        m_wadapter = new FuncAdapter(this, jsonDatas, m_wbitmapUtils_listview, rect, handler);
        func_list.setAdapter(m_wadapter);

        SimpleHeader header = new SimpleHeader(this);
        header.setTextSize(14);
        header.setTextColor(0xffef4c47);
        header.setCircleColor(0xffef4c47);
        func_list.setHeadable(header);
        func_list.setOnRefreshStartListener(new ZrcListView.OnStartListener()
        {
            @Override
            public void onStart()
            {
                refresh();
            }
        });

        // 设置加载更多
        footer = new SimpleFooter(this);
        footer.setCircleColor(0xffef4c47);
        func_list.setFootable(footer);
        func_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener()
        {
            @Override
            public void onStart()
            {
                loadMore();
            }
        });
        
        func_list.setOnItemClickListener(this);

        // The first request goes out with countPage 0 and isFirstIn true, so an empty reply shows
        // empty_text.
        getFuncData(); // 获取列表网络数据
    }

    BitmapUtils m_wbitmapUtils_listview = null;
    private FuncAdapter m_wadapter; // 适配器
    /**
     * Sent as the count parameter; refresh and a successful delete reset it to 0, loadMore raises
     * it, and a failed request lowers it again.
     */
    private int countPage = 0; // 请求的页码
    List<HotMoreJson> jsonDatas = null;
    /**
     * True only until a reply is handled; buildListview uses it to tell an empty first load (show
     * empty_text) from an empty later page (stop load-more).
     */
    boolean isFirstIn = true;
    int functype = 1;
    /**
     * Static, so its value is shared by all instances and outlives this activity; getFuncData and
     * exit put it back to false.
     */
    public static boolean isEdit = false;
    
    // 收藏/点赞结果提示
    private Handler handler = new Handler()
    {

        // For ITEMOPEARSUCCESS, arg2 picks the operation and arg1 == 1 picks the success text over
        // the cancel text. An arg2 that matches neither type shows the dialog with an empty
        // message.
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case Constants.ITEMOPEARSUCCESS:
                String strDesc = "";
                switch (msg.arg2)
                {
                case OpearUtils.TYPE_LOVE: // 收藏
                    if (msg.arg1 == 1){
                        strDesc = getResources().getString(R.string.love_success);
                    } else {
                        strDesc = getResources().getString(R.string.love_cancle);
                    }
                    break;
                case OpearUtils.TYPE_ZAN: // 点赞
                    if (msg.arg1 == 1){
                        strDesc = getResources().getString(R.string.zan_success);
                    } else {
                        strDesc = getResources().getString(R.string.zan_cancle);
                    }
                    break;
                default:
                    break;
                }
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(FuncListActivity.this);
                customBuilder.setMessage(strDesc).setAutoHidden(1);
                CustomDialog dialog = customBuilder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Builds the list URL from userid, countPage and Constants.PAGESIZE, choosing the saved or
     * liked endpoint by functype; for example, countPage 2 sends count "2". Every call also leaves
     * edit mode.
     */
    private void getFuncData()
    {
    	func_gone_lin.setVisibility(View.GONE);
    	isEdit = false;
        String url = "";
        Param param = new Param();
        param.setUserid(userid+"");
        param.setCount(countPage+"");
        param.setPageSize("" + Constants.PAGESIZE);
        if (functype == 1)
        {
            url = URLUtil.getUrlPathByUrlNum(URLUtil.DOLOVE_NUM, param);
            BaseUtil.doURLLog("收藏列表", url);
        }
        else if (functype == 2)
        {
            url = URLUtil.getUrlPathByUrlNum(URLUtil.DOZAN_NUM, param);
            BaseUtil.doURLLog("点赞列表", url);
        }

        // On a failure the list, footer and refresh state stay as they were; a failed later page
        // is asked for again by the next load-more.
        HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>()
        {

            @Override
            public void onGetTrueDataSuccess(String entity)
            {
                try {
                    // 用Gson直接解析为列表，不用外部定义List包装类
                    Gson gson = new Gson();
                    // The body must be a bare JSON array; a parse error, or any exception thrown
                    // in buildListview, is printed here and leaves the list unchanged.
                    List<HotMoreJson> datas = gson.fromJson(entity, new TypeToken<List<HotMoreJson>>() {}.getType());
                    buildListview(datas);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onGetFaildDataSuccess(String entity)
            {
                // The guard keeps countPage at 0 when the first page fails, since there is no
                // earlier page to step back to.
                if (countPage > 0) {
                    countPage = countPage - 1;
                    func_list.startLoadMore();
                }
            }

            @Override
            public void onConnectFaild(String error)
            {
                // A connection failure is handled the same way as a failed-data reply.
                if (countPage > 0) {
                    countPage = countPage - 1;
                    func_list.startLoadMore();
                }
            }
        });
    }

    /**
     * Appends a non-empty page and re-arms load-more only when the page held at least 10 items.
     * For example, 10 items arm the footer again, while 7 items leave it unarmed, so no further
     * page is asked for automatically.
     */
    private void buildListview(List<HotMoreJson> datas)
    {
        if (datas.size() > 0)
        {
            jsonDatas.addAll(datas);
            if(datas.size()>=10){
                func_list.startLoadMore();
            }
            m_wadapter.notifyDataSetChanged();
            // Once items arrive, the load_more view is hidden and the list container is shown.
            load_more.setVisibility(View.GONE);
            func_list_lay.setVisibility(View.VISIBLE);
        }
        else
        {
            if (isFirstIn) // 第一次进入就没有数据
            {
                load_more.setVisibility(View.GONE);
                empty_text.setVisibility(View.VISIBLE);
                func_list_lay.setVisibility(View.GONE);
            }
            else
            // 加载更多时没有数据
            {
                func_list.stopLoadMore();
            }
        }
        // Cleared after any handled reply, empty or not, so only the first reply after entry,
        // refresh or delete takes the empty_text path.
        isFirstIn = false;
    }
    
    @OnClick(
    {R.id.sidebtnlay,R.id.searchbtnlay,R.id.quanxuan_tv, R.id.detele_tv})
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.sidebtnlay:
            exit();
            break;

        case R.id.searchbtnlay:
        	// The bar's visibility and isEdit are flipped separately here; both start hidden and
        	// false after getFuncData.
        	boolean isVisible = func_gone_lin.getVisibility() == View.VISIBLE ? true : false;
        	if(!isVisible){
        		func_gone_lin.setVisibility(View.VISIBLE);
        	} else {
        		func_gone_lin.setVisibility(View.GONE);
        	}
            isEdit = isEdit ? false : true;
            // Entering or leaving edit mode clears every selection, so checkNum can be reset to 0
            // without a recount.
            for (HotMoreJson h : jsonDatas){
                h.setIsSelected(false);
            }
            m_wadapter.updateSelectItem(jsonDatas);
            quanxuan_tv.setSelected(false);
            checkNum = 0;
            // The count is wrapped in a font tag so only the number is red; for example, checkNum
            // 3 renders the label followed by a red 3.
            yixuan_tv.setText(Html.fromHtml("已选择<font color='#EF4C46'>" + checkNum + "</font>"));
            break;

        	// Toggles on the current selected state of quanxuan_tv. Selecting covers only the
        	// items already loaded, so with 12 loaded items checkNum becomes 12.
        	case R.id.quanxuan_tv: // 全选
        	    if (quanxuan_tv.isSelected()){
                    quanxuan_tv.setSelected(false);
                    for (HotMoreJson h : jsonDatas){
                        h.setIsSelected(false);
                    }
                    m_wadapter.updateSelectItem(jsonDatas);
                    checkNum = 0;
                    yixuan_tv.setText(Html.fromHtml("已选择<font color='#EF4C46'>" + checkNum + "</font>"));
        	    } else {
        	        quanxuan_tv.setSelected(true);
        	        for (HotMoreJson h : jsonDatas){
        	            h.setIsSelected(true);
        	        }
        	        m_wadapter.updateSelectItem(jsonDatas);
        	        checkNum = jsonDatas.size();
        	        yixuan_tv.setText(Html.fromHtml("已选择<font color='#EF4C46'>" + checkNum + "</font>"));
        	    }
        	    
        	    
        	    break;
        	case R.id.detele_tv: // 删除
        	    
        	    // The ids of selected items are collected before the checkNum test, and
        	    // deleteChoose reads them after the dialog is confirmed.
        	    resids = new ArrayList<Integer>(); // 获取选中的resid
        	    for (HotMoreJson h : jsonDatas){
        	        if (h.getIsSelected()){
        	            resids.add(h.getId());
        	        }
        	    }
        	    
        	    if (checkNum == 0)
                {
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
                    customBuilder.setMessage("未选中内容").setAutoHidden(2);
                    CustomDialog dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                else
                {
                    View viewcontent = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout, null);
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
                    customBuilder.setMessage("确认删除该记录？");
                    // The confirming action sits on the negative button, labelled msg_ok, and the
                    // cancelling one on the positive button, labelled msg_notallow.
                    customBuilder
                            .setContentView(viewcontent)
                            .setNegativeButton(getString(R.string.msg_ok), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                { // 删除确认
                                    deleteChoose();
                                    dialog.dismiss();
                                }
                            })

                            .setPositiveButton(getString(R.string.msg_notallow), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                { // 删除取消

                                    dialog.dismiss();
                                }
                            });
                    CustomDialog dialog = customBuilder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

                break;

            default:
                break;
        }
    }
    
    /**
     * Written by the delete click and read by deleteChoose; it holds ids from jsonDatas at the
     * time of the click.
     */
    List<Integer> resids;// 选中项目id
    
    /**
     * 删除确认
     */
    private void deleteChoose()
    {
    	Param param = new Param();
    	param.setTypeid("2");
    	param.setUserid(userid+"");
    	String resids_str = "";
    	// Joins the ids with commas and no trailing separator; for example, [5, 8, 13] gives
    	// "5,8,13".
    	for(int i=0;i<resids.size();i++){
    		resids_str += String.valueOf(resids.get(i));
    		if(i!=resids.size()-1){
    			resids_str +=",";
    		}
    	}
    	param.setResids(resids_str);
    	String url;
    	// Any functype other than 1 is sent to the liked-items endpoint.
    	if (functype == 1)
        {
    		url = URLUtil.getUrlPathByUrlNum(URLUtil.OPERLOVE_NUM,param);
        }
        else
        {
        	url = URLUtil.getUrlPathByUrlNum(URLUtil.OPERZAN_NUM,param);
        }
    	BaseUtil.doURLLog("删除收藏列表", url);
    	HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>()
        {

            @Override
            public void onGetTrueDataSuccess(String entity)
            {
            	// Success is detected only by the substring "success" in the body; then the list
            	// is cleared and reloaded from the first page.
            	if(entity.contains("success")){
            		countPage = 0;
            		jsonDatas.clear();
            		getFuncData();
            	}
            }

            // Failed replies are ignored, so the list and the current selection stay as they were.
            @Override
            public void onGetFaildDataSuccess(String entity)
            {
            }

            @Override
            public void onConnectFaild(String error)
            {
            }
        });
    	// Marks the next handled reply as a first load, so an empty list after deletion goes to
    	// the empty_text branch of buildListview.
    	isFirstIn = true;
    }

    /**
     * 页面退出
     */
    private void exit()
    {
    	// isEdit is static, so it is cleared here to keep it from carrying over to the next time
    	// this screen opens.
    	isEdit = false;
        finish();
    }
    
    /**
     * Uses position directly as an index into jsonDatas.
     */
    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id)
    {
    	// In edit mode a tap toggles one item and updates checkNum and select-all. For example,
    	// with 5 items loaded and 4 selected, tapping the fifth makes checkNum 5, which equals the
    	// size and marks select-all.
    	if(isEdit){
    		boolean statu = jsonDatas.get(position).getIsSelected();
	    	if(statu){
	    		jsonDatas.get(position).setIsSelected(false);
	    		checkNum--;
	    	} else {
	    		jsonDatas.get(position).setIsSelected(true);
	    		checkNum++;
	    	}
	    	m_wadapter.updateSelectItem(jsonDatas);
	    	yixuan_tv.setText(Html.fromHtml("已选择<font color='#EF4C46'>" + checkNum + "</font>"));
	    	if(checkNum == jsonDatas.size()){
	    		quanxuan_tv.setSelected(true);
	    	} else {
	    		quanxuan_tv.setSelected(false);
	    	}
    	} else {
    		// Outside edit mode the tap opens the detail screen. It passes the item's content, id,
    		// title, like count and save count, plus the current screen title as TITLE.
    		Intent intent = new Intent(FuncListActivity.this,NewsInformationActivity.class);
        	intent.putExtra("CONTENT",jsonDatas.get(position).getContent());
        	intent.putExtra("RESIDS",jsonDatas.get(position).getId());
        	intent.putExtra("TITLE",toptitleText.getText().toString());
        	intent.putExtra("SHARE",jsonDatas.get(position).getTitle());
        	intent.putExtra("ZAN",jsonDatas.get(position).getNicenum());
        	intent.putExtra("LOVE",jsonDatas.get(position).getCollectnum());
        	startActivity(intent);
    	}
    }
    
    public void refresh()
    {
        // After a 300 ms delay it resets to page 0, clears the list and asks for data again. The
        // refresh indicator is ended as soon as the request is issued, not when the reply arrives.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                countPage = 0;
                jsonDatas.clear();
                getFuncData(); // 从网络获取数据
                isFirstIn = true;
                func_list.setRefreshSuccess();
            }
        }, 300);
    }

    public void loadMore()
    {
        // 延迟后加载下一页
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The page index moves forward before the request; a failed request steps it back.
                countPage = countPage + 1;
                getFuncData();
                // The footer is told the load succeeded as soon as the request is issued;
                // buildListview or the failure callbacks re-arm or stop it later.
                func_list.setLoadMoreSuccess();
            }
        }, 300);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key goes through exit so the static isEdit is cleared, and returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
