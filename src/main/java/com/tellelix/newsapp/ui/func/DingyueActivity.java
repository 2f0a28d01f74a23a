/*
 * Lets a user move news channels between a "subscribed" grid and an "other" grid, then sends the
 * final list to the server. onCreate reads the userid extra and requests the user's channels. init
 * fills the draggable top grid and only then requests all channels, because initAllType puts each
 * channel whose nid is not already subscribed into the lower grid. A tap in either grid adds a
 * hidden copy to the other adapter and flies a snapshot of the tapped cell to the other grid's
 * last visible cell. When the animation ends, the copy is revealed and the original removed, while
 * isMove blocks further taps. The back key and the side button both send the chosen nids and
 * return to NewsActivity whatever the server answers.
 */
package com.tellelix.newsapp.ui.func;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.ClassVol;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.ui.common.myGridView;
import com.tellelix.newsapp.ui.main.NewsActivity;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.view.gridview.DragAdapter;
import com.tellelix.newsapp.view.gridview.DragGrid;
import com.tellelix.newsapp.view.gridview.OtherAdapter;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户订阅软件频道排序 <br>
 * <br>
 * 类描述：用户订阅软件频道排序<br>
 */
@ContentView(R.layout.dingyue_layout)
public class DingyueActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener{

	// 顶部标题栏
		@ViewInject(R.id.sidebtn)
		ImageView sidebtn;
		@ViewInject(R.id.searchbtn)
		ImageView searchbtn;
		@ViewInject(R.id.toptitleText)
		TextView toptitleText;
	
	DbUtils db;
	
	@ViewInject(R.id.dingyue_lay)
	LinearLayout dingyue_lay;
	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	
	@ViewInject(R.id.dingyue_grid)
	DragGrid gridView;// 用户选择的栏目
	@ViewInject(R.id.dingyue_more_grid)
	myGridView moreGridView;// 其它栏目
	DragAdapter userAdapter;// 用户栏目对应的适配器，可以拖动
	OtherAdapter otherAdapter;// 其它栏目对应的适配器
	/**
	 * All channels from the server, kept in server order.
	 */
	List<ClassVol> allJson = new ArrayList<ClassVol>();
	List<ClassVol> otherJson = new ArrayList<ClassVol>();
	List<ClassVol> userJson = new ArrayList<ClassVol>();
	List<ClassVol> user = new ArrayList<ClassVol>();
	/**
	 * Channel nids as strings; userString versus allString decides which channels go into the
	 * lower grid.
	 */
	List<String> allString = new ArrayList<String>();
	List<String> otherString = new ArrayList<String>();
	List<String> userString = new ArrayList<String>();
	/**
	 * True from a tap until that tap's animation ends or fails; onItemClick ignores taps while it
	 * is set.
	 */
	boolean isMove = false;
	List<String> addStr = new ArrayList<String>();
	List<String> delStr = new ArrayList<String>();
	
	/**
	 * Defaults to 0 when the launching intent has no "userid" extra.
	 */
	int userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		db = DbUtils.create(this);
		
		userid = getIntent().getIntExtra("userid", 0);
		
		sidebtn.setImageResource(R.drawable.backbtn_selector);
		toptitleText.setText(R.string.dingyue);
		searchbtn.setVisibility(View.INVISIBLE);
		
		// The loading view stays until initAllType hides it and shows dingyue_lay.
		load_more.setVisibility(View.VISIBLE);
		getDingYueData();
	}
	
	private void getDingYueData(){
		
		Param param = new Param();
		param.setUserid(""+userid);
		String url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_DINGYUE_NUM, param);
		BaseUtil.doURLLog("头条用户订阅的栏目", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET,
				url, null,new HttpDataUtilsCallback<String>() {

			@Override
			public void onGetTrueDataSuccess(String result) {
				try {
					Gson gson = new Gson();
					List<ClassVol> datas = gson.fromJson(result,
							new TypeToken<List<ClassVol>>() {
							}.getType());

					// Both an empty list and a null list go through init(null), so the list of all
					// channels is still fetched; a parse exception skips both steps.
					if (datas != null && datas.size() > 0) {
						init(datas);
					}else{
						init(null);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			// On a server error or a connection failure nothing happens, so the loading view stays
			// on screen.
			@Override
			public void onGetFaildDataSuccess(String result) {

			}

			@Override
			public void onConnectFaild(String result) {

			}
		});
	}
	
	private void getAllTypeData(){

		Param param = new Param();
		String url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_ALLTYPE_NUM, param);
		BaseUtil.doURLLog("头条所有分类栏目", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET,
				url, null, new HttpDataUtilsCallback<String>() {

			@Override
			public void onGetTrueDataSuccess(String result) {
				try {
					Gson gson = new Gson();
					List<ClassVol> datas = gson.fromJson(result,
							new TypeToken<List<ClassVol>>() {
							}.getType());

					// An empty or unparsable list of all channels leaves the loading view showing
					// and the lower grid without an adapter.
					if (datas != null && datas.size() > 0) {
						initAllType(datas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onGetFaildDataSuccess(String result) {

			}

			@Override
			public void onConnectFaild(String result) {

			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void init(List<ClassVol> typelist) {
		
		// nids are stored as strings so that initAllType can match them against the full list with
		// contains().
		if (typelist != null){
			for(ClassVol cv : typelist){
				userJson.add(cv);
				userString.add(""+cv.getNid());
			}
			// user and userJson now refer to the same list object.
			user = userJson;
			userAdapter = new DragAdapter(this, userJson);
			gridView.setAdapter(userAdapter);
			gridView.setOnItemClickListener(this);
		}
		// The adapter is created even when typelist is null, so after init the top grid always has
		// an adapter and userAdapter is not null.
		userAdapter = new DragAdapter(this, userJson);
		gridView.setAdapter(userAdapter);
		gridView.setOnItemClickListener(this);
		
		// This request is sent only after userString is filled, because initAllType filters on it.
		getAllTypeData();

	}
	
	private void initAllType(List<ClassVol> datas){
		
		if (datas != null) {
			for (ClassVol cv : datas) {
				allJson.add(cv);
				allString.add("" + cv.getNid());
			}				
			// For example, all nids 1,2,3,4 and subscribed nids 2,4 give otherString 1,3; the loop
			// after this one then keeps the ClassVol objects for 1 and 3 in server order.
			for(String s : allString){
				if (!userString.contains(s)){
					otherString.add(s);
				}
			}
			for(ClassVol cv : datas){
				if (otherString.contains(""+cv.getNid())){
					otherJson.add(cv);
				}
			}
			otherAdapter = new OtherAdapter(this, otherJson);
			moreGridView.setAdapter(otherAdapter);
			moreGridView.setOnItemClickListener(this);
			
			load_more.setVisibility(View.GONE);
			dingyue_lay.setVisibility(View.VISIBLE);
		}
		
	}

	@OnClick({R.id.sidebtnlay})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.sidebtnlay:
				saveChannel();
				break;
			default:
				break;
		}
	}
	
	/**
	 * GridView的onItemClick事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		if (isMove) {
			return;
		}
		switch (parent.getId()) {
		case R.id.dingyue_grid:
			// The snapshot is taken before either adapter changes, so it shows the cell as it was
			// tapped.
			final ImageView moveImageView1 = getView(view);
			if (moveImageView1 != null) {
				isMove = true;
				TextView newTextView = (TextView) view
						.findViewById(R.id.grid_text);
				final int[] startLocation = new int[2];
				// The start point is the text view's position in window coordinates, which is the
				// same space as the end point read later.
				newTextView.getLocationInWindow(startLocation);
				final ClassVol json = ((DragAdapter) parent.getAdapter())
						.getItem(position);//获取点击的频道内容
				// The tapped channel is added, hidden, to the end of the other grid so that a
				// target cell exists when the end location is read.
				if (otherAdapter != null) {
					otherAdapter.setVisible(false);
					// 添加到最后一个
					otherAdapter.addItem(json);
				}
				// The 50ms delay lets the grid lay out its new last child before its location is
				// read; if that child is missing, the exception is caught and isMove is cleared so
				// taps work again.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocation = new int[2];
							// 获取终点的坐标
							moreGridView.getChildAt(
									moreGridView.getLastVisiblePosition())
									.getLocationInWindow(endLocation);
							
							MoveAnim(moveImageView1, startLocation, endLocation,
									json, gridView);
							// The tapped position is marked here, and userAdapter.remove() in
							// onAnimationEnd takes it out of the list.
							userAdapter.setRemove(position);
						} catch (Exception e) {
							isMove = false;
						}
						
					}
				}, 50L);
			}
			break;
		case R.id.dingyue_more_grid:
			// Mirror of the case above: the tap moves a channel from the other grid into the user
			// grid.
			final ImageView moveImageView2 = getView(view);
			if (moveImageView2 != null) {
				isMove = true;
				TextView newTextView = (TextView) view
						.findViewById(R.id.grid_text);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final ClassVol json = ((OtherAdapter) parent.getAdapter())
						.getItem(position);//获取点击的频道内容
				if (userAdapter != null) {
					userAdapter.setVisible(false);
					// 添加到最后一个
					userAdapter.addItem(json);
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocation = new int[2];
							// 获取终点的坐标
							gridView.getChildAt(
									gridView.getLastVisiblePosition())
									.getLocationInWindow(endLocation);
							MoveAnim(moveImageView2, startLocation, endLocation,
									json, moreGridView);
							otherAdapter.setRemove(position);
						} catch (Exception localException) {
							isMove = false;
						}
					}
				}, 50L);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击ITEM移动动画
	 * @param moveView
	 * @param startLocation
	 * @param endLocation
	 * @param moveJson
	 * @param clickGridView
	 */
	private void MoveAnim(View moveView, int[] startLocation,int[] endLocation, final ClassVol moveJson,
			final GridView clickGridView) {
		
		// The snapshot's own window position becomes its left and top margins inside the overlay.
		int[] initLocation = new int[2];
		// 获取传递过来的VIEW坐标
		moveView.getLocationInWindow(initLocation);
		
		// 得到要移动的VIEW,并放入对应的容器中
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		// The four values are deltas along x and y; for example a start of (100,400) and an end of
		// (60,900) slide the view from x offset 100 to 60 and from y offset 400 to 900 over 300ms.
		TranslateAnimation moveAnimation = new TranslateAnimation(
									 startLocation[0], endLocation[0],
									 startLocation[1], endLocation[1]);
		moveAnimation.setDuration(300L);// 动画时间
		// 动画配置
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// isMove is set at the tap, so a second tap inside the 50ms delay is ignored.
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 动画开始
				isMove = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The snapshot and then the whole overlay are removed from the decor view, so each
				// animation leaves no views behind.
				moveViewGroup.removeView(mMoveView);
				((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
				// 判断点击的是用户栏目的DragGrid还是其它栏目的GridView
					if (clickGridView instanceof DragGrid) {
						otherAdapter.setVisible(true);
						otherAdapter.notifyDataSetChanged();
						userAdapter.remove();
					} else {
						userAdapter.setVisible(true);
						userAdapter.notifyDataSetChanged();
						otherAdapter.remove();
					}
				// Clearing the flag here is what allows the next tap to be handled.
				isMove = false;
			}
		});
	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 * @param viewGroup
	 * @param view
	 * @param initLocation
	 * @return
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		// The snapshot is attached to the overlay, and its margins then place it at its on-screen
		// start point.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动VIEW对应的ViewGroup布局容器
	 * @return
	 */
	private ViewGroup getMoveViewGroup() {
		// A full-screen LinearLayout is added on top of the decor view so the snapshot can move
		// across both grids.
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获取点击的Item的截图View
	 * @param view
	 * @return
	 */
	private ImageView getView(View view) {
		// The old drawing cache is dropped first so the snapshot reflects the view's current look;
		// createBitmap copies it so it outlives disabling the cache.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}
	
	/**
	 * 保存排序，并返回新闻主页面
	 */
	private void saveChannel(){
	   // the user's channels never loaded, so there is nothing to save: just go back
	   if (userAdapter == null) {
		   startActivity(new Intent(this, NewsActivity.class));
		   finish();
		   return;
	   }

	   List<String> nowStr = new ArrayList<String>();
		   // The order of nids sent is the current order in the drag adapter.
		   if(userAdapter.getClassVols().size()>0){
			   for (ClassVol c: userAdapter.getClassVols()) {
				   nowStr.add(""+c.getNid());
				}
		   
			   addOrDelete(nowStr);
		   }else{
			   
			   // An empty subscription list is sent as the single id "-1" rather than as an empty
			   // string.
			   nowStr.add("-1");
			   addOrDelete(nowStr);
		   }
		   
	}
	
	private void addOrDelete(List<String> ids){
		
		Param param = new Param();
		param.setUserid(""+userid);
		
		String resids_str = "";
		// Joins the ids with commas and no trailing comma; for example ["3","7","12"] becomes
		// "3,7,12".
		for(int i=0;i<ids.size();i++){
			resids_str += ids.get(i);
			if (i != ids.size()-1){
				resids_str += ",";
			}
		}
		param.setResids(resids_str);
		String url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_OPERDINGYUE_NUM, param);
		BaseUtil.doURLLog("操作用户订阅", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET,
				url, null, new HttpDataUtilsCallback<String>() {

			@Override
			public void onGetTrueDataSuccess(String result) {

				// Each of the three callbacks returns to NewsActivity and finishes this screen, so
				// leaving does not depend on the save succeeding.
				startActivity(new Intent(DingyueActivity.this, NewsActivity.class));
				finish();
			}

			@Override
			public void onGetFaildDataSuccess(String result) {

				startActivity(new Intent(DingyueActivity.this, NewsActivity.class));
				finish();
			}

			@Override
			public void onConnectFaild(String result) {

				startActivity(new Intent(DingyueActivity.this, NewsActivity.class));
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean bRet = false;
	    switch (keyCode)
	    {
	    // Back is consumed by returning true, so the activity closes through saveChannel after the
	    // save request instead of closing at once.
	    case KeyEvent.KEYCODE_BACK:
	       saveChannel();
	        bRet = true;
	        break;
	    default:
	        bRet = super.onKeyDown(keyCode, event);
	        break;
	    }
	    return bRet;
	}
}
