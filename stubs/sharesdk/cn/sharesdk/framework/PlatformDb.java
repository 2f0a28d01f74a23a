/* Stand-in for ShareSDK's sign-in record (see ShareSDK): nobody is ever signed in. */
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
