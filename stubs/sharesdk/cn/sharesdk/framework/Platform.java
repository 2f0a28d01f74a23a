/* Stand-in for ShareSDK's platform (see ShareSDK): sharing and sign-in report that no client is available. */
package cn.sharesdk.framework;

/**
 * Unlike ShareSDK, which carries out the action, share and showUser here only call onError on the
 * set listener (nothing happens if none is set), while SSOSetting and removeAccount ignore their
 * calls.
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    private void unavailable(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException("no " + getName() + " client"));
        }
    }

    public void share(ShareParams params) {
        unavailable(ACTION_SHARE);
    }

    public void showUser(String account) {
        unavailable(ACTION_USER_INFOR);
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount() {
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }

    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String imageUrl;
        public String url;
        public String site;
        public String siteUrl;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
