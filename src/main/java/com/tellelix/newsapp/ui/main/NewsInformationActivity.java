/*
 * Shows one news item's web page in a WebView and lets the reader favourite, like or share it.
 * onCreate reads the page URL, title, share text, resource id and list image from the launching
 * Intent, adds a query suffix and a timestamp to the URL, and loads the page. If a user is signed
 * in, it asks the server for the current favourite and like state and attaches LoveClickListener
 * and ZanClickListener, each starting from that state; otherwise both buttons prompt for login.
 * The share button opens a popup whose items hand a ShareContent to OtherPlatformShareUtils, which
 * reports results through the activity's handler. All listeners share the fields content, resid,
 * title, listimg and the two click guards.
 */
package com.tellelix.newsapp.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.common.loveAndZan.LoveZanShare;
import com.tellelix.newsapp.common.loveAndZan.OpearUtils;
import com.tellelix.newsapp.common.share.OtherPlatformShareUtils;
import com.tellelix.newsapp.common.share.ShareContent;
import com.tellelix.newsapp.utils.AuthUtils;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.CustomDialog;
import com.tellelix.newsapp.view.CustomWebView;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;
import com.tellelix.newsapp.common.Constants;

import org.json.JSONObject;

/**
 * xUtils inflates this layout from the annotation when ViewUtils.inject runs in onCreate; every
 * ViewInject field stays null until then.
 */
@ContentView(R.layout.news_informetion_layout)
public class NewsInformationActivity extends SwipeBackActivity {
	
	@ViewInject(R.id.searchbtnlay)
	LinearLayout searchbtnlay;
	@ViewInject(R.id.toptitleText)
	TextView toptitleText;
	@ViewInject(R.id.inform_share)
	ImageView share;
	@ViewInject(R.id.inform_shouc)
	ImageView shouc;
	@ViewInject(R.id.inform_dianzan)
	ImageView dianzan;
	@ViewInject(R.id.shouc_lay)
	LinearLayout shouc_lay;
	@ViewInject(R.id.dianzan_lay)
	LinearLayout dianzan_lay;
	@ViewInject(R.id.inform_lin)
	LinearLayout inform_lin;
	
	/**
	 * Scroll events from this view drive the show and hide of inform_lin in onCreate.
	 */
	@ViewInject(R.id.inform_web)
	CustomWebView inform_webView;//用于显示新闻资讯的内容
	@ViewInject(R.id.sidebtn)
	ImageView sideBtn;
	
	private String title;//标题
	
	private String shareContent;//分享的内容
	
	private View popLayout;//弹出窗口所要显示的layout
	/**
	 * showPopupWindow builds a new instance on every share tap, replacing the reference held here.
	 */
	private PopupWindow popupWindow = null;//弹出窗口
	/** 第三方平台分享工具 */
	OtherPlatformShareUtils opsu;
	
	/**
	 * Private preferences named by Constants.SPNAME; UserUtils.checkUserAuth reads the signed-in
	 * user from them at start and again on each favourite or like tap.
	 */
	SharedPreferences spfs;
	
	/**
	 * Taken from the "RESIDS" extra, 0 when it is absent; sent as a string in the status,
	 * favourite, like and share requests.
	 */
	private int resid = 0;
	private int zan = 0;
	private int love = 0;
	
	/**
	 * From the "listimg" extra; share items pass it to ShareContent as the image path.
	 */
	private String listimg;
	
	/**
	 * 只允许触发一次接口
	 */
	boolean isLoveClick = true;
	/**
	 * Cleared when a like request starts and set back in all three callbacks, so taps while a
	 * request is in flight do nothing; isLoveClick above guards favourites the same way.
	 */
	boolean isZanClick = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler passed here is the field initialised at declaration, so it already exists;
		// it turns share results into dialogs.
		opsu = new OtherPlatformShareUtils(handler, NewsInformationActivity.this);
		spfs = SPUtils.getInstance(this, Constants.SPNAME, Context.MODE_PRIVATE);
		//获得要显示新闻资讯的在线地址content
		Intent intent = this.getIntent();
		// Later used both as the load URL and as the shared URL; a null extra makes
		// content.contains throw inside the try below, and the catch then skips the rest of the
		// WebView setup.
		content = intent.getStringExtra("CONTENT");
		//标题
		title = intent.getStringExtra("TITLE");
		//分享的内容
		shareContent = intent.getStringExtra("SHARE");
		resid = intent.getIntExtra("RESIDS", 0);
		zan = intent.getIntExtra("ZAN", 0);
		love = intent.getIntExtra("LOVE", 0);
		listimg = intent.getStringExtra("listimg");
		// 初始化
		ViewUtils.inject(NewsInformationActivity.this);
		
		// A null result is treated as not signed in.
		UserInfo user = UserUtils.checkUserAuth(spfs);
		// Until the status request succeeds, this branch sets no listener on the two buttons, so
		// taps on them do nothing.
		if( user != null ) {
			//检查是否收藏和点赞
			getLoveOrZan(user);
		}else {
			//未登录时提示登录
			shouc_lay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserUtils.alertToLogin(NewsInformationActivity.this);
				}
			});
			dianzan_lay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UserUtils.alertToLogin(NewsInformationActivity.this);
				}
			});
		}
		// The shared top bar is adapted: the side button becomes a back arrow handled by click,
		// and the search area is hidden while still taking its space (INVISIBLE, not GONE).
		sideBtn.setImageResource(R.drawable.backbtn_selector);
		toptitleText.setText(title);
		searchbtnlay.setVisibility(View.INVISIBLE);
		try {
			inform_webView.setWebViewClient(mWebViewClient);;
            inform_webView.getSettings().setJavaScriptEnabled(true);//可用JS  
            inform_webView.getSettings().setDomStorageEnabled(true);  
            inform_webView.getSettings().setAppCacheEnabled(true);  
            inform_webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  
            inform_webView.getSettings().setAllowFileAccess(true);  
            inform_webView.getSettings().setPluginState(WebSettings.PluginState.ON);  
            inform_webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高渲染的优先级  
            String userAgent = inform_webView.getSettings().getUserAgentString();  
            inform_webView.getSettings().setUserAgentString(userAgent);  //设置用户代理    
            inform_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  
            inform_webView.getSettings().setBuiltInZoomControls(true);  //设置显示缩放按钮
            inform_webView.getSettings().setUseWideViewPort(true);  //使用宽视口
            
            // Lets page scripts call this activity's JavascriptInterface methods, here only
            // forwardSource, through the object name "meapp4".
            inform_webView.addJavascriptInterface(this,"meapp4");
            //传递必要参数
            if( content.contains("?")) {
            	content = content +"&"+BaseUtil.getUrlSuffix(this)+"&"+System.currentTimeMillis();
            }else {
            	content = content +"?"+BaseUtil.getUrlSuffix(this)+"&"+System.currentTimeMillis();
            }
            BaseUtil.doURLLog("加载webview", content);
            // content now holds the suffixed URL, and share items send this value as vcresurl.
            inform_webView.loadUrl(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Fades from fully transparent to opaque over 500 ms; the listener's callbacks do nothing.
		fadeIn=new AlphaAnimation(0,1);
		fadeIn.setDuration(500);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		// A negative dy counts as scrolling back up: the bar is shown, with the fade, only if it
		// was hidden, so repeated upward steps do not restart the animation. Any other dy,
		// including 0, hides it with no animation.
		inform_webView.setOnScrollChangedCallback(new CustomWebView.OnScrollChangedCallback() {
			
			@Override
			public void onScroll(int dx, int dy) {
				if (dy<0) {
					if (inform_lin.getVisibility()!=View.VISIBLE) {
						inform_lin.setVisibility(View.VISIBLE);
						inform_lin.startAnimation(fadeIn);
					}
				}else {
					inform_lin.setVisibility(View.GONE);
					
				}
			}
		});
	}
	
	/**
	 * 客户端和服务器判断是否收藏和点赞
	 * @param user
	 */
	private void getLoveOrZan(UserInfo user){
		// The user id and resource id go into Param, and URLUtil builds the status URL from them.
		Param param = new Param();
		param.setUserid(user.getVcid());
		param.setResid(resid+"");
		
		String url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_LOVEZANSTATU_NUM, param);
		BaseUtil.doURLLog("一条资源的收藏,点赞状态", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {
			
			@Override
			public void onGetTrueDataSuccess(String result) {
				try {
					// Expects a JSON object with boolean fields zanstatu and lovestatu; getBoolean
					// throws if either is missing, and the catch then leaves icons and listeners
					// unset.
					JSONObject jsonObject = new JSONObject(result);
					boolean isZan = jsonObject.getBoolean("zanstatu");
					boolean isLove = jsonObject.getBoolean("lovestatu");
					if( isLove ) {
						shouc.setImageResource(R.drawable.love_h);
					}else {
						shouc.setImageResource(R.drawable.home_fav_btn);
					}
					if( isZan ) {
						dianzan.setImageResource(R.drawable.zan_h);
					}else {
						dianzan.setImageResource(R.drawable.home_good_btn);
					}
					
					// Each listener takes the server state as its starting beforeStatu and flips
					// it itself after each successful toggle.
					shouc_lay.setOnClickListener(new LoveClickListener(isLove));
					dianzan_lay.setOnClickListener(new ZanClickListener(isZan));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			// Server errors and connection failures are ignored here, so the buttons keep no
			// listener.
			@Override
			public void onGetFaildDataSuccess(String result) {
				
			}
			
			@Override
			public void onConnectFaild(String result) {
				
			}
		});
	}
	/**
	 * xUtils binds both ids to this method when inject runs.
	 */
	@OnClick({R.id.sidebtnlay,R.id.share_lay})
	public void click(View view) {
		switch (view.getId()) {
		case R.id.sidebtnlay:
			finish();
			break;
		case R.id.share_lay:
			// isShow starts true, so the first tap sets it to false; the dismiss listener below
			// also resets it and the selected state to false.
			isShow = !isShow;
			share.setSelected(isShow);
			showPopupWindow();
			break;
		}
	}
	
	 /**
     * <p>点击分享按钮，显示弹出窗口</p>
     */
    public void showPopupWindow() {
    	
    	//初始化布局
    	LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the root's XML layout params are not applied; the window
		// size is set on the next line.
		popLayout = (LinearLayout) inflater.inflate(R.layout.inform_popwindow_layout, null);
		// Window width is one third of the screen width; height wraps the content.
		popupWindow = new PopupWindow(popLayout,BaseUtil.getScreen(this).getWidth()/3,ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a background drawable for outside touches to dismiss it; setFocusable
		// also lets the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		int[] location = new int[2];
		//获得分享按钮在屏幕上的坐标
		share.getLocationOnScreen(location);
		int x = share.getWidth();
		// Passing 0 means UNSPECIFIED for both sides, so the measured size is the content's
		// natural size, not the one-third window width.
		popLayout.measure(0, 0);
		int mPopViewWidth = popLayout.getMeasuredWidth();
		int mPopViewHeight = popLayout.getMeasuredHeight();
		
		// 在分享按钮上方居中显示
		int x2 = location[0] + x / 2 - mPopViewWidth / 2;
		int y2 = location[1] - mPopViewHeight;
		 popupWindow.showAtLocation(share,Gravity.NO_GRAVITY, x2, y2);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				isShow = false;
				share.setSelected(false);			
			}
		});
		
		// Each item gets its own listener instance; onClick picks the platform by view id.
		popLayout.findViewById(R.id.qqzone_lay).setOnClickListener(new popWindowItemClickListener());
		popLayout.findViewById(R.id.weixin_lay).setOnClickListener(new popWindowItemClickListener());
		popLayout.findViewById(R.id.sina_lay).setOnClickListener(new popWindowItemClickListener());
    }
	
	/**
	 * Builds the ShareContent from activity fields at tap time, so it carries the suffixed URL set
	 * in onCreate.
	 */
	class popWindowItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			ShareContent shareInfo = new ShareContent();
			shareInfo.setTitle(title);
			shareInfo.setResid( resid +"");
			shareInfo.setImgpath(listimg);
			shareInfo.setText(shareContent);
			shareInfo.setVcresurl(content);
			// An id other than the three items does nothing.
			switch (v.getId()) {
			case R.id.qqzone_lay:
				opsu.shareToQQZone(shareInfo);
				break;
			case R.id.weixin_lay:
				opsu.shareToWeixinChat(shareInfo);
				break;
			case R.id.sina_lay:
				opsu.shareToSinaWeibo(shareInfo);
				break;

			default:
				break;
			}
		}
	}
	 // 初始化时，popupwindow初始状态
	private boolean isShow = true;
	//js接口调用
	@JavascriptInterface
	public void forwardSource(final String html) {
		Intent webIntent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(html);
        webIntent.setData(data);
        startActivity(webIntent);
	}
	
	/**
	 * 对用户表的操作和收藏表，已经点赞表的操作抽取成参数
	 */
	public void doNetData(final LoveZanShare lzs, final int operType, final ImageView clickview) {
		Param param = new Param();
		param.setTypeid( operType + "");// 操作类型
		param.setUserid( lzs.getUserid() + "" );
		param.setResid( lzs.getResid() + "" );
		
		String url = "";
		switch (lzs.getDoType()) {
		case OpearUtils.TYPE_LOVE://收藏
			url = URLUtil.getUrlPathByUrlNum(URLUtil.OPERLOVE_NUM, param);
			break;
		case OpearUtils.TYPE_ZAN://点赞
			url = URLUtil.getUrlPathByUrlNum(URLUtil.OPERZAN_NUM, param);
			break;
		default:
			break;
		}		
		BaseUtil.doURLLog("操作状态", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, 
				new HttpDataUtilsCallback<String>() {
			
			@Override
			public void onGetTrueDataSuccess(String result) {
				// Success is a substring match on the raw body, not a parsed field.
				if( result.contains("success") ){
					int oper = operType;
					int oldoperType = operType;
					
					// clickview may be null, in which case only the tip dialog is shown.
					if( clickview != null ) {
						if( oper == 1 ){//收藏/点赞
							clickview.setImageResource(R.drawable.zan_h);
						}else{
							clickview.setImageResource(R.drawable.home_good_btn);
						}
					}
					
					String tipText = "";
					switch (lzs.getDoType()) {
					case OpearUtils.TYPE_LOVE://收藏
						if( oldoperType == 1 ){
							tipText =getResources().getString(R.string.love_success);
						}else{
							tipText = getResources().getString(R.string.love_cancle);
						}
						break;
					case OpearUtils.TYPE_ZAN://点赞
						if( oldoperType == 1 ){
							tipText = getResources().getString(R.string.zan_success);
						}else{
							tipText = getResources().getString(R.string.zan_cancle);
						}
						break;
					default:
						break;
					}
					// The tip can also be dismissed by touching outside the dialog.
					CustomDialog.Builder builder = new CustomDialog.Builder(NewsInformationActivity.this);
	        		builder.setMessage(tipText).setAutoHidden(1);
	        		final CustomDialog dialog = builder.create();
	        		dialog.setCanceledOnTouchOutside(true);
	        		dialog.show();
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
	 * Keeps its own operType and flips it between 1 and 2 each time resultHandler receives the
	 * server reply, so successive taps alternate between setting and cancelling.
	 */
	class ItemClickListener implements View.OnClickListener{
		/**
		 * 操作的类型 1:收藏，2：点赞
		 */
		private int doType;
		/**
		 * 是否已经收藏和点赞 1:没有，2：已经
		 */
		private int operType;
		/**
		 * 操作的类型对应的视图
		 */
		private ImageView clickview;
		
		public ItemClickListener(int doType,int operType,ImageView clickview){
			this.doType = doType;
			this.operType = operType;
			this.clickview = clickview;
		}
		
		/**
		 * 收藏和点赞 接收收藏状态的返回消息
		 */
		private Handler resultHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Constants.SERVERBACKMESSAGE:
					// Saved before the flip so the forwarded message reports which action was just
					// done.
					int oldoperType = operType;
					if( operType == 1 ){//收藏/点赞
						switch (doType) {
						case OpearUtils.TYPE_LOVE://收藏
							clickview.setImageResource(R.drawable.love_h);							
							operType = 2;
							break;
						case OpearUtils.TYPE_ZAN://点赞
							clickview.setImageResource(R.drawable.zan_h);							
							operType = 2;
							break;
						default:
							break;
						}
					}else{
						switch (doType) {
						case 1://收藏
							clickview.setImageResource(R.drawable.home_fav_btn);
							operType = 1;
							break;
						case 2://点赞
							clickview.setImageResource(R.drawable.home_good_btn);
							operType = 1;
							break;
						default:
							break;
						}
					}
					Message msg1 = new Message();
					msg1.what = Constants.ITEMOPEARSUCCESS;
					msg1.arg1 = oldoperType;
					msg1.arg2 = doType;
					handler.sendMessage(msg1);
					
					break;
				}
			}
		};

		@Override
		public void onClick(View v) {
			// The user and permission are checked again on every tap; ranks other than the three
			// cases do nothing.
			UserInfo userInfo = UserUtils.checkUserAuth(spfs);
			int rank = AuthUtils.getRankStatu(NewsInformationActivity.this, userInfo, doType);
			switch (rank) {
			case AuthUtils.HAVEPOWER:
				LoveZanShare lzs = new LoveZanShare();
				// Integer.parseInt throws NumberFormatException if vcid is not numeric.
				lzs.setUserid(Integer.parseInt(userInfo.getVcid())+"");
				lzs.setResid(resid);
				lzs.setDoType(doType);
				// The request and its reply go through OpearUtils, which reports back via
				// resultHandler.
				OpearUtils.doNetData(NewsInformationActivity.this,lzs, operType, resultHandler);
				break;
			case AuthUtils.NEEDUPVIP:
				UserUtils.alertToUpVip(NewsInformationActivity.this);
				break;
			case AuthUtils.NEEDRELOGIN:
				UserUtils.alertToLogin(NewsInformationActivity.this);
				break;
			}
		}
		
	}
	/**
	 * Receives share results from OtherPlatformShareUtils: what 7, 8 and 9 show the share_success,
	 * share_faild and share_cancle messages, and other codes are ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 7:
				CustomDialog.Builder builder = new CustomDialog.Builder(NewsInformationActivity.this);
        		builder.setMessage(R.string.share_success).setAutoHidden(2);
        		final CustomDialog dialog = builder.create();
        		dialog.setCanceledOnTouchOutside(true);
        		dialog.show();
				break;
			case 8:
				CustomDialog.Builder builder1 = new CustomDialog.Builder(NewsInformationActivity.this);
        		builder1.setMessage(R.string.share_faild).setAutoHidden(2);
        		final CustomDialog dialog1 = builder1.create();
        		dialog1.setCanceledOnTouchOutside(true);
        		dialog1.show();
				break;
			case 9:
				CustomDialog.Builder builder2 = new CustomDialog.Builder(NewsInformationActivity.this);
        		builder2.setMessage(R.string.share_cancle).setAutoHidden(2);
        		final CustomDialog dialog2 = builder2.create();
        		dialog2.setCanceledOnTouchOutside(true);
        		dialog2.show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * beforeStatu is true while the item is favourited; a tap sends typeid 2 to cancel or 1 to
	 * set. Example: starting false, a tap sends 1, and on success the icon becomes love_h, the
	 * love_success tip shows and beforeStatu turns true, so the next tap sends 2.
	 */
	class LoveClickListener implements View.OnClickListener{
		private boolean beforeStatu;
		
		public LoveClickListener(boolean beforeStatu){
			this.beforeStatu = beforeStatu;
		}
		
		@Override
		public void onClick(View v) {
			UserInfo user = UserUtils.checkUserAuth(spfs);
			// Favourites pass 2 as the permission type here, while ZanClickListener passes 1.
			int rank = AuthUtils.getRankStatu(NewsInformationActivity.this, user, 2);
			switch (rank) {
			case AuthUtils.HAVEPOWER:
				// Taps while a request is pending fall through to the break and send nothing.
				if( isLoveClick ) {
					isLoveClick = false;
					Param param = new Param();
					param.setTypeid(beforeStatu?2+"":1+"");
					param.setUserid(user.getVcid()+"");
					param.setResid(resid+"");
					
					String url = URLUtil.getUrlPathByUrlNum(URLUtil.OPERLOVE_NUM, param);
					BaseUtil.doURLLog("操作收藏状态", url);
					HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {
						
						@Override
						public void onGetTrueDataSuccess(String result) {
							// Only a body containing "success" changes the icon and state; on any
							// other body both stay as they were, but the guard is still reset.
							if( result.contains("success")) {
								String tipText="";
								if( beforeStatu ){//收藏成功，做取消收藏操作
									tipText = getResources().getString(R.string.love_cancle);
						        	shouc.setImageResource(R.drawable.home_fav_btn);
								}else {
									tipText = getResources().getString(R.string.love_success);
						        	shouc.setImageResource(R.drawable.love_h);
								}
								// Showing a dialog on a destroyed activity fails, so the tip is
								// skipped; the icon and state are still updated.
								if( !isDestroyed() ) {
									CustomDialog.Builder builder = new CustomDialog.Builder(NewsInformationActivity.this);
					        		builder.setMessage(tipText).setAutoHidden(1);
					        		final CustomDialog dialog = builder.create();
					        		dialog.setCanceledOnTouchOutside(true);
					        		dialog.show();
								}
					    		
								// Flipped only after a confirmed change, so the next tap sends the
								// opposite typeid.
								beforeStatu = !beforeStatu;
							}
							// Reset after every reply, matching the two failure callbacks below,
							// so the button never stays locked.
							isLoveClick = true;
						}
						
						@Override
						public void onGetFaildDataSuccess(String result) {
							isLoveClick = true;
						}
						
						@Override
						public void onConnectFaild(String result) {
							isLoveClick = true;
						}
					});
				}
				break;
			case AuthUtils.NEEDUPVIP:
				UserUtils.alertToUpVip(NewsInformationActivity.this);
				break;
			case AuthUtils.NEEDRELOGIN:
				UserUtils.alertToLogin(NewsInformationActivity.this);
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Mirrors LoveClickListener for likes, using OPERZAN_NUM, the dianzan icon and the isZanClick
	 * guard; changes to one usually need the same change in the other.
	 */
	class ZanClickListener implements View.OnClickListener{
		private boolean beforeStatu;
		
		public ZanClickListener(boolean beforeStatu){
			this.beforeStatu = beforeStatu;
		}
		
		@Override
		public void onClick(View v) {
			UserInfo user = UserUtils.checkUserAuth(spfs);
			int rank = AuthUtils.getRankStatu(NewsInformationActivity.this, user, 1);
			switch (rank) {
			case AuthUtils.HAVEPOWER:
				if( isZanClick ) {
					isZanClick = false;
					Param param = new Param();
					// true means already liked, so 2 asks to cancel; false sends 1 to like.
					param.setTypeid(beforeStatu?2+"":1+"");
					param.setUserid(user.getVcid()+"");
					param.setResid(resid+"");
					
					String url = URLUtil.getUrlPathByUrlNum(URLUtil.OPERZAN_NUM, param);
					BaseUtil.doURLLog("操作点赞状态", url);
					HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {
						
						@Override
						public void onGetTrueDataSuccess(String result) {
							if( result.contains("success") ) {
								String tipText = "";
								if( beforeStatu ) {//点赞成功后，这次做取消操作
									tipText = getResources().getString(R.string.zan_cancle);
									dianzan.setImageResource(R.drawable.home_good_btn);
								}else {
									tipText = getResources().getString(R.string.zan_success);
									dianzan.setImageResource(R.drawable.zan_h);
								}
								// Skips the tip for a destroyed activity while still applying the
								// new icon and state.
								if( !isDestroyed() ) {
									CustomDialog.Builder builder = new CustomDialog.Builder(NewsInformationActivity.this);
					        		builder.setMessage(tipText).setAutoHidden(1);
					        		final CustomDialog dialog = builder.create();
					        		dialog.setCanceledOnTouchOutside(true);
					        		dialog.show();
								}
					    		
								beforeStatu = !beforeStatu;
							}
							isZanClick = true;
						}
						
						@Override
						public void onGetFaildDataSuccess(String result) {
							isZanClick = true;
						}
						
						@Override
						public void onConnectFaild(String result) {
							isZanClick = true;
						}
					});
				}
				break;
			case AuthUtils.NEEDUPVIP:
				UserUtils.alertToUpVip(NewsInformationActivity.this);
				break;
			case AuthUtils.NEEDRELOGIN:
				UserUtils.alertToLogin(NewsInformationActivity.this);
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Created in onCreate before the scroll callback that starts it is attached.
	 */
	AlphaAnimation fadeIn;
	/**
	 * Every override defers to the default; setting a client at all keeps link clicks loading
	 * inside this WebView instead of passing them to a browser, because the default
	 * shouldOverrideUrlLoading returns false.
	 */
	private WebViewClient mWebViewClient = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return super.shouldOverrideUrlLoading(view, url);
		};
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}
	};
	/**
	 * Starts as the CONTENT extra; onCreate replaces it with the suffixed URL that is loaded and
	 * shared.
	 */
	private String content;
}
