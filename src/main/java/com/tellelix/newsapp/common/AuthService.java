/*
 * Periodically checks whether the saved login has passed its timeout and, once it has, asks the
 * sign-on server to confirm it. onStartCommand registers the service with SysApplication, opens
 * the shared preferences and swaps in a fresh Timer running CheckTask, and onDestroy cancels that
 * timer. Each CheckTask run reads the stored user through UserUtils and compares its timeout with
 * the clock. On expiry it sends the ticket and user id, and the reply either refreshes the stored
 * member info and timeout or logs out through NewsApplication.
 */
package com.tellelix.newsapp.common;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.ParseJsonByGson;
import com.tellelix.newsapp.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AuthService extends Service {


    /**
     * Assigned in onStartCommand before the timer is scheduled, because CheckTask reads it on the
     * timer thread.
     */
    SharedPreferences sp;
    // the one check timer; a new start replaces it and destroy stops it
    private Timer timer;

    public AuthService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be used by starting it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SysApplication.getInstance().addService(this);
        sp = getSharedPreferences(Constants.SPNAME, MODE_PRIVATE);

        // Each start cancels the previous timer, so repeated starts leave one check loop instead
        // of stacking several.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First run after 5 ms, then every 30*60*1000 = 1,800,000 ms (30 minutes); Timer.schedule
        // is fixed-delay, so a late run pushes the later ones back.
        timer.schedule(new CheckTask(), 5, 30*60*1000);
        // START_STICKY asks Android to recreate the service after its process is killed, which
        // runs this method again and restarts the timer.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    class CheckTask extends TimerTask{
        @Override
        public void run() {
            UserInfo user = UserUtils.checkUserAuth(sp);
            if(user != null){
                String timeOut = user.getTimeout();
                //判断超时时间和当前时间
                SimpleDateFormat sf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                // If parsing fails, for example on a bad format or a null timeout, the date keeps
                // its creation time, a moment before the clock read below, so the login is usually
                // treated as expired and checked with the server.
                Date timeOut_date = new Date();
                try {
                    timeOut_date = sf.parse(timeOut);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                BaseUtil.doURLLog("超时时间", timeOut_date + "");
                long timeOut_date_long = timeOut_date.getTime();
                long time_now_long = System.currentTimeMillis();
                if(time_now_long > timeOut_date_long){
                    //超时提交，去检验接口确认
                    String ticket = user.getTicket();
                    String url = "http://203.0.113.10:4402/sso/dosso!timeoutCheck.htm?";
                    url += "ticket="+ticket+"&userId="+user.getVcid()+"&"+BaseUtil.getUrlSuffix(AuthService.this);
                    BaseUtil.doURLLog("检查登录超时", url);
                    HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, new RequestParams(), new HttpDataUtilsCallback<String>() {
                        @Override
                        public void onGetTrueDataSuccess(String json) {
                            BaseUtil.doURLLog("检查登录超时", json);
                            UserInfo ui = ParseJsonByGson.getSingleOfClass(json, UserInfo.class);
                            // Only a reply with vcret "1" keeps the login, and vcmsg must itself
                            // be JSON holding userType; if that part is missing or unparsable, the
                            // user is logged out even though the server accepted the ticket.
                            if(ui != null && ui.getVcret().equals("1")){
                                //重新保存数据 不同应用保存相应的userType
                                String vcMsg = ui.getVcmsg();
                                try {
                                    JSONObject obj = new JSONObject(vcMsg);
                                    String vcMemberInfo = obj.getString("userType");
                                    UserUtils.updateUserMemberInfo(sp, vcMemberInfo);
                                    UserUtils.updateUserTimeout(sp, ui.getTimeout());
                                }catch (Exception ex){
                                    NewsApplication.getInstance().logout();
                                    ex.printStackTrace();
                                }
                            }else{
                                NewsApplication.getInstance().logout();
                            }
                        }

                        @Override
                        public void onGetFaildDataSuccess(String json) {
                            // A failure answer ends the login, while a connection failure below
                            // leaves it in place for the next run to retry.
                            NewsApplication.getInstance().logout();
                        }

                        @Override
                        public void onConnectFaild(String error) {
                        }
                    });
                }
            }
        }
    }
}
