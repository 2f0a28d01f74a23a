/*
 * The HTML pages the app's WebViews open on the server stand-in (see NewsServer). They call the
 * server with relative URLs and the app through its "meapp4" JavaScript bridge.
 */
package stubserver;

class Pages {
    private static final String CALL = "<script>function call(u,f){var x=new XMLHttpRequest();x.open('GET',u);"
            + "x.onload=function(){f(JSON.parse(x.responseText));};x.send();}"
            + "function v(id){return encodeURIComponent(document.getElementById(id).value);}"
            + "function say(t){document.getElementById('msg').innerText=t;}</script><p id=\"msg\"></p>";

    private static String field(String id, String label, String type) {
        return "<p>" + label + "<br><input id=\"" + id + "\" type=\"" + type + "\"></p>";
    }

    /** Registration: phone, SMS code (type 1), password; then the app logs the new account in. */
    static NewsServer.Page register() {
        return register("meapp4.register(document.getElementById('phone').value,document.getElementById('pwd').value);");
    }

    /** The older registration page: after the account is made it reports the user name. */
    static NewsServer.Page registerOld() {
        return register("meapp4.upregister(document.getElementById('phone').value);");
    }

    private static NewsServer.Page register(String done) {
        return new NewsServer.Page("注册", field("phone", "手机号", "tel")
                + "<button onclick=\"call('/sso/dosso!obtainValCodeOther.htm?valCodeType=1&userName='+v('phone'),function(r){say(r.vcmsg);})\">获取验证码</button>"
                + field("code", "验证码", "text") + field("pwd", "密码（至少6位）", "password")
                + "<button onclick=\"call('/sso/dosso!register.htm?userName='+v('phone')+'&valCode='+v('code')+'&password='+v('pwd'),"
                + "function(r){say(r.vcmsg);if(r.vcret=='1'){" + done + "}})\">注册</button>"
                + CALL);
    }

    /** Password reset: phone, SMS code (type 3), new password; then back to the login screen. */
    static NewsServer.Page resetPassword() {
        return new NewsServer.Page("找回密码", field("phone", "手机号", "tel")
                + "<button onclick=\"call('/sso/dosso!obtainValCodeOther.htm?valCodeType=3&userName='+v('phone'),function(r){say(r.vcmsg);})\">获取验证码</button>"
                + field("code", "验证码", "text") + field("pwd", "新密码（至少6位）", "password")
                + "<button onclick=\"call('/sso/dosso!resetPassword.htm?userName='+v('phone')+'&valCode='+v('code')+'&password='+v('pwd'),"
                + "function(r){say(r.vcmsg);if(r.vcret=='1'){meapp4.toLogin();}})\">重置密码</button>"
                + CALL);
    }

    /** Membership page: shows the member state; a member may cancel; joining is a paid service that is not offered here. */
    static NewsServer.Page vip(NewsServer.User user) {
        if (user == null) {
            return new NewsServer.Page("会员专区", "<p>注册登录后可查看会员服务。</p><button onclick=\"meapp4.toRegister()\">立即注册</button>");
        }
        if ("1".equals(user.vcmemberinfo)) {
            return new NewsServer.Page("会员专区", "<p>" + user.username + "：会员用户</p><button onclick=\"call('/sso/dosso!cancelMember.htm?userId="
                    + user.vcid + "',function(r){say(r.vcmsg);if(r.vcret=='1'){meapp4.cancelMember();}})\">退订</button>" + CALL);
        }
        return new NewsServer.Page("会员专区", "<p>" + user.username + "：普通用户</p><p>开通会员需要付费，暂不支持在线开通。</p>");
    }

    /** Upgrading to VIP is a paid service that is not offered here. */
    static NewsServer.Page upgrade() {
        return new NewsServer.Page("会员升级", "<p>开通会员需要付费，暂不支持在线开通。</p>");
    }

    static NewsServer.Page memberInfo(NewsServer.User user) {
        if (user == null) {
            return new NewsServer.Page("会员信息", "<p>请先登录。</p><button onclick=\"meapp4.order()\">注册</button>");
        }
        return new NewsServer.Page("会员信息", "<p>账号：" + user.username + "</p><p>" + ("1".equals(user.vcmemberinfo) ? "会员用户" : "普通用户")
                + "</p><button onclick=\"meapp4.loginout()\">退出登录</button>");
    }
}
